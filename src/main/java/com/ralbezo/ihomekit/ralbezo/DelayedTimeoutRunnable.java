/*
 * SettingHandler posts this with a 2000 ms delay; when it runs it sends message 1193046 to the
 * activity's handler.
 */
package com.ralbezo.ihomekit.ralbezo;

class DelayedTimeoutRunnable implements Runnable {
	final SettingHandler handler;

	DelayedTimeoutRunnable(SettingHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		this.handler.activity.handler.sendEmptyMessage(1193046);
	}
}
