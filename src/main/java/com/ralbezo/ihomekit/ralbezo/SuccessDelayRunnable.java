/*
 * Delays the finish by posting ResultFinishRunnable on the activity's handler 2000 ms after this
 * runs.
 */
package com.ralbezo.ihomekit.ralbezo;

class SuccessDelayRunnable implements Runnable {
	@Override
    public void run() {
		handler.activity.handler.postDelayed(new ResultFinishRunnable(this), 2000L);
    }

	final NeoAddDeviceHandler handler;
	SuccessDelayRunnable(NeoAddDeviceHandler handler) {
		this.handler = handler;
	}
}
