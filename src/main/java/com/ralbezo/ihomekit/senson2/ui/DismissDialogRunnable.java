package com.ralbezo.ihomekit.senson2.ui;

/**
 * Dismisses the shared SensorListActivity.loadingDialog if one is set and clears the static
 * reference.
 */
class DismissDialogRunnable implements Runnable {
	final ShowDialogRunnable owner;
	
	DismissDialogRunnable(ShowDialogRunnable owner) {
		this.owner=owner;
	}

	@Override
	public void run() {
		if (SensorListActivity.loadingDialog != null) {
			SensorListActivity.loadingDialog.dismiss();
			SensorListActivity.loadingDialog = null;
		}
	}

}
