/*
 * Sorts each message of the device info screen by its what code: the device info reply is decoded
 * here, the other camera replies and the firmware messages go to DeviceInfoActivity methods, and
 * unknown codes are ignored. Camera replies carry their bytes under the "data" key, while the
 * firmware messages carry their value in obj.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.NumberUtil;
import com.tutk.IOTC.Packet;

import java.util.Map;

/**
 * Handles the camera's replies and the firmware check, download and upload messages of the device
 * info screen.
 */
class MessageHandle extends Handler {
	final DeviceInfoActivity activity;

	MessageHandle(DeviceInfoActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		byte[] data = msg.getData().getByteArray("data");
		switch (msg.what) {
		case 817: { // device info: model 0-15, vendor 16-31, version at 32, total MB at 40
			byte[] model = new byte[16];
			byte[] vendor = new byte[16];
			System.arraycopy(data, 0, model, 0, 16);
			System.arraycopy(data, 16, vendor, 0, 16);
			int version = Packet.byteArrayToInt_Little(data, 32);
			// The firmwareVersion field is set from the model bytes, the same text shown in the
			// first row.
			activity.firmwareVersion = NumberUtil.bytesToString(model);
			show(activity.infoValue1, activity.firmwareVersion);
			show(activity.infoValue2, NumberUtil.bytesToString(vendor));
			// The version int holds one part per byte, high byte first: 0x01020304 is shown as
			// 1.2.3.4.
			show(activity.infoValue3, ((version >> 24) & 0xff) + "." + ((version >> 16) & 0xff) + "."
					+ ((version >> 8) & 0xff) + "." + (version & 0xff));
			show(activity.infoValue4, Packet.byteArrayToInt_Little(data, 40) + " MB");
			break;
		}
		case 1138:
			activity.handleDeviceInfoResponse(data);
			break;
		case 1114:
			activity.updateDeviceTime(data);
			break;
		case 286331158: // first line of the upgrade check
			activity.handleVersionResponse((String) msg.obj);
			break;
		case 286331159: // download started, obj = file length
			activity.fileLength = (Long) msg.obj;
			activity.showProgressDialog(activity.getString(R.string.device_info_activity_firmware_upgrade),
					activity.getString(R.string.device_info_activity_file_downloading), true);
			break;
		case 286331160:
			activity.onDownloadProgress((Map<String, Long>) msg.obj);
			break;
		case 286331170:
			activity.onUploadProgress((Map<String, Long>) msg.obj);
			break;
		case 286331161: // download failed
		case 286331168: // upload failed
			activity.setProgressRunning(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Each filled row is set back to the normal typeface along with its text.
	 */
	private static void show(TextView view, String text) {
		view.setText(text);
		view.setTypeface(null, Typeface.NORMAL);
	}
}
