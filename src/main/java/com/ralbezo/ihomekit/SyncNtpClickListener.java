package com.ralbezo.ihomekit;

import android.view.View;

/**
 * Turns daylight saving on or off; the DST choice is only editable while it is on.
 */
class SyncNtpClickListener implements View.OnClickListener {
	final TimeZoneActivity activity;

	SyncNtpClickListener(TimeZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only local state flips here; nothing is sent until save. The button and the DST choice
		// follow it.
		activity.isDSTSelected = !activity.isDSTSelected;
		activity.btnSyncNtp.setSelected(activity.isDSTSelected);
		activity.spinnerDST.setEnabled(activity.isDSTSelected);
	}
}
