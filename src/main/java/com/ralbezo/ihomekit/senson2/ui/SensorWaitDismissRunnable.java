/*
 * Closes SensorActivity's shared progress dialog and clears the static field, but only if the
 * dialog is still showing; a dialog already closed stays in the field.
 */
package com.ralbezo.ihomekit.senson2.ui;

class SensorWaitDismissRunnable implements Runnable {

	final SensorWaitDialogRunnable task;

	SensorWaitDismissRunnable(SensorWaitDialogRunnable task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if (SensorActivity.progressDialog != null && SensorActivity.progressDialog.isShowing()) {
			SensorActivity.progressDialog.dismiss();
			SensorActivity.progressDialog = null;
		}
	}

}
