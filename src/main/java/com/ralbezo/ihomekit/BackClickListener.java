package com.ralbezo.ihomekit;

import android.view.View;

/**
 * Leaves the time settings screen without saving, as Back does.
 */
class BackClickListener implements View.OnClickListener {
	final TimeZoneActivity activity;

	BackClickListener(TimeZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// false means the changes are not kept.
		activity.saveSettings(false);
	}
}
