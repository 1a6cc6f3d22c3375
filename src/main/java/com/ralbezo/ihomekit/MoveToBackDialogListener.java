/*
 * Dialog button handler that dismisses the dialog and sends the app task to the back: once through
 * runOnUiThread with a MoveToBackRunnable, and once directly when any cameras exist.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class MoveToBackDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MoveToBackDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.runOnUiThread(new MoveToBackRunnable(this));
        if (MainActivity.cameraList.size() > 0) {
            this.activity.moveTaskToBack(true);
        }
    }
}
