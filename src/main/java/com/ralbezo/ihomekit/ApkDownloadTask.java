/*
 * Runnable that, when external storage is mounted, asks the listener's activity to download the
 * scanner APK; otherwise it shows a short toast with the storage error text on the UI thread.
 */
package com.ralbezo.ihomekit;

import android.widget.Toast;

class ApkDownloadTask implements Runnable {
	final ScanInstallClickListener installListener;

	ApkDownloadTask(ScanInstallClickListener scanInstallClickListener) {
		this.installListener = scanInstallClickListener;		
	}
	
	@Override
	public void run() {
		if (installListener.scanListener.activity.isExternalStorageMounted()) {
			try {
				// The address is a setting: system property ihomekit.scanner.url.
				installListener.scanListener.activity.downloadApk(System.getProperty("ihomekit.scanner.url", "https://push.iotcplatform.com/release/BarcodeScanner.apk"));
		    } catch (Exception e) {
		    	System.out.println(e.getMessage());
		    }			
		} else {
			// runOnUiThread hands the toast to the main thread, since this runnable may run off
			// it.
			installListener.scanListener.activity.runOnUiThread(() ->
			Toast.makeText(installListener.scanListener.activity, installListener.scanListener.activity.getText(R.string.sdcard_error).toString(), Toast.LENGTH_SHORT).show());
		}			
	}
}
