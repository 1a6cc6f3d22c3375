/*
 * Parses replies posted to the device activity, where each message carries a device UUID and a
 * byte payload in its bundle. The matching stored record and camera are looked up first. The name
 * reply updates the title and the saved nickname, and the channel-list reply rewrites the stored
 * channels. Both replies advance channelIndex, which closes the progress dialog when it reaches 2.
 * Finally the record's session mode is copied from the camera.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;

/**
 * Handles gateway replies for ContentsDeviceActivity: 1106 carries the device name and 1168 the
 * channel list.
 */
class DeviceMessageHandler extends Handler {
	final ContentsDeviceActivity activity;
	
	DeviceMessageHandler(ContentsDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bd = msg.getData();
		String requestDevice = bd.getString("requestDevice");
		byte[] data = bd.getByteArray("data");
		DeviceInfo deviceFound = null;
		// Both lookups compare UUIDs case-insensitively and stop at the first match. Either result
		// stays null when nothing matches.
		for (int i = 0; i < SingleMainActivity.records.size(); i++) {
			if (SingleMainActivity.records.get(i).uuid.equalsIgnoreCase(requestDevice)) {
				deviceFound = SingleMainActivity.records.get(i);
				break;
			}
		}
		MyCamera cameraFound = null;
		for (int i = 0; i < SingleMainActivity.cameras.size(); i++) {
			if (SingleMainActivity.cameras.get(i).getUUID().equalsIgnoreCase(requestDevice)) {
				cameraFound = SingleMainActivity.cameras.get(i);
				break;
			}
		}
		
		switch (msg.what) {
		case 1106: {
			if (data != null) {
				String name = ContentsDeviceActivity.decodeUtf8(data);
				LogUtil.logVerbose(activity, "cameraName = " + name);
				// Empty names are skipped and do not advance the counter, and neither does a
				// missing payload.
				if (name.length() > 0 && name != null) {
					if (activity.camera != null) {
						activity.titleText.setText(name);
						// The database row is rewritten only when the name differs from the stored
						// nickname; the other values come from the current device record.
						if (!name.equals(activity.device.nickName)) {
							DatabaseHelper db = new DatabaseHelper(activity);
							db.updateDevice(activity.device.dbId, activity.device.uid, name,
									"", "", activity.device.viewAccount, activity.device.viewPassword,
									activity.device.eventNotification, activity.device.channel,
									activity.device.videoQuality);
						}
					}
					activity.channelIndex++;
					LogUtil.logVerbose(activity, "messageTotal = "
							+ activity.channelIndex);
					// Any two counted replies reach 2. For example, the name reply sets 1 and the
					// channel list sets 2, which closes the dialog and resets the counter to 0.
					if (activity.progressDialog != null
							&& activity.channelIndex == 2) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
						activity.channelIndex = 0;
					}
				}
			}
			break;
		}
		case 1168: {
			Log.i("AAAA", "Contents-get channel num");
			// A reply shorter than the 4-byte count is dropped without touching the database or
			// the counter.
			if (data == null || data.length < 4) {
				break;
			}
			// The first 4 bytes are a little-endian entry count. Each entry takes 4+20+24+24 = 72
			// bytes, so a count of 3 needs at least 4+216 = 220 bytes.
			final int total = Packet.byteArrayToInt_Little(data, 0);
			activity.sessionIndex = total;
			LogUtil.logVerbose(activity, "总数sensorTotal = " + activity.sessionIndex);

			DatabaseHelper db = new DatabaseHelper(activity);
			// The stored channels are cleared before the reply is parsed, so a short reply leaves
			// fewer saved channels than total.
			db.clearChannels();
			// each entry: 4-byte number followed by 20, 24 and 24 byte strings
			int index = 4;
			for (int i = 0; i < total; i++) {
				byte[] uidBytes = new byte[20];
				byte[] nameBytes = new byte[24];
				byte[] extraBytes = new byte[24];
				// Parsing stops at the first entry that would run past the end of the data.
				if (index + 4 + uidBytes.length + nameBytes.length + extraBytes.length > data.length) {
					break;
				}
				int numberOfSession = Packet.byteArrayToInt_Little(data, index);
				index += 4;
				System.arraycopy(data, index, uidBytes, 0,
						uidBytes.length);
				index += uidBytes.length;
				System.arraycopy(data, index, nameBytes, 0,
						nameBytes.length);
				index += nameBytes.length;
				System.arraycopy(data, index, extraBytes, 0,
						extraBytes.length);
				index += extraBytes.length;
				String uid = "";
				String name = "";
				String extra;
				try {
					// Each field is decoded over its full fixed width, so any padding bytes become
					// part of the string.
					uid = new String(uidBytes, 0, uidBytes.length,
							"utf-8");
					name = new String(nameBytes, 0, nameBytes.length,
							"utf-8");
					extra = new String(extraBytes, 0, extraBytes.length,
							"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					extra = "";
				}
				db.insertChannel(uid, numberOfSession, name, extra);
			}
			activity.channelIndex++;
			if (activity.progressDialog != null && activity.channelIndex == 2) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
				activity.channelIndex = 0;
			}
			break;
		}
		}
		if (deviceFound != null) {
			deviceFound.sessionMode = cameraFound.getSessionMode();
		}
		super.handleMessage(msg);
	}
}
