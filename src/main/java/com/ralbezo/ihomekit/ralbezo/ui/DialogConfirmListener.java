/*
 * Dialog button listener that, on any button, has the activity release its cameras, then run its
 * exit-confirmed step, and finally closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final MultiViewActivity activity;

    DialogConfirmListener(final MultiViewActivity multiViewActivity) {
        super();
        this.activity = multiViewActivity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.releaseCameras();
        this.activity.onExitConfirmed();
        dialogInterface.dismiss();
    }
}
