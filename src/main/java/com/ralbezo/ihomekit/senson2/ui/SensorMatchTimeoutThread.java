/*
 * Polls SensorMatchActivity's shared running flag every 100 ms. Once 60 seconds have passed since
 * the activity's startTime, it clears the flag and finishes the activity with result code 334 and
 * sensorID "0". The constructor sets running to true, so the flag is already set before start is
 * called.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.content.Intent;
import android.os.Bundle;

class SensorMatchTimeoutThread extends Thread {

    final SensorMatchActivity activity;

    public SensorMatchTimeoutThread(SensorMatchActivity activity) {
        this.activity = activity;
        activity.running = true;
    }

    @Override
    public void run() {
        // Checks ten times a second until the timeout fires or exitMatch or the pairing reply clears
        // running.
        while (activity.running) {
            // Elapsed time is measured from activity.startTime; for example, a check 60001 ms
            // after it triggers the timeout, while one at exactly 60000 ms does not.
            if (System.currentTimeMillis() - activity.startTime > 60000) {
                // Clearing running first ends this loop after the current sleep, so the result is
                // set only once.
                activity.running = false;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("sensorID", "0");
                intent.putExtras(bundle);
                activity.setResult(334, intent);
                activity.finish();
                activity.overridePendingTransition(2130968582,
                        2130968583);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the loop without setting any result.
                break;
            }
        }
    }
}
