/*
 * Broadcast receiver tied to EasySettingAddDeviceActivity that keeps a reference to the activity
 * but performs no work when a broadcast arrives.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IdleReceiver extends BroadcastReceiver {

    final EasySettingAddDeviceActivity activity;

    IdleReceiver(EasySettingAddDeviceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored
    }
}
