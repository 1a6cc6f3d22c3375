/*
 * Shows a loading dialog for the record-setting screen, stores it in the activity's static
 * loadingDialog, and posts a RecordSettingDismissRunnable on messageHandler after the same
 * duration in milliseconds.
 */
package com.ralbezo.ihomekit.ralbezo;

class RecordSettingProgressRunnable implements Runnable {
    final RecordSettingActivity activity;
    private final int duration;
    private final boolean cancelable;
    private final CharSequence message;

    RecordSettingProgressRunnable(RecordSettingActivity activity, CharSequence message, int duration, boolean cancelable) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        // Skipped while the activity is finishing, so a closing screen gets neither a dialog nor a
        // dismiss task.
        if (!activity.isFinishing()) {
            RecordSettingActivity.loadingDialog = new LoadingDialog(activity, message, duration, cancelable);
            RecordSettingActivity.loadingDialog.show();
            activity.messageHandler.postDelayed(new RecordSettingDismissRunnable(this), duration);
        }
    }
}
