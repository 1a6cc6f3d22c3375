/*
 * Negative-button handler for the scanner-install prompt; it does nothing, so tapping the button
 * only dismisses the dialog.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class ScanCancelClickListener implements DialogInterface.OnClickListener {
	final ScanClickListener scanListener;
	
	ScanCancelClickListener(ScanClickListener scanClickListener) {
		this.scanListener = scanClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		;
	}
}
