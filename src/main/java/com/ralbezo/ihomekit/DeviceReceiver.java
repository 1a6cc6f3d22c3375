/*
 * Broadcast receiver tied to an AddDeviceActivity whose onReceive is empty, so any intent it
 * receives is ignored.
 */
package com.ralbezo.ihomekit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceReceiver extends BroadcastReceiver {
	final AddDeviceActivity activity;
	
	DeviceReceiver(AddDeviceActivity addDeviceActivity) {
		this.activity = addDeviceActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
