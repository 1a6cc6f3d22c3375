/*
 * Retry timeout check, matching the connect check: with no channel, playState 3 and auto play on,
 * it drops back to state 0 and shows a message.
 */
package com.ralbezo.ihomekit;

class PlaybackRetryTimeoutTask implements Runnable {
	final EventPlaybackActivity activity;

	PlaybackRetryTimeoutTask(final EventPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.channelIndex < 0 && activity.playState == 3 && activity.isAutoPlay) {
    		
			activity.playState = 0;
			activity.showMessage(activity.getText(2131231232), 2000, false);
    	}
	}
}
