package com.ralbezo.ihomekit;

/**
 * Ends the 40 s wait for the camera to join the Wi-Fi: the progress dialog is closed, and the
 * user goes on to the add screen with the next button.
 */
class WifiConfirmTask implements Runnable {
	final ComfirmWifiActivity activity;

	WifiConfirmTask(ComfirmWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The dialog may never have been made or may already be closed; only a showing one is
		// dismissed.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
