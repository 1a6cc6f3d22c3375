/*
 * Counts incoming device events. For each device whose uid matches the intent's dev_uid extra, it
 * raises eventCount and refreshes the list so the row badge updates.
 */
package com.ralbezo.ihomekit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceEventReceiver extends BroadcastReceiver {
    final MainActivity activity;

    DeviceEventReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String dev_uid = intent.getStringExtra("dev_uid");
        // An intent without dev_uid is ignored.
        if (dev_uid == null) {
            return;
        }
        // The scan does not stop at a match, so every device with a duplicate uid gets its own
        // increment.
        for (int i = 0; i < MainActivity.deviceList.size(); i++) {
            if (MainActivity.deviceList.get(i).uid.equals(intent.getStringExtra("dev_uid"))) {
                DeviceInfo dev = MainActivity.deviceList.get(i);
                dev.eventCount++;
                this.activity.deviceListAdapter.notifyDataSetChanged();
            }
        }
    }
}
