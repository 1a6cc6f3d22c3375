package com.ralbezo.ihomekit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

/**
 * Shows a message on the timer screen for ms milliseconds. With closeFragment the screen then
 * closes with RESULT_OK, which tells the timer list to reload.
 */
class ShowMessageTask implements Runnable {
	final TimerSettingActivity activity;
	private final CharSequence message;
	private final int ms;
	private final boolean openLoading;
	private final boolean closeFragment;

	ShowMessageTask(TimerSettingActivity activity, CharSequence message, int ms, boolean openLoading,
			boolean closeFragment) {
		this.activity = activity;
		this.message = message;
		this.ms = ms;
		this.openLoading = openLoading;
		this.closeFragment = closeFragment;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		// The dialog is kept in a local so the delayed task dismisses this one, even if
		// loadingDialog has been replaced since.
		final LoadingDialog dialog = new LoadingDialog(activity, message, ms, openLoading);
		activity.loadingDialog = dialog;
		dialog.show();
		// The main looper runs the dismiss on the UI thread.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				// The field is cleared only if it still holds this dialog, so a newer dialog stays
				// referenced.
				if (activity.loadingDialog == dialog) {
					activity.loadingDialog = null;
				}
				if (closeFragment) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			}
		}, ms);
	}
}
