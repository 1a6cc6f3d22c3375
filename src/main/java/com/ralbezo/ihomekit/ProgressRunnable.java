package com.ralbezo.ihomekit;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

/**
 * Shows the time settings screen's dialog and closes it after the duration; once a save has been
 * answered in full, the screen closes with it.
 */
class ProgressRunnable implements Runnable {
	final TimeZoneActivity activity;
	private final CharSequence message;
	private final int duration;
	private final boolean cancelable;

	ProgressRunnable(TimeZoneActivity activity, CharSequence message, int duration, boolean cancelable) {
		this.activity = activity;
		this.message = message;
		this.duration = duration;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		// The screen may already be closing by the time this runs, so no dialog is opened on it.
		if (activity.isFinishing()) {
			return;
		}
		activity.progressDialog = new LoadingDialog(activity, message, duration, cancelable);
		activity.progressDialog.show();
		activity.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A dialog that is already gone is skipped. The field is cleared so later code
				// finds no open dialog.
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				// The screen closes only when this delay ends after a complete save, so the user
				// sees the last message first.
				if (activity.isSyncFinished) {
					activity.setResult(TimeZoneActivity.RESULT_OK);
					activity.finish();
				}
			}
		}, duration);
	}
}
