/*
 * Dialog button handler that does nothing, leaving only the dialog's default dismissal.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class NoOpSecurityDialogListener implements DialogInterface.OnClickListener {
    NoOpSecurityDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
