/*
 * Forwards an EventCallback to the edit-device activity by sending an empty message with what 0 to
 * its uiHandler.
 */
package com.ralbezo.ihomekit;

import com.ralbezo.ihomekit.view.EventCallback;

class ActivityCallback implements EventCallback {
	final EditDeviceActivity activity;

	ActivityCallback(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void perform() {
		this.activity.uiHandler.sendEmptyMessage(0);
	}
}
