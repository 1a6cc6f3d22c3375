package com.ralbezo.ihomekit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

/**
 * Handles the camera's time zone, NTP and device time replies of the time settings screen.
 */
class TimeZoneMessageHandler extends Handler {
	final TimeZoneActivity activity;

	TimeZoneMessageHandler(TimeZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every reply carries its payload under "data".
		byte[] data = msg.getData().getByteArray("data");
		switch (msg.what) {
		case 1138: { // time zone: offset in hours at 8, DST flag 4 bytes before the end
			int zone = AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(data).TZone;
			if (zone == 24) { // the camera has no time zone support
				activity.spinnerTimeZone.setVisibility(View.GONE);
				activity.tvNoDeviceText.setVisibility(View.VISIBLE);
			} else {
				// parseZoneString sets offsetMin for each entry. The loop does not stop at a
				// match, so the last matching entry wins.
				for (int i = 0; i < activity.zoneOffsets.length; i++) {
					activity.parseZoneString(activity.zoneOffsets[i]);
					if (activity.offsetMin == zone) {
						activity.selectedZoneIndex = i;
					}
				}
				// The index stays -1 when no entry matched, and the spinner keeps its selection.
				if (activity.selectedZoneIndex != -1) {
					activity.spinnerTimeZone.setSelection(activity.selectedZoneIndex);
				}
			}
			activity.dstMode = data[data.length - 4] == 1 ? 1 : 0;
			// The progress closes only once both the zone and NTP replies have arrived.
			activity.isZoneTableLoadFinished = true;
			activity.dismissProgressIfDone();
			break;
		}
		case 1118: { // NTP: format 255 = not supported, else DST on/off and the DST choice
			AVIOCTRLDEFs.SMsgAVIoctrlSetNTPCfgReq cfg = AVIOCTRLDEFs.SMsgAVIoctrlSetNTPCfgReq.parseContent(data);
			if (cfg.bNTPFormat == 255) {
				activity.btnSyncNtp.setVisibility(View.INVISIBLE);
				activity.spinnerDST.setVisibility(View.GONE);
			}
			// Format 255 also leaves DST off.
			activity.isDSTSelected = cfg.bNTPFormat == 1;
			activity.btnSyncNtp.setSelected(activity.isDSTSelected);
			activity.spinnerDST.setEnabled(activity.isDSTSelected);
			// bNTPEnable is used directly as the DST spinner's index.
			activity.spinnerDST.setSelection(cfg.bNTPEnable);
			if (activity.timeMillis != 0L && activity.selectedZoneIndex != -1) { // the time came first: show it with DST
				activity.tvDeviceName.setText(activity.formatTime(activity.timeMillis, activity.isDSTSelected));
			}
			activity.isNTPLoadFinish = true;
			activity.dismissProgressIfDone();
			break;
		}
		case 1114: // device time in seconds
			// Seconds become milliseconds, so 3,600 gives 3,600,000.
			activity.timeMillis = TimeZoneActivity.bytesToLong(data) * 1000;
			// Without a known zone the time waits; the NTP reply shows it later.
			if (activity.selectedZoneIndex != -1) {
				activity.tvDeviceName.setText(activity.formatTime(activity.timeMillis, activity.isDSTSelected));
			}
			break;
		case 1116: // the phone's clock was set: read the device time again
			// Only a zero status asks for the time again.
			if (Packet.byteArrayToInt_Little(data, 0) == 0 && activity.mCamera != null) {
				activity.mCamera.sendIOCtrl(0, 1113,
						AVIOCTRLDEFs.SMsgAVIoctrlGetDevUTCTimeReq.parseContent(0));
			}
			break;
		case 1120:
		case 1140: // 1 = saved
			// Each confirmed save is counted. Any other status shows the failure for 2 seconds.
			if (Packet.byteArrayToInt_Little(data, 0) == 1) {
				activity.countResponse();
			} else {
				activity.showProgress(activity.getText(R.string.tip_send_failed), 2000, false);
			}
			break;
		default:
			break;
		}
	}
}
