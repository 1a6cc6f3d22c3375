/*
 * Shows a loading dialog with the given message, duration and cancel settings, stores it in the
 * activity, and posts DismissDialogRunnable on the activity's handler after the same duration.
 * Nothing happens if the activity is finishing.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

class ShowDialogRunnable implements Runnable {
    final AdvancedRemoteControlActivity activity;
    private final CharSequence message;
    private final long duration;
    private final boolean cancelable;
    private final boolean canceledOnTouchOutside;

    ShowDialogRunnable(AdvancedRemoteControlActivity activity, CharSequence message, long duration, boolean cancelable, boolean canceledOnTouchOutside) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            // Any dismiss still pending from an earlier run closes whichever dialog loadingDialog
            // holds when it fires, which may be this newer one.
            activity.loadingDialog = new LoadingDialog(activity, message, duration, cancelable);
            activity.loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            activity.loadingDialog.show();
            activity.handler.postDelayed(new DismissDialogRunnable(this), duration);
        }
    }
}
