/*
 * Dismisses and nulls NeoSingleMainActivity's static loading dialog. ShowProgressRunnable2 posts
 * it once the requested duration has passed, and it does nothing when the field is already null.
 */
package com.ralbezo.ihomekit.ralbezo;

class DismissProgressRunnable implements Runnable {
	final ShowProgressRunnable2 showRunnable;
	
	DismissProgressRunnable(final ShowProgressRunnable2 showRunnable) {
		this.showRunnable = showRunnable;
	}
	
	@Override
	public void run() {
		if (NeoSingleMainActivity.loadingDialog != null) {
			NeoSingleMainActivity.loadingDialog.dismiss();
			NeoSingleMainActivity.loadingDialog = null;
		}
	}
}
