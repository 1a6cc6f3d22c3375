/*
 * Shows a LoadingDialog with the given text and cancelable setting and stores it in the shared
 * progressDialog. It then posts a DismissToastRunnable to the activity's eventHandler to close the
 * dialog after durationMillis.
 */
package com.ralbezo.ihomekit;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

class ToastRunnable implements Runnable {

	final LiveViewActivity activity;
	private final CharSequence text;
	private final long durationMillis;
	private final boolean cancelable;

	ToastRunnable(LiveViewActivity activity, CharSequence text, long durationMillis, boolean cancelable) {
		this.activity = activity;
		this.text = text;
		this.durationMillis = durationMillis;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		// Skipped once the activity is finishing, so no dialog is created for a closing screen.
		if (activity.isFinishing())
			return;

		LiveViewActivity.progressDialog = new LoadingDialog(activity, text, durationMillis, cancelable);
		LiveViewActivity.progressDialog.show();
		activity.eventHandler.postDelayed(new DismissToastRunnable(this), durationMillis);
	}
}
