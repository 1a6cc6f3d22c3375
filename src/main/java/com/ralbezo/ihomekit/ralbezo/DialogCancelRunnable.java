/*
 * Runnable built with a NeoAddDeviceActivity and a result code; its run tests whether the code is
 * -2 and whether the activity is finishing, and changes no state in either case.
 */
package com.ralbezo.ihomekit.ralbezo;

class DialogCancelRunnable implements Runnable {

    @Override
    public void run() {
        if (resultCode == -2) {
            if (activity.isFinishing()) return;
        }
    } 

    final NeoAddDeviceActivity activity;
    DialogCancelRunnable(NeoAddDeviceActivity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }
	private final int resultCode;

}
