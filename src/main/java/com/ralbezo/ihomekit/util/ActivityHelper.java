package com.ralbezo.ihomekit.util;

import android.app.Activity;

/**
 * Per-screen helper that an activity sets up when it is created.
 */
public class ActivityHelper {

	/**
	 * Called from a screen's onCreate: logs the screen as it starts, as the other screens do with
	 * LogUtil.logPackageName.
	 */
	public static void init(Activity activity) {
		// Only logs the screen; nothing is kept or set up on the activity.
		LogUtil.logPackageName(activity);
	}
}
