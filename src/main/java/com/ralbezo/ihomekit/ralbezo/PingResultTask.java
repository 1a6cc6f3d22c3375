package com.ralbezo.ihomekit.ralbezo;

/**
 * Starts the upload to the camera once it answered the ping.
 */
class PingResultTask implements Runnable {
	final DeviceInfoActivity activity;

	PingResultTask(DeviceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Does nothing itself; startUpgrade begins the upload.
		activity.startUpgrade();
	}
}
