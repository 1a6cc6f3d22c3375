package com.ralbezo.ihomekit.ralbezo;

/**
 * Closes the device info screen once the upgrade countdown has ended; the camera restarts.
 */
class ProgressFinishTask implements Runnable {
	final DeviceInfoActivity activity;

	ProgressFinishTask(DeviceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Passes false, as the back button does.
		activity.finishWithResult(false);
	}
}
