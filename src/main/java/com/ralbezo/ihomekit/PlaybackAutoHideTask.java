/*
 * Delayed task that ends the playback activity through finishWithResult, but only when the
 * activity's isFinishing flag is set at run time.
 */
package com.ralbezo.ihomekit;

class PlaybackAutoHideTask implements Runnable {
	final EventPlaybackActivity activity;

	PlaybackAutoHideTask(final EventPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing && this != null) {
			
			activity.finishWithResult();
		}
	}
}
