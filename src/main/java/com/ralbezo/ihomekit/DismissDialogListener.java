/*
 * Dialog button handler that first dismisses the dialog and then calls the activity's
 * onDialogConfirmed.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.onDialogConfirmed();
    }
}
