/*
 * Handles the two buttons of a confirm dialog for a camera page. Confirm asks the page's callback
 * to show the stored channel, and both buttons then dismiss the dialog.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.ralbezo.ConfirmDialogListener;

class PageDialogListener implements ConfirmDialogListener {

    final CameraPageFragment fragment;

    private final int channel;

    PageDialogListener(CameraPageFragment cameraPageFragment, int channel) {
        fragment = cameraPageFragment;
        this.channel = channel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        fragment.callback.showPage(channel);
        dialog.dismiss();
    }
}
