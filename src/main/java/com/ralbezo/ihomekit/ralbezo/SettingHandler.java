/*
 * Reacts to camera responses and internal messages on the settings screen, each keyed by msg.what,
 * with any payload taken from the "data" byte array in the bundle. Responses update the switches,
 * the name field, the database row and the static loading dialog. A format start chains into
 * DelayedTimeoutRunnable, which sends 1193046 back here two seconds later to show a 90-second
 * progress message.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.Packet;

import java.util.Arrays;

class SettingHandler extends Handler {
	final NeoSettingActivity activity;
	
	SettingHandler(NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// data is null for internal messages such as 1193046, which are sent empty.
		byte[] data = bundle.getByteArray("data");
	
		switch (msg.what) {
		case 1159: // IOTYPE_USER_IPCAM_FORMAT_STORAGE_NEO_RESP
			LogUtil.logDebug(this.activity, "IOTYPE_USER_IPCAM_FORMAT_STORAGE_NEO_RESP");
			LogUtil.logDebug(this.activity, "data : " + Arrays.toString(data));
			if (data != null) {
				// A first byte of 0 shows the start notice and schedules the 90-second follow-up;
				// any other value shows the failure text.
				if (data[0] == 0) {
					this.activity.showProgress(this.activity.getText(R.string.format_storage_start), 2000, false);
					postDelayed(new DelayedTimeoutRunnable(this), 2000);
				} else {
					this.activity.showProgress(this.activity.getText(R.string.format_storage_failed), 2000, false);
				}
			}
			break;
	
		case 1545: // IOTYPE_USER_IPCAM_GET_ALARM_RECORD_RESP
			Log.i("AAAA", "IOTYPE_USER_IPCAM_GET_ALARM_RECORD_RESP");
			// In this case the dialog closes only if the 1106 name response has already set
			// isAlarmOn; that response closes it unconditionally.
			this.activity.isRecording = true;
			if (this.activity.isAlarmOn && this.activity.isRecording && NeoSettingActivity.loadingDialog != null) {
				NeoSettingActivity.loadingDialog.cancel();
				NeoSettingActivity.loadingDialog = null;
			}
	
			// Any nonzero first byte counts as on.
			if (data[0] == 0) {
				this.activity.soundIndex = 0;
				this.activity.soundButton.setBackgroundResource(R.drawable.setting_switch_off);
			} else {
				this.activity.soundIndex = 1;
				this.activity.soundButton.setBackgroundResource(R.drawable.setting_switch_on);
			}
			break;
	
		case 1547: // response to the alarm record setting request
			byte[] result = new byte[4];
			// The status is the little-endian int in bytes 4 to 7, so data needs at least 8 bytes;
			// a status of 0 selects the alarm-on text.
			System.arraycopy(data, 4, result, 0, 4);
			if (Packet.byteArrayToInt_Little(result) == 0) {
				this.activity.showProgress(this.activity.getText(R.string.setting_alarm_on), 2000, false);
			} else {
				this.activity.showProgress(this.activity.getText(R.string.setting_alarm_off), 2000, false);
			}
			break;
	
		case 1106: // IOTYPE_USER_IPCAM_GET_NAME_RESP
			Log.i("AAAA", "IOTYPE_USER_IPCAM_GET_NAME_RESP");
			this.activity.isAlarmOn = true;
			if (data != null) {
				String camName = NeoSettingActivity.bytesToString(data);
				// Only a non-empty name updates the field, oldName and the stored device row.
				if (camName.length() > 0 && camName != null && this.activity.nameEdit != null) {
					this.activity.nameEdit.setText(camName);
					this.activity.oldName = camName;
					this.activity.nameEdit.setEnabled(true);
					if (this.activity.camera != null) {
						new com.ralbezo.ihomekit.DatabaseHelper(this.activity).updateDevice(
								this.activity.device.dbId, this.activity.device.uid,
								camName, "", "",
								this.activity.device.viewAccount,
								this.activity.device.viewPassword,
								this.activity.device.eventNotification,
								this.activity.device.channel,
								this.activity.device.videoQuality);
					}
				}
			}
			// The dialog is closed even when data is null or the name is empty.
			if (NeoSettingActivity.loadingDialog != null) {
				NeoSettingActivity.loadingDialog.dismiss();
				NeoSettingActivity.loadingDialog = null;
			}
			break;
	
		case 1193046: // posted two seconds after formatting has started
			// Shown for 90 seconds as the last step of the format sequence that starts in case
			// 1159.
			this.activity.showProgress(this.activity.getText(2131231409), 90000, false);
			break;
	
		case 286331168:
			this.activity.showProgress(this.activity.getString(R.string.setting_alarm_on), 2000, false);
			break;
	
		default:
			break;
		}
	}
}
