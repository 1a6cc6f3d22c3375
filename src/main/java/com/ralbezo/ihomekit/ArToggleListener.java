/*
 * Flips the activity's ringOn flag on each click and sets ringSwitch to the online or offline
 * icon, so the button matches the new value.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class ArToggleListener implements View.OnClickListener {
	final EditDeviceActivity activity;

	ArToggleListener(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.ringOn) {
			this.activity.ringOn = false;
			this.activity.ringSwitch
					.setBackgroundResource(R.drawable.ico_offline);
		} else {
			this.activity.ringOn = true;
			this.activity.ringSwitch
					.setBackgroundResource(R.drawable.ico_online);
		}
	}
}
