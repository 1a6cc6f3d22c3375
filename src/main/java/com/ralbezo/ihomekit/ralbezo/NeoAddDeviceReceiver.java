/*
 * Broadcast receiver holding a NeoAddDeviceActivity reference; its onReceive leaves the activity
 * and the intent untouched.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NeoAddDeviceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
    }

    final NeoAddDeviceActivity activity;
    NeoAddDeviceReceiver(NeoAddDeviceActivity activity) {
        this.activity = activity;
    }
}
