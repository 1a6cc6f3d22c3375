package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

/**
 * Hands a click on to the device info screen's own click handling.
 */
class ClickHandler implements View.OnClickListener {
	final DeviceInfoActivity activity;

	ClickHandler(DeviceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Lets views share the activity's onClick through a separate listener.
		activity.onClick(v);
	}
}
