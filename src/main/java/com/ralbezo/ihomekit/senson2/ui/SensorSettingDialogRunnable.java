/*
 * Shows a LoadingDialog over SensorSettingActivity and keeps it in the static waitDialog field. It
 * posts SensorSettingDismissRunnable on responseHandler after the same duration; that step closes
 * the dialog and may finish the activity.
 */
package com.ralbezo.ihomekit.senson2.ui;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

class SensorSettingDialogRunnable implements Runnable {

	final SensorSettingActivity activity;
	private final CharSequence message;
	private final int duration;
	private final boolean cancelable;

	SensorSettingDialogRunnable(SensorSettingActivity activity,
			CharSequence message, int duration, boolean cancelable) {
		this.activity = activity;
		this.message = message;
		this.duration = duration;
		this.cancelable = cancelable;
	}
	
	@Override
	public void run() {
		// Nothing is shown or scheduled while the activity is finishing.
		if (!activity.isFinishing()) {
			SensorSettingActivity.waitDialog = new LoadingDialog(activity, message, duration,
					cancelable);
			SensorSettingActivity.waitDialog.show();
			activity.responseHandler.postDelayed(new SensorSettingDismissRunnable(this),
					duration);
		}
	}

}
