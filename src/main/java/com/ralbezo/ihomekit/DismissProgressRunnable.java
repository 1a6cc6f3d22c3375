/*
 * Runs after the delay that ShowProgressDialogRunnable schedules: it closes the shared progress
 * dialog if one is still open and, when wifiReady is set, returns savedBundle as an OK result and
 * finishes the activity.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.content.Intent;

class DismissProgressRunnable implements Runnable {
    final ShowProgressDialogRunnable showRunnable;

    DismissProgressRunnable(ShowProgressDialogRunnable parent) {
        this.showRunnable = parent;
    }

    public void run() {
        // The null check matters because EditDeviceHandler may already have dismissed and cleared
        // this static dialog before the delay ran out.
        if (EditDeviceActivity.progressDialog != null) {
            EditDeviceActivity.progressDialog.dismiss();
            EditDeviceActivity.progressDialog = null;
        }

        if (this.showRunnable.activity.wifiReady) {
            Intent intent = new Intent();
            intent.putExtras(this.showRunnable.activity.savedBundle);
            this.showRunnable.activity.setResult(Activity.RESULT_OK, intent);
            this.showRunnable.activity.finish();
            // Called after finish so the zoom animation applies to the closing activity.
            this.showRunnable.activity.overridePendingTransition(
                    R.anim.zoom_enter, R.anim.zoom_exit_slow);
        }
    }
}
