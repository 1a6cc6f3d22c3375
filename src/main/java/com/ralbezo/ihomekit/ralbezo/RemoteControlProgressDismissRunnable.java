/*
 * Delayed task posted by RemoteControlProgressRunnable: it dismisses the activity's waitDialog and
 * clears the field, doing nothing if the field is already null.
 */
package com.ralbezo.ihomekit.ralbezo;

class RemoteControlProgressDismissRunnable implements Runnable {
    final RemoteControlProgressRunnable progressTask;

    RemoteControlProgressDismissRunnable(RemoteControlProgressRunnable progressTask) {
        this.progressTask = progressTask;
    }

    @Override
    public void run() {
        if (progressTask.activity.waitDialog != null) {
            progressTask.activity.waitDialog.dismiss();
            progressTask.activity.waitDialog = null;
        }
    }
}
