package com.ralbezo.ihomekit.senson2.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * Finishes pairing with result 334 and sensorID "0" once 60 seconds pass after startTime.
 */
class SensorMatchTimeoutThread extends Thread {

    final SensorMatchActivity activity;

    public SensorMatchTimeoutThread(SensorMatchActivity activity) {
        this.activity = activity;
        activity.running = false;
    }

    @Override
    public void run() {
        // Busy-waits with no sleep. running becomes true when the timeout fires, or when something
        // else sets it, and the loop then stops.
        while (true) {
            if (System.currentTimeMillis() - activity.startTime > 60000) {
                activity.running = true;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("sensorID", "0");
                intent.putExtras(bundle);
                activity.setResult(334, intent);
                activity.finish();
                activity.overridePendingTransition(2130968582,
                        2130968583);
            }
            if (activity.running) {
                break;
            }
        }
    }
}
