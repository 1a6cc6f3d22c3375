/*
 * Shows a loading dialog over AddSensorActivity and keeps it in the activity's static dialog
 * field. It then posts AddSensorDismissRunnable on the activity's handler after the same duration,
 * so the dismiss step reads that field back when the dialog's time is up.
 */
package com.ralbezo.ihomekit.senson2.ui;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

class AddSensorDialogRunnable implements Runnable {

	final AddSensorActivity activity;
	private final CharSequence message;
	private final int duration;
	private final boolean cancelable;

	AddSensorDialogRunnable(AddSensorActivity activity, CharSequence message,
			int duration, boolean cancelable) {
		this.activity = activity;
		this.message = message;
		this.duration = duration;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		// Skipped while the activity is finishing; then neither the dialog nor the dismiss step is
		// scheduled.
		if (!activity.isFinishing()) {
			AddSensorActivity.dialog = new LoadingDialog(activity, message, duration, cancelable);
			AddSensorActivity.dialog.show();
			activity.handler.postDelayed(new AddSensorDismissRunnable(this), duration);
		}
	}
}
