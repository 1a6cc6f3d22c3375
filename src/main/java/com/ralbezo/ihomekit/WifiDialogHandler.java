package com.ralbezo.ihomekit;

import android.os.Handler;
import android.os.Looper;

/**
 * The Wi-Fi setup screen's handler on the main thread; it runs the delayed WifiConfirmTask.
 */
class WifiDialogHandler extends Handler {
	final ComfirmWifiActivity activity;

	WifiDialogHandler(ComfirmWifiActivity activity) {
		// The main looper makes posted tasks run on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
