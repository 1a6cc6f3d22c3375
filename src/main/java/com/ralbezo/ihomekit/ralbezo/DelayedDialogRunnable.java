/*
 * Shows NeoRecordListActivity's loading dialog when run and schedules its dismissal after duration
 * milliseconds on the activity's handler. Nothing happens if the activity is already finishing.
 */
package com.ralbezo.ihomekit.ralbezo;

final class DelayedDialogRunnable implements Runnable {

    DelayedDialogRunnable(NeoRecordListActivity param, CharSequence paramLoadingText, int paramDuration, boolean paramCancelable) {

        this.activity = param;
        this.text = paramLoadingText;
        this.duration = paramDuration;
        this.cancelable = paramCancelable;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            // The dialog goes into the shared static field so that search handlers can dismiss it
            // before the timer does.
            NeoRecordListActivity.loadingDialog = new LoadingDialog(this.activity, this.text, this.duration, this.cancelable);
            NeoRecordListActivity.loadingDialog.show();
            this.activity.handler.postDelayed(new DialogDismissRunnable(this), this.duration);
        }
    }

    final NeoRecordListActivity activity;
    private final int duration;
    private final boolean cancelable;
    private final CharSequence text;
}
