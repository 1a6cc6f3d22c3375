package com.ralbezo.ihomekit.ralbezo;

/**
 * Runs after the reset command: waits while the 2000 ms progress shows, then closes the settings
 * screen, since the camera restarts with its factory settings.
 */
class ResetTask implements Runnable {
	final ResetConfirmListener listener;

	ResetTask(final ResetConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			// An interrupted sleep still closes the screen, only sooner.
			e.printStackTrace();
		}
		final NeoSettingActivity activity = this.listener.listener.activity;
		// finish goes through runOnUiThread, so this task may run on any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
