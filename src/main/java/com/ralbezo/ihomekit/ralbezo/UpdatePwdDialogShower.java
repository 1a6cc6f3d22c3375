/*
 * Shows a LoadingDialog on UpdatePwdActivity, stored in the static loadingDialog, and schedules
 * UpdatePwdDialogDismisser on messageHandler after durationMs. It does nothing if the activity is
 * already finishing.
 */
package com.ralbezo.ihomekit.ralbezo;

class UpdatePwdDialogShower implements Runnable {

    final UpdatePwdActivity activity;
    private final CharSequence message;
    private final int durationMs;
    private final boolean cancelable;

    UpdatePwdDialogShower(UpdatePwdActivity activity, CharSequence message, int durationMs, boolean cancelable){
        this.activity = activity;
        this.message=message;
        this.durationMs=durationMs;
        this.cancelable=cancelable;
    }

    @Override
    public void run() {

        if(!activity.isFinishing()){
            UpdatePwdActivity.loadingDialog = new LoadingDialog(activity, message, durationMs, cancelable);
            UpdatePwdActivity.loadingDialog.show();
            activity.messageHandler.postDelayed(new UpdatePwdDialogDismisser(this),durationMs);
        }
    }
}
