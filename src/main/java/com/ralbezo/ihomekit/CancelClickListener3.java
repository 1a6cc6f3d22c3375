package com.ralbezo.ihomekit;

import android.view.View;

/**
 * Closes the alarm settings without keeping the changes.
 */
class CancelClickListener3 implements View.OnClickListener {
	final AlarmSettingActivity activity;

	CancelClickListener3(AlarmSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// false means the edited settings are dropped as the screen closes.
		activity.exit(false);
	}
}
