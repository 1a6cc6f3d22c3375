/*
 * Dialog click listener whose handler is empty, so a button bound to it does nothing beyond what
 * the dialog itself does.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
    NoOpDialogListener()
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
