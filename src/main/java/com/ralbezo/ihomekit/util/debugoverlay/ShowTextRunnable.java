/*
 * Run on the UI thread, this sends the owner's pendingText, as read at run time, to the owner's
 * pendingLog.
 */
package com.ralbezo.ihomekit.util.debugoverlay;

class ShowTextRunnable implements Runnable {

	final DebugOverlay owner;

	ShowTextRunnable(DebugOverlay debugOverlay) {
		this.owner = debugOverlay;
	}

	@Override
	public void run() {
		owner.pendingLog.log(owner.pendingText);
	}

}
