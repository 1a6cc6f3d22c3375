/*
 * Dismisses the activity's alert dialog when run, so alertDialog must already be set before this
 * is posted.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

class DismissProgressRunnable implements Runnable {
    final AdvancedRemoteControlActivity activity;

    DismissProgressRunnable(AdvancedRemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.alertDialog.dismiss();
    }
}
