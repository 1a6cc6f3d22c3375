/*
 * Closes the activity's loading dialog, if one exists, and clears the field so that a repeated run
 * does nothing.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

class DismissWaitDialogTask implements Runnable
{
    DismissWaitDialogTask(ShowWaitDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if (task.activity.loadingDialog != null)
        {
            task.activity.loadingDialog.dismiss();
            task.activity.loadingDialog = null;
        }
    }

    final ShowWaitDialogTask task;
}
