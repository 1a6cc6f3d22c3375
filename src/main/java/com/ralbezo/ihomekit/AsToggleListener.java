/*
 * Flips the activity's linkOn flag on each click and sets linkSwitch to the online or offline
 * icon, so the button matches the new value.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class AsToggleListener implements View.OnClickListener {
	final EditDeviceActivity activity;

	AsToggleListener(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.linkOn) {
			this.activity.linkOn = false;
			this.activity.linkSwitch
					.setBackgroundResource(R.drawable.ico_offline);
		} else {
			this.activity.linkOn = true;
			this.activity.linkSwitch
					.setBackgroundResource(R.drawable.ico_online);
		}
	}
}
