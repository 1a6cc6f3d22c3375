/*
 * Abandons a start that never opened a channel. If playChannel is negative, playState is still 3
 * and the activity is running, it sets playState to 0 and shows the playback error. The options
 * menu is refreshed either way.
 */
package com.ralbezo.ihomekit;

class PlaybackStateCheckRunnable implements Runnable {
	final PlaybackActivity activity;

	PlaybackStateCheckRunnable(PlaybackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.playChannel < 0 && activity.playState == 3 && activity.isRunning)
		{
		    activity.playState = 0;
            activity.showMessage(activity.getText(R.string.text_playback_error), 2000, false);
		}

		activity.invalidateOptionsMenu();
	}
}
