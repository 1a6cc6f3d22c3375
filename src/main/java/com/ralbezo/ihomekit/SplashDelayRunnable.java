package com.ralbezo.ihomekit;

import android.content.Intent;

import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;

/**
 * Ends the splash delay: opens the main device screen and closes the splash.
 */
class SplashDelayRunnable implements Runnable {

	final SplashScreenActivity activity;

	SplashDelayRunnable(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, SingleMainActivity.class));
		// Finishing means Back from the main screen does not return to the splash.
		activity.finish();
	}
}
