package com.ralbezo.ihomekit;

import android.view.View;

/**
 * Closes the time settings screen without sending anything.
 */
class TimeZoneCancelClickListener implements View.OnClickListener {
	final TimeZoneActivity activity;

	TimeZoneCancelClickListener(TimeZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// false closes through the shared save path without sending anything.
		activity.saveSettings(false);
	}
}
