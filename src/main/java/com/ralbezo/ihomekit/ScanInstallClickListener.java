/*
 * Positive-button handler for the install prompt; it runs ApkDownloadTask on a new thread and
 * passes itself in, so the dialog callback returns at once.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class ScanInstallClickListener implements DialogInterface.OnClickListener {
	final ScanClickListener scanListener;
	
	ScanInstallClickListener(ScanClickListener scanClickListener) {
		this.scanListener = scanClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Thread thread = new Thread(new ApkDownloadTask(this));
		thread.start();		
	}
}
