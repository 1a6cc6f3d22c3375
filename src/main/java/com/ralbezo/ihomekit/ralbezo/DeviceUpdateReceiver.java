/*
 * Broadcast receiver that increments eventCount on every entry in SingleMainActivity's static
 * records list whose uid equals the intent's dev_uid extra; intents without that extra are
 * ignored.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceUpdateReceiver extends BroadcastReceiver {
    final SingleMainActivity activity;

    DeviceUpdateReceiver(SingleMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getStringExtra("dev_uid") != null){
            // The loop does not stop at the first match, so each record sharing the uid is
            // incremented.
            for (int i=0; i<SingleMainActivity.records.size(); i++){
                if(SingleMainActivity.records.get(i).uid.equals(intent.getStringExtra("dev_uid"))){
                    SingleMainActivity.records.get(i).eventCount ++;
                }
            }
        }
    }
}
