/*
 * Runs after the delay scheduled by ProgressDialogShower. It closes and clears the static
 * loadingDialog if one is still present, since a response handler may already have cleared it.
 * When isSaveDone is true it also finishes TimeZoneActivity with the page transition.
 */
package com.ralbezo.ihomekit.ralbezo;

import com.ralbezo.ihomekit.R;

class ProgressDialogDismisser implements Runnable {
    final ProgressDialogShower showTask;

    ProgressDialogDismisser(ProgressDialogShower showTask){
        this.showTask = showTask;
    }

    @Override
    public void run() {
        if (TimeZoneActivity.loadingDialog != null) {
            TimeZoneActivity.loadingDialog.dismiss();
            TimeZoneActivity.loadingDialog = null;
        }
        if(showTask.activity.isSaveDone==true){
            showTask.activity.finish();
            showTask.activity.overridePendingTransition(R.anim.page_open_enter_activity,
                    R.anim.page_open_exit_activity);
        }
    }
}
