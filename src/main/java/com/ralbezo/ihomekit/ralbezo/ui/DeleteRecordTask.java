/*
 * Runnable that deletes the item at a fixed position from the activity's recordAdapter, reaching
 * it through the dialog listener that created it.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

class DeleteRecordTask implements Runnable
{
    DeleteRecordTask(DeleteRecordDialogListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run()
    {
        listener.owner.activity.recordAdapter.deleteItem(position);
    }

    final DeleteRecordDialogListener listener;
    private final int position;
}
