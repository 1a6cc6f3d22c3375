/*
 * Dialog button listener that closes the dialog and does nothing else, whichever button it is
 * bound to.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    CancelDialogListener(ToolbarClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final ToolbarClickListener owner;
}
