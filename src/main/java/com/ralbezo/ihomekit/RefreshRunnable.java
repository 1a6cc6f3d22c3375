/*
 * Asks the activity to send its device queries each time it is run.
 */
package com.ralbezo.ihomekit;

class RefreshRunnable implements Runnable {

	final LiveViewActivity activity;

	RefreshRunnable(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendDeviceQueries();
	}
}
