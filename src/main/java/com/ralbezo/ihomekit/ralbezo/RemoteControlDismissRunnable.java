/*
 * Dismisses the remote-control activity's loadingDialog, which must exist when this runs because
 * there is no null check.
 */
package com.ralbezo.ihomekit.ralbezo;

class RemoteControlDismissRunnable implements Runnable {
    final RemoteControlActivity activity;
    RemoteControlDismissRunnable(RemoteControlActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.loadingDialog.dismiss();
    }
}
