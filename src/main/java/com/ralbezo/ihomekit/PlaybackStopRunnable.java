/*
 * Calls stopPlayback only while exitPending is set; otherwise it does nothing.
 */
package com.ralbezo.ihomekit;

class PlaybackStopRunnable implements Runnable {
	final PlaybackActivity activity;

	PlaybackStopRunnable(PlaybackActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
	public void run() {
		if(activity.exitPending && this != null)
		{
			activity.stopPlayback();
		}
	}
}
