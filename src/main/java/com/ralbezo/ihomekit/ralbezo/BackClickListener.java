package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

/**
 * Leaves the device info screen as Back does, returning whether the password changed.
 */
class BackClickListener implements View.OnClickListener {
	final DeviceInfoActivity activity;

	BackClickListener(DeviceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Passes false, as ProgressFinishTask does after the upgrade.
		activity.finishWithResult(false);
	}
}
