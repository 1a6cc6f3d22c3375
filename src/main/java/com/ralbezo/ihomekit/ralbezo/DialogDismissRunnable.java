/*
 * Dismisses and clears NeoRecordListActivity's shared loading dialog. It does nothing if the
 * dialog was already dismissed, for example because a search finished first.
 */
package com.ralbezo.ihomekit.ralbezo;

final class DialogDismissRunnable implements Runnable
{
    DialogDismissRunnable(DelayedDialogRunnable task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if (NeoRecordListActivity.loadingDialog != null)
        {
            NeoRecordListActivity.loadingDialog.dismiss();
            NeoRecordListActivity.loadingDialog = null;
        }
    }

    final DelayedDialogRunnable task;
}
