/*
 * Dialog button listener for the playback screen that closes the dialog it belongs to, whichever
 * button was pressed.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final VideoPlayBackActivity activity;

    DismissDialogListener(VideoPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
};
