/*
 * Builds a LoadingDialog and keeps it in the static SelectChannelActivity.progressDialog, so other
 * code can reach it. It then queues a second runnable on the activity's handler that dismisses and
 * clears that shared field after duration milliseconds.
 */
package com.ralbezo.ihomekit.ralbezo;

/**
 * Shows a message in the channel list's dialog and closes it after the duration.
 */
class ShowMessageRunnable implements Runnable {
	final SelectChannelActivity activity;
	private final CharSequence message;
	private final int duration;
	private final boolean cancelable;

	ShowMessageRunnable(SelectChannelActivity activity, CharSequence message, int duration, boolean cancelable) {
		this.activity = activity;
		this.message = message;
		this.duration = duration;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		// A finishing activity has no window left to hold a dialog, so nothing is shown or
		// scheduled then.
		if (activity.isFinishing()) {
			return;
		}
		SelectChannelActivity.progressDialog = new LoadingDialog(activity, message, duration, cancelable);
		SelectChannelActivity.progressDialog.show();
		activity.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The delayed job closes whatever dialog the static field holds when it fires. The
				// null check covers the case where other code has already dismissed and cleared
				// it.
				if (SelectChannelActivity.progressDialog != null) {
					SelectChannelActivity.progressDialog.dismiss();
					SelectChannelActivity.progressDialog = null;
				}
			}
		}, duration);
	}
}
