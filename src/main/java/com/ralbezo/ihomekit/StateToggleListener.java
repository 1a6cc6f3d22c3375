/*
 * Toggles the daylight-saving choice: timeReady and daylightSaving flip together between true/1
 * and false/0, and timePickerButton shows the matching icon. EditDeviceHandler reads
 * daylightSaving when it formats the device time.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class StateToggleListener implements View.OnClickListener {
	final EditDeviceActivity activity;

	StateToggleListener(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.timeReady == false) {
			this.activity.timeReady = true;
			this.activity.daylightSaving = 1;
			this.activity.timePickerButton
					.setBackgroundResource(R.drawable.ico_online);
		} else {
			this.activity.timeReady = false;
			this.activity.daylightSaving = 0;
			this.activity.timePickerButton
					.setBackgroundResource(R.drawable.ico_offline);
		}
	}
}
