/*
 * Saves the activity's settings with true, the counterpart of DisableOnClickListener, which passes
 * false.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class EnableOnClickListener implements View.OnClickListener {
	final EditDeviceActivity activity;

	EnableOnClickListener(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		this.activity.saveSettings(true);
	}
}
