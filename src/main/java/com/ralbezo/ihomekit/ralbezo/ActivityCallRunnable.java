/*
 * Wraps a call to searchLan on the given NeoAddDeviceActivity so the call can be posted or run
 * later as a Runnable.
 */
package com.ralbezo.ihomekit.ralbezo;

class ActivityCallRunnable implements Runnable {

    @Override
    public void run() {
        activity.searchLan();
    } 

    final NeoAddDeviceActivity activity;
    ActivityCallRunnable(NeoAddDeviceActivity activity) {
        this.activity = activity;
    }
}
