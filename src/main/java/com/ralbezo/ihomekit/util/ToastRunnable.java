/*
 * Shows a LoadingDialog and schedules its dismissal after delay milliseconds.
 */
package com.ralbezo.ihomekit.util;

import android.os.Handler;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

class ToastRunnable implements Runnable {
	private final LoadingDialog dialog;
	private final int delay;

	ToastRunnable(LoadingDialog loadingDialog, int delay) {
		this.dialog = loadingDialog;
		this.delay = delay;
	}
			
	@Override
	public void run() {
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		// new Handler() binds to the running thread's Looper, which is the UI thread when posted
		// through runOnUiThread.
		new Handler().postDelayed(new DismissRunnable(dialog), delay);
	}
}
