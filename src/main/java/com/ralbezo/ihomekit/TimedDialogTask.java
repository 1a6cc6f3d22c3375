/*
 * Shows a LoadingDialog built from the given text, duration and cancel flag over the playback
 * activity, then schedules DialogDismissTask to close it.
 */
package com.ralbezo.ihomekit;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

class TimedDialogTask implements Runnable {
	final EventPlaybackActivity activity;
	private final CharSequence text;
	private final int duration;
	private final boolean cancelable;

	TimedDialogTask(final EventPlaybackActivity activity, final CharSequence text, final int duration, final boolean cancelable) {
		this.activity = activity;
		this.text = text;
		this.duration = duration;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		
		// Nothing is shown while the activity is finishing, so no dialog opens over a closing
		// screen.
		if (activity.isFinishing()) {
			
			return;
		}
		
		activity.progressDialog = new LoadingDialog(activity, text, duration, cancelable);
		activity.progressDialog.show();
		// The dismissal runs on the activity handler after duration milliseconds, as postDelayed
		// counts them.
		activity.handler.postDelayed(new DialogDismissTask(this), duration);
	}
}
