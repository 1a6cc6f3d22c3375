/*
 * Delayed task posted by RecordSettingProgressRunnable: it closes the shared loading dialog, then
 * closes the activity if the activity's loading flag is set.
 */
package com.ralbezo.ihomekit.ralbezo;

class RecordSettingDismissRunnable implements Runnable {
    final RecordSettingProgressRunnable progressTask;

    RecordSettingDismissRunnable(RecordSettingProgressRunnable progressTask) {
        this.progressTask = progressTask;
    }

    @Override
    public void run() {
        if (RecordSettingActivity.loadingDialog != null) {
            RecordSettingActivity.loadingDialog.dismiss();
            // Clearing the static field makes a later null check show that no dialog is open.
            RecordSettingActivity.loadingDialog = null;
        }
        if (progressTask.activity.loading) {
            progressTask.activity.closeWithTransition();
        }
    }
}
