package com.ralbezo.ihomekit.ralbezo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

/**
 * Takes the main screen's camera replies (arm state, name, time zone, device clock, event
 * reports) and the clock ticks of ClockTickerThread (what 1, the time text as obj).
 */
class IoctrlMessageHandler extends Handler {
	final SingleMainActivity activity;

	IoctrlMessageHandler(SingleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The clock tick carries no device, so it must be handled before the device lookup.
		if (msg.what == 1) {
			activity.timeZoneView.setText(msg.obj.toString());
			activity.timeZoneView.setVisibility(View.VISIBLE);
			return;
		}
		int index = activity.indexOfDevice(msg.getData().getString("requestDevice"));
		// Replies from a device no longer in the list are dropped.
		if (index < 0) {
			return;
		}
		DeviceInfo deviceInfo = SingleMainActivity.records.get(index);
		MyCamera camera = SingleMainActivity.cameras.get(index);
		byte[] data = msg.getData().getByteArray("data");

		switch (msg.what) {
			case 1153:
				// The arm state is a little-endian int at offset 0.
				deviceInfo.defenseState = Packet.byteArrayToInt_Little(data, 0);
				break;
			case 1155:
				// The defense state at offset 0, the result at offset 4: 0 means done.
				deviceInfo.defenseState = Packet.byteArrayToInt_Little(data, 0);
				activity.showMessage(activity.getText(Packet.byteArrayToInt_Little(data, 4) == 0
						? R.string.text_defense_send_success : R.string.text_defense_send_fail), 2000, false);
				break;
			case 1106: {
				String name = SingleMainActivity.bytesToUtf8(data);
				// An empty name is ignored, keeping the stored nickname and skipping the redraw.
				if (name.length() == 0) {
					return;
				}
				deviceInfo.nickName = name;
				new DatabaseHelper(activity).updateDevice(deviceInfo.dbId, deviceInfo.uid, name, "", "",
						deviceInfo.viewAccount, deviceInfo.viewPassword, deviceInfo.eventNotification,
						deviceInfo.channel, deviceInfo.videoQuality);
				break;
			}
			case 1138:
				// Only the current page's device is handled; both clock replies return without a
				// redraw.
				if (index == SingleMainActivity.currentPage) {
					activity.parseTimeZoneResponse(data);
				}
				return;
			case 1114:
				if (index == SingleMainActivity.currentPage) {
					activity.updateClockTime(data, camera);
				}
				return;
			case 8191: {
				// The time of the event in bytes 0-7, the channel at 12 and the event type at 16.
				byte[] time = new byte[8];
				// data must hold at least 20 bytes, for the time copy and the reads at 12 and 16.
				System.arraycopy(data, 0, time, 0, 8);
				deviceInfo.eventCount++;
				activity.showEventNotification(deviceInfo, Packet.byteArrayToInt_Little(data, 12),
						Packet.byteArrayToInt_Little(data, 16), new AVIOCTRLDEFs.STimeDay(time).getTimeInMillis());
				return;
			}
			default:
				return;
		}
		// Only cases that break reach the redraw; those that return skip it.
		activity.refreshPage(index);
	}
}
