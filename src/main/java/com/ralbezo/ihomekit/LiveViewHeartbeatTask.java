/*
 * Self-repeating task: each run sends empty message 0 to the live view's uiHandler and posts
 * itself again five seconds later.
 */
package com.ralbezo.ihomekit;

class LiveViewHeartbeatTask implements Runnable {
	final LiveViewActivity activity;

	LiveViewHeartbeatTask(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.uiHandler.sendEmptyMessage(0);
		activity.uiHandler.postDelayed(this, 5000L);
	}
}
