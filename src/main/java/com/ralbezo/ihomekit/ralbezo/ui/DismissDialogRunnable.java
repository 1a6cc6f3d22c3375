/*
 * Closes the loading dialog that ShowDialogRunnable opened and clears the activity's reference, so
 * a later run that finds null does nothing.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

class DismissDialogRunnable implements Runnable {
    final ShowDialogRunnable owner;

    DismissDialogRunnable(ShowDialogRunnable showDialogRunnable) {
        this.owner = showDialogRunnable;
    }

    @Override
    public void run() {
        if (owner.activity.loadingDialog != null) {
            owner.activity.loadingDialog.dismiss();
            owner.activity.loadingDialog = null;
        }
    }
}
