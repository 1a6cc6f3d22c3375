/*
 * Keeps one pending finish task on a single timer thread. The constructor and each onActivity
 * cancel the old task and schedule a new one 300 seconds out; shutdown cancels the task and stops
 * the thread for good.
 */
package com.ralbezo.ihomekit.zxing;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanner after five minutes without a scan, so the camera is not left running.
 */
public final class InactivityTimer {
	private static final long INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final Activity activity;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable);
			// A daemon thread does not keep the process alive on its own.
			thread.setDaemon(true);
			return thread;
		}
	});
	private ScheduledFuture<?> finishTask;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/**
	 * Starts the five minutes again.
	 */
	public void onActivity() {
		cancel();
		// After shutdown the executor would reject new tasks, so nothing is scheduled then. The
		// finish call runs on the timer thread, not on the UI thread.
		if (!executor.isShutdown()) {
			finishTask = executor.schedule(new Runnable() {
				public void run() {
					activity.finish();
				}
			}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
		}
	}

	public void shutdown() {
		cancel();
		executor.shutdownNow();
	}

	private void cancel() {
		if (finishTask != null) {
			finishTask.cancel(true);
			finishTask = null;
		}
	}
}
