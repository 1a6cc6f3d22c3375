/*
 * Answers the delete-record confirm dialog for one list position. The positive button posts a
 * DeleteRecordTask for that position to the UI thread. The negative button adds nothing to the
 * dialog's own closing.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

class DeleteRecordDialogListener implements DialogInterface.OnClickListener
{
    DeleteRecordDialogListener(RecordLongClickListener owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                owner.activity.runOnUiThread(new DeleteRecordTask(this, position));
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    final RecordLongClickListener owner;
    /**
     * The position is captured at long-press time and does not follow later changes to the list.
     */
    private final int position;
}
