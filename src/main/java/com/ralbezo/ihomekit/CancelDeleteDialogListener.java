/*
 * Negative-button handler for the delete-device confirmation; its click does nothing, so the
 * dialog simply closes by default.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class CancelDeleteDialogListener implements DialogInterface.OnClickListener {
    final DeviceMenuActionListener parent;

    CancelDeleteDialogListener(DeviceMenuActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
