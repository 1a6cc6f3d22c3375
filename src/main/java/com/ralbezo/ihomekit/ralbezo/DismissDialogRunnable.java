/*
 * Posted by ShowDialogRunnable after its duration to dismiss the event list activity's loading
 * dialog and clear the field; it does nothing if the dialog is already null.
 */
package com.ralbezo.ihomekit.ralbezo;

class DismissDialogRunnable implements Runnable {
	@Override
	public void run() {
		if (parent.activity.loadingDialog != null) {
			parent.activity.loadingDialog.dismiss();
			parent.activity.loadingDialog = null;
		}
    }
	
	final ShowDialogRunnable parent;
	DismissDialogRunnable(ShowDialogRunnable parent) {
		this.parent = parent;
	}
}
