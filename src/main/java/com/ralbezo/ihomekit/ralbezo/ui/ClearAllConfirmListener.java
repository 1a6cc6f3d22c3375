package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

/**
 * On confirm, deletes the checked videos and calls enterEditMode again.
 */
class ClearAllConfirmListener implements DialogInterface.OnClickListener
{
    ClearAllConfirmListener(ToolbarClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The checked videos are deleted before edit mode is re-entered, so edit mode starts on
        // the shortened list.
        owner.activity.recordedAdapter.deleteSelected();
        owner.activity.enterEditMode();
        dialog.dismiss();
    }

    final ToolbarClickListener owner;
}
