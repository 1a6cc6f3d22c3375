package com.ralbezo.ihomekit.ralbezo;

import android.os.Handler;

/**
 * The channel list's handler, which closes its message dialogs after their time.
 */
class ChannelHandler extends Handler {
	final SelectChannelActivity activity;

	/**
	 * Uses the looper of the constructing thread, which must have one.
	 */
	ChannelHandler(SelectChannelActivity activity) {
		this.activity = activity;
	}
}
