/*
 * Runs the same check as PlaybackStateCheckRunnable. A start still waiting in state 3 with no
 * channel, while the activity runs, drops to state 0 with an error message, and the menu is always
 * refreshed.
 */
package com.ralbezo.ihomekit;

class PlaybackTimeoutRunnable implements Runnable {
	final PlaybackActivity activity;

	PlaybackTimeoutRunnable(PlaybackActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
	public void run() {
		if (activity.playChannel < 0 && activity.playState == 3
				&& activity.isRunning)
		{
		    activity.playState = 0;
                        activity.showMessage(activity.getText(R.string.text_playback_error), 2000, false);
		}
		
		activity.invalidateOptionsMenu();
	}
}
