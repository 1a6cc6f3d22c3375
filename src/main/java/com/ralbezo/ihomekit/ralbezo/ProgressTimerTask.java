package com.ralbezo.ihomekit.ralbezo;

import java.util.TimerTask;

/**
 * Advances the upgrade countdown once a second on the screen's thread.
 */
class ProgressTimerTask extends TimerTask {
	final DeviceInfoActivity activity;

	ProgressTimerTask(DeviceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Timer threads must not touch views, so each tick is posted to the screen's handler.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.tickProgress();
			}
		});
	}
}
