/*
 * Toggles humidityEnabled on each click and calls the activity's matching enable or disable
 * method, so the humidity controls follow the flag.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class ModeToggleListener implements View.OnClickListener {
	final EditDeviceActivity activity;

	ModeToggleListener(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.humidityEnabled == false) {
			this.activity.humidityEnabled = true;
			activity.enableHumidityControls();
		} else {
			this.activity.humidityEnabled = false;
			activity.disableHumidityControls();
		}
	}
}
