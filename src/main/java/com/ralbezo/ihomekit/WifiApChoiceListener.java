package com.ralbezo.ihomekit;

import android.content.DialogInterface;

/**
 * The access point chosen from the list; its password is asked next.
 */
class WifiApChoiceListener implements DialogInterface.OnClickListener {
	final EditDeviceActivity activity;

	WifiApChoiceListener(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the position in the list the dialog shows.
		this.activity.askWifiPassword(which);
	}
}
