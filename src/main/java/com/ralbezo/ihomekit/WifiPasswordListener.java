package com.ralbezo.ihomekit;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Sets the camera's Wi-Fi to the chosen access point with the password typed.
 */
class WifiPasswordListener implements DialogInterface.OnClickListener {
	final EditDeviceActivity activity;
	private final int index;
	private final EditText password;

	WifiPasswordListener(EditDeviceActivity act, int index, EditText password) {
		this.activity = act;
		// index is the access point's place in the list shown. The password is read when the
		// button is pressed, not when this listener is built.
		this.index = index;
		this.password = password;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.setWifi(this.index, this.password.getText().toString());
	}
}
