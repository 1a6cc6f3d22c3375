/*
 * Opens a LoadingDialog with the given message and cancel flag and stores it in
 * EditDeviceActivity's static progressDialog, then posts a DismissProgressRunnable on
 * ioctrlHandler that closes it after durationMs.
 */
package com.ralbezo.ihomekit;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

class ShowProgressDialogRunnable implements Runnable {
	final EditDeviceActivity activity;
	private final CharSequence message;
	private final boolean cancelable;
	private final int durationMs;

	ShowProgressDialogRunnable(EditDeviceActivity act, CharSequence message,
							   int durationMs, boolean cancelable) {
		this.activity = act;
		this.message = message;
		this.durationMs = durationMs;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		// Showing a dialog over a finishing activity can fail, so this step is skipped; in that
		// case no dismissal is scheduled either.
		if (!this.activity.isFinishing()) {
			EditDeviceActivity.progressDialog = new LoadingDialog(this.activity,
					this.message, this.durationMs, this.cancelable);
			EditDeviceActivity.progressDialog.show();
			this.activity.ioctrlHandler.postDelayed(new DismissProgressRunnable(
					this), durationMs);
		}
	}
}
