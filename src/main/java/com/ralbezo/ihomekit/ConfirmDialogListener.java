package com.ralbezo.ihomekit;

import android.content.DialogInterface;

/**
 * Dialog button handler that starts a BarcodeDownloadTask on a new thread, so the work stays off
 * the UI thread.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ScanQrClickListener host;

    ConfirmDialogListener(ScanQrClickListener parent) {
        this.host = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        BarcodeDownloadTask scanness = new BarcodeDownloadTask(this);
        new Thread(scanness).start();
    }
}
