/*
 * Shows a LoadingDialog over SensorActivity that a touch outside cannot close. It stores the
 * dialog in the static progressDialog field and posts SensorWaitDismissRunnable on uiHandler to
 * close it after the same time.
 */
package com.ralbezo.ihomekit.senson2.ui;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

class SensorWaitDialogRunnable implements Runnable {

	final SensorActivity activity;
	private final CharSequence msg;
	private final int time;
	private final boolean canCancel;

	SensorWaitDialogRunnable(SensorActivity activity, CharSequence msg,
			int time, boolean canCancel) {
		this.activity = activity;
		this.msg = msg;
		this.time = time;
		this.canCancel = canCancel;
	}

	@Override
	public void run() {
		// Skipped entirely while the activity is finishing; then no dialog is created and no
		// dismiss step is posted.
		if (!activity.isFinishing()) {
			SensorActivity.progressDialog = new LoadingDialog(activity, msg, time, canCancel);
			SensorActivity.progressDialog.setCanceledOnTouchOutside(false);
			SensorActivity.progressDialog.show();
			activity.uiHandler.postDelayed(new SensorWaitDismissRunnable(this), time);
		}
	}

}
