/*
 * Saves the activity's settings with false, the counterpart of EnableOnClickListener, which passes
 * true.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class DisableOnClickListener implements View.OnClickListener {
	final EditDeviceActivity activity;

	DisableOnClickListener(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		this.activity.saveSettings(false);
	}
}
