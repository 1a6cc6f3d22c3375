/*
 * Closes the add-device security screen on click by finishing the activity passed in, without
 * reading or saving any input.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener2 implements OnClickListener {
	final AddDeviceSecurityActivity activity;
	
	CancelClickListener2(AddDeviceSecurityActivity addDeviceSecurityActivity) {
		this.activity = addDeviceSecurityActivity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
