package com.ralbezo.ihomekit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Closes the old add-device screen with RESULT_CANCELED and an empty Intent.
 */
class CancelClickListener implements View.OnClickListener {
	final AddDeviceActivity activity;

	CancelClickListener(AddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty Intent is passed rather than null, so the caller's onActivityResult gets data
		// even on cancel.
		activity.setResult(Activity.RESULT_CANCELED, new Intent());
		activity.finish();
	}
}
