/*
 * Runnable that deletes the item at a fixed position from the activity's recordedAdapter, reaching
 * it through the dialog listener that created it.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

class DeleteVideoTask implements Runnable
{
    DeleteVideoTask(DeleteVideoDialogListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run()
    {
        listener.owner.activity.recordedAdapter.deleteItem(position);
    }

    final DeleteVideoDialogListener listener;
    private final int position;
}
