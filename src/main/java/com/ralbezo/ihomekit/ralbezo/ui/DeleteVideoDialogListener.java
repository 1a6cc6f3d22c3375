/*
 * Answers the delete-video confirm dialog for one list position. The positive button posts a
 * DeleteVideoTask for that position to the UI thread, and the negative button does nothing more.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

class DeleteVideoDialogListener implements DialogInterface.OnClickListener
{
    DeleteVideoDialogListener(VideoLongClickListener owner, int position)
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
                owner.activity.runOnUiThread(new DeleteVideoTask(this, position));
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    final VideoLongClickListener owner;

    /**
     * The position is fixed when the long press happens.
     */
    private final int position;
}
