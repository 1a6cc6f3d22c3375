/*
 * Dialog button handler that only dismisses the dialog; the activity it keeps is not touched by
 * the click.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class DismissOnlyDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissOnlyDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
