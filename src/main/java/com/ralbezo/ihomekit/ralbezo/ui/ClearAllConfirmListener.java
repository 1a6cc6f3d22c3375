package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

/**
 * On confirm, clears all videos and calls enterEditMode again.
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
        // clearAll runs before edit mode is re-entered, so edit mode starts on the emptied list.
        owner.activity.videoAdapter.clearAll();
        owner.activity.enterEditMode();
        dialog.dismiss();
    }

    final ToolbarClickListener owner;
}
