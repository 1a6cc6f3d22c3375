/*
 * Finds the device by the UUID in the message, drops the message if none matches, updates the
 * DeviceInfo at that index and redraws its page. records and cameras are read at the same index,
 * so the two lists must stay in step.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Handler;
import android.os.Message;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;

/**
 * Turns the session and channel states (1 to 8) of the main screen's cameras into each device's
 * status, online flag and arm state, keyed by the camera UUID in "requestDevice", and redraws the
 * device's page.
 */
class SessionMessageHandler extends Handler {
	final SingleMainActivity activity;

	SessionMessageHandler(SingleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int index = activity.indexOfDevice(msg.getData().getString("requestDevice"));
		if (index < 0) {
			return;
		}
		DeviceInfo deviceInfo = SingleMainActivity.records.get(index);
		MyCamera camera = SingleMainActivity.cameras.get(index);

		switch (msg.what) {
			case 1:
				// A late "connecting" does not overwrite a live connection.
				if (!camera.isSessionConnected() || !camera.isChannelConnected(0)) {
					deviceInfo.status = activity.getText(R.string.connstus_connecting).toString();
					deviceInfo.online = false;
				}
				break;
			case 2:
				// Connected is shown only when both the session and channel 0 report it; otherwise
				// the state is left as it was, though the page is still redrawn.
				if (camera.isSessionConnected() && camera.isChannelConnected(0)) {
					deviceInfo.status = activity.getText(R.string.connstus_connected).toString();
					deviceInfo.online = true;
					// A pending update flag is cleared in memory and in the database on the first
					// full connection.
					if (deviceInfo.pendingUpdate) {
						deviceInfo.pendingUpdate = false;
						new DatabaseHelper(activity).clearPendingUpdate(deviceInfo.uid);
					}
				}
				break;
			case 3:
				setOffline(deviceInfo, camera, R.string.connstus_disconnect);
				break;
			case 4:
				setOffline(deviceInfo, camera, R.string.connstus_unknown_device);
				break;
			case 5:
				setOffline(deviceInfo, camera, R.string.connstus_wrong_password);
				break;
			case 6:
				setOffline(deviceInfo, camera, R.string.connection_timeout);
				break;
			case 8:
				setOffline(deviceInfo, camera, R.string.connstus_connection_failed);
				break;
			// Codes without a case, such as 7, change nothing and skip the redraw.
			default:
				return;
		}
		activity.refreshPage(index);
	}

	private void setOffline(DeviceInfo deviceInfo, MyCamera camera, int status) {
		deviceInfo.status = activity.getText(status).toString();
		deviceInfo.online = false;
		// Offline states forget the arm state (-1) and disconnect the camera.
		deviceInfo.defenseState = -1;
		camera.disconnect();
	}
}
