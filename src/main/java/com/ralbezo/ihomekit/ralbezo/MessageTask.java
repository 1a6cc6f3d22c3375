/*
 * Shows one LoadingDialog, records it as the screen's loadingDialog and posts its own dismissal
 * delay milliseconds later on the screen's handler.
 */
package com.ralbezo.ihomekit.ralbezo;

/**
 * Shows a message in the screen's loading dialog and closes it after the delay.
 */
class MessageTask implements Runnable {
	final DeviceInfoActivity activity;
	private final CharSequence message;
	private final boolean cancelable;
	private final long delay;

	MessageTask(DeviceInfoActivity activity, CharSequence message, boolean cancelable, long delay) {
		this.activity = activity;
		this.message = message;
		this.cancelable = cancelable;
		this.delay = delay;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		final LoadingDialog dialog = new LoadingDialog(activity, message, delay, false);
		// Whether Back can close the dialog before the delay ends.
		dialog.setCancelable(cancelable);
		activity.loadingDialog = dialog;
		dialog.show();
		activity.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				// Cleared only if no newer dialog has replaced this one in loadingDialog
				// meanwhile.
				if (activity.loadingDialog == dialog) {
					activity.loadingDialog = null;
				}
			}
		}, delay);
	}
}
