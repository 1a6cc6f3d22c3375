/*
 * Dismisses and clears NeoSettingActivity's static loading dialog. ShowDialogRunnable2 posts it
 * after the dialog's duration, and it does nothing if the field is already null.
 */
package com.ralbezo.ihomekit.ralbezo;

class DismissDialogRunnable2 implements Runnable {
	final ShowDialogRunnable2 showRunnable;
	
	DismissDialogRunnable2(final ShowDialogRunnable2 showRunnable) {
		this.showRunnable = showRunnable;
	}
	
	@Override
	public void run() {
		if (NeoSettingActivity.loadingDialog != null) {
			NeoSettingActivity.loadingDialog.dismiss();
			NeoSettingActivity.loadingDialog = null;
		}
	}
}
