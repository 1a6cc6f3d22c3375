/*
 * Shows a loading dialog for a sensor list activity and schedules its dismissal. The same duration
 * is given to the dialog and used as the delay in milliseconds before DismissDialogRunnable runs
 * on the activity's handler.
 */
package com.ralbezo.ihomekit.senson2.ui;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

class ShowDialogRunnable implements Runnable
{
    private final CharSequence message;

    private final int duration;

    private final boolean cancelable;

    final SensorListActivity activity;

    ShowDialogRunnable(SensorListActivity activity, CharSequence message, int duration, boolean cancelable)
    {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
        this.cancelable = cancelable;
    }

    @Override
    public void run()
    {
        // When the activity is finishing, nothing is shown and no dismissal is scheduled.
        if (this.activity.isFinishing())
        {
            return;
        }

        SensorListActivity.loadingDialog = new LoadingDialog(this.activity,
                this.message,
                duration,
                cancelable);
        SensorListActivity.loadingDialog.show();

        this.activity.handler.postDelayed(new DismissDialogRunnable(this), duration);
    }
}
