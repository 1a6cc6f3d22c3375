/*
 * Handles the confirm dialog's negative button by doing nothing; the AlertDialog closes itself and
 * nothing is sent to the camera.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class ConfirmNegativeListener implements DialogInterface.OnClickListener {
    final ShowConfirmDialogListener showListener;

    ConfirmNegativeListener(ShowConfirmDialogListener parent) {
        this.showListener = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
