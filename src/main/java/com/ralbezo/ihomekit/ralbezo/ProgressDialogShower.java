/*
 * Shows a LoadingDialog on TimeZoneActivity, stored in the static loadingDialog so handlers and
 * the dismisser can reach it, and schedules ProgressDialogDismisser on messageHandler after
 * durationMs. Nothing happens if the activity is already finishing, so no dialog is attached to a
 * closing window.
 */
package com.ralbezo.ihomekit.ralbezo;

class ProgressDialogShower implements Runnable {

    final TimeZoneActivity activity;
    private final CharSequence message;
    private final int durationMs;
    private final boolean cancelable;

    ProgressDialogShower(TimeZoneActivity activity, CharSequence message, int durationMs, boolean cancelable){
        this.activity = activity;
        this.message=message;
        this.durationMs=durationMs;
        this.cancelable=cancelable;
    }

    @Override
    public void run() {

        if(!activity.isFinishing()){
            TimeZoneActivity.loadingDialog = new LoadingDialog(activity, message, durationMs, cancelable);
            TimeZoneActivity.loadingDialog.show();
            activity.messageHandler.postDelayed(new ProgressDialogDismisser(this),durationMs);
        }
    }
}
