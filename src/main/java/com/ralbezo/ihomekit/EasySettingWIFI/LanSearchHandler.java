package com.ralbezo.ihomekit.EasySettingWIFI;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes the LAN search's outcome from LanSearchThread and SearchTimeoutThread to the main thread.
 */
class LanSearchHandler extends Handler {
	final SeclectAP_PasswordActivity activity;

	LanSearchHandler(SeclectAP_PasswordActivity activity) {
		// The main looper, because the search threads send these messages and onSearchResult
		// changes views.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.onSearchResult(msg.what);
	}
}
