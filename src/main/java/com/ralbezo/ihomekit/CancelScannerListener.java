/*
 * Dialog button click handler that keeps a reference to its ScanQrClickListener owner; its onClick
 * body is empty, so a click runs no code here.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class CancelScannerListener implements DialogInterface.OnClickListener {
	final ScanQrClickListener owner;

	CancelScannerListener(ScanQrClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		
	}
}
