/*
 * Flips the activity's alarmOn flag on each click and sets alarmSwitch to the online or offline
 * icon, so the button matches the new value.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class AtToggleListener implements View.OnClickListener {
	final EditDeviceActivity activity;

	AtToggleListener(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.alarmOn) {
			this.activity.alarmOn = false;
			this.activity.alarmSwitch
					.setBackgroundResource(R.drawable.ico_offline);
		} else {
			this.activity.alarmOn = true;
			this.activity.alarmSwitch
					.setBackgroundResource(R.drawable.ico_online);
		}
	}
}
