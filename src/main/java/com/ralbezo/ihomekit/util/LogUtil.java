/*
 * Thin wrappers over android.util.Log that pass a message on only while logLevel is 1. The tag is
 * either the context's class simple name or a string the caller gives.
 */
package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
	/**
	 * Every method checks for exactly 1, so any other value silences all logging here.
	 */
	private static int logLevel = 1;

	public static void logPackageName(final Context applicationContext) {
		// Tagged with the simple class name of the application context object.
		logDebug(applicationContext, applicationContext.getPackageName());
	}

	public static void logVerbose(Context context, String message) {
		if (logLevel == 1)
			Log.v(context.getClass().getSimpleName(), message);
	}

	public static void logDebug(Context context, String message) {
		if (logLevel == 1)
			Log.d(context.getClass().getSimpleName(), message);
	}

	public static void logInfo(Context context, String message) {
		if (logLevel == 1)
			Log.i(context.getClass().getSimpleName(), message);
	}

	public static void logWarn(Context context, String message) {
		if (logLevel == 1)
			Log.w(context.getClass().getSimpleName(), message);
	}

	public static void logError(Context context, String message) {
		if (logLevel == 1)
			Log.e(context.getClass().getSimpleName(), message);
	}

	public static void logVerbose(String method, String message) {
		if (logLevel == 1)
			Log.v(method, message);
	}

	public static void logDebug(String method, String message) {
		if (logLevel == 1)
			Log.d(method, message);
	}

	public static void logInfo(String method, String message) {
		if (logLevel == 1)
			Log.i(method, message);
	}

	public static void logWarn(String method, String message) {
		if (logLevel == 1)
			Log.w(method, message);
	}

    /**
     * Unlike the other methods, this uses a fixed tag and prepends a fixed marker to the message,
     * so callers pass no tag.
     */
    public static void logError(String message) {
        if (logLevel == 1)
            Log.e("APP DDGUG***" , "***APP DEBUG***" + message);
    }
}
