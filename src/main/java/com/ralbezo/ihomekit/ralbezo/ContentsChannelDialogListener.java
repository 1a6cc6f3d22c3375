/*
 * Confirm-dialog callback that restarts the session of one camera from the static camera list,
 * chosen by the index given at construction.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.MyCamera;

class ContentsChannelDialogListener implements ConfirmDialogListener {

    private final int index;
    final ContentsChannelActivity activity;

    ContentsChannelDialogListener(ContentsChannelActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        MyCamera camera = ContentsChannelActivity.cameraList.get(index);
        // A null entry leaves the dialog open; a found camera reconnects with its own UID, its
        // stored password and the fixed account "admin", and then the dialog closes.
        if (camera != null) {
            camera.disconnect();
            camera.connect(camera.getUID());
            camera.start(0, "admin", camera.getPassword());
            dialog.dismiss();
        }
    }

}
