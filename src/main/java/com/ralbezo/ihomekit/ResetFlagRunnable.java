/*
 * Sets the activity's isReady flag to true if it is still false when run; otherwise it does
 * nothing.
 */
package com.ralbezo.ihomekit;

class ResetFlagRunnable implements Runnable {

	final LiveViewActivity activity;

	ResetFlagRunnable(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isReady)
			activity.isReady = true;
	}
}
