/*
 * Confirm and cancel both just close the dialog and leave the owning DeviceItemClickListener2's
 * camera and device untouched.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

class DismissDialogListener2 implements ConfirmDialogListener {
    final DeviceItemClickListener2 owner;

    DismissDialogListener2(DeviceItemClickListener2 owner){
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        dialog.dismiss();
    }
}
