/*
 * Counts events per device: each intent with a "dev_uid" extra adds one to the eventCount of every
 * entry in the static device list whose uid matches it, so duplicate entries are each counted.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceUidReceiver extends BroadcastReceiver {
    final NeoSingleMainActivity activity;

    DeviceUidReceiver(NeoSingleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String uid = intent.getStringExtra("dev_uid");
        // Intents without the extra are ignored before the list is scanned.
        if (uid == null) {
            return;
        }
        for (int i = 0; i < NeoSingleMainActivity.devices.size(); i++) {
            if (NeoSingleMainActivity.devices.get(i).uid.equals(intent.getStringExtra("dev_uid"))) {
                NeoSingleMainActivity.devices.get(i).eventCount += 1;
            }
        }
    }
}
