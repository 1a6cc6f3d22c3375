/*
 * Closes a LoadingDialog when run and skips a null one; ToastRunnable posts it after the display
 * time.
 */
package com.ralbezo.ihomekit.util;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

class DismissRunnable implements Runnable {
	private final LoadingDialog dialog;
	
	DismissRunnable(LoadingDialog loadingDialog) {
		this.dialog = loadingDialog;
	}

	@Override
	public void run() {
		if (dialog != null) dialog.dismiss();
	}
}
