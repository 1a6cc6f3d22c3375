package com.ralbezo.ihomekit;

import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.util.PushSyncManager;

/**
 * Tells the push server that a removed device no longer pushes to this phone: its push flags are
 * turned off and the device mapping is synced again.
 */
public class DeleteDeviceThread extends Thread {

	final String uid;

	public DeleteDeviceThread(SingleMainActivity activity, String uid, int channel, int count) {
		this.uid = uid;
	}

	@Override
	public void run() {
		// Both push flags are cleared before the sync starts, so the sync sends the cleared state.
		PreferenceHelper.getInstance().setPushBoolean(uid, false);
		PreferenceHelper.getInstance().setDevicePush(uid, false);
		PushSyncManager.getInstance().startSync();
	}
}
