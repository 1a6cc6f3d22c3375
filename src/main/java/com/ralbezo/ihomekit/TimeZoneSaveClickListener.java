package com.ralbezo.ihomekit;

import android.view.View;

/**
 * Sends the NTP and time zone settings to the camera.
 */
class TimeZoneSaveClickListener implements View.OnClickListener {
	final TimeZoneActivity activity;

	TimeZoneSaveClickListener(TimeZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// true sends the settings through the shared save path.
		activity.saveSettings(true);
	}
}
