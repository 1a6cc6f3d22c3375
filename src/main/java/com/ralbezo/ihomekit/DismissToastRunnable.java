/*
 * Closes and clears the shared progress dialog if one is still set; ToastRunnable posts this after
 * the dialog's duration.
 */
package com.ralbezo.ihomekit;

class DismissToastRunnable implements Runnable {

	final ToastRunnable task;

	DismissToastRunnable(ToastRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (LiveViewActivity.progressDialog != null) {
			LiveViewActivity.progressDialog.dismiss();
			LiveViewActivity.progressDialog = null;
		}
	}
}
