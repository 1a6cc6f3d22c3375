/*
 * Handles the confirm dialog's positive button by sending IO control command 32772 with a zero
 * integer payload through the activity's camera, reached via the listener that showed the dialog.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    final ShowConfirmDialogListener showListener;

    ConfirmPositiveListener(ShowConfirmDialogListener parent) {
        this.showListener = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.showListener.activity.camera.sendIOCtrl(0,
                32772,
                IntPacketEncoderCopy.intToBytes(0));
    }
}
