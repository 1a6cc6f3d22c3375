package com.ralbezo.ihomekit;

import android.view.View;

/**
 * Offers the camera's access points for a new Wi-Fi.
 */
class WifiListClickListener implements View.OnClickListener {
	final EditDeviceActivity activity;

	WifiListClickListener(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		// The list is the edit screen's work; this only forwards the click.
		this.activity.showWifiList();
	}
}
