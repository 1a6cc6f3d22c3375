/*
 * Closes the wait dialog once its duration ends. When the activity's requestInFlight flag is set,
 * it returns result code 238 with the activity's intent, unregisters the camera listener and
 * finishes the activity.
 */
package com.ralbezo.ihomekit.senson2.ui;

import com.ralbezo.ihomekit.util.LogUtil;

class SensorSettingDismissRunnable implements Runnable {

	final SensorSettingDialogRunnable task;

	SensorSettingDismissRunnable(SensorSettingDialogRunnable task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if (SensorSettingActivity.waitDialog != null) {
			SensorSettingActivity.waitDialog.dismiss();
			// Clearing the static field stops a second dismiss step from closing the same dialog
			// again.
			SensorSettingActivity.waitDialog = null;
		}
		LogUtil.logWarn(task.activity, "isBack = false; = "
				+ task.activity.requestInFlight);
		// SensorSettingHandler sets this flag only for replies with result 0, so after a failed
		// reply the screen stays open.
		if (task.activity.requestInFlight) {
			task.activity.setResult(238, task.activity.intent);
			if (task.activity.camera != null) {
				task.activity.camera.unregisterIOTCListener(task.activity);
			}
			task.activity.finish();
		}
	}

}
