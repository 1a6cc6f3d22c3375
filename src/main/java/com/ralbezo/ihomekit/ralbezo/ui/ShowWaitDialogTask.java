/*
 * Shows a LoadingDialog with the given message on the activity and schedules a
 * DismissWaitDialogTask on the activity's handler to close it after the given duration.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

class ShowWaitDialogTask implements Runnable
{
    ShowWaitDialogTask(MultiViewActivity activity, CharSequence message, int duration, boolean cancelable)
    {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
        this.cancelable = cancelable;
    }

    @Override
    public void run()
    {
        // Does nothing while the activity is finishing, so no dialog is attached to a window that
        // is going away.
        if (!activity.isFinishing())
        {
            activity.loadingDialog = new LoadingDialog(activity, message, duration, cancelable);
            activity.loadingDialog.setCanceledOnTouchOutside(false);
            activity.loadingDialog.show();

            // postDelayed takes milliseconds, so a duration of 2000 closes the dialog two seconds
            // after it appears.
            activity.handler.postDelayed(new DismissWaitDialogTask(this), duration);
        }
    }

    final MultiViewActivity activity;
    private final CharSequence message;
    private final int duration;
    private final boolean cancelable;
}
