/*
 * Polls the activity's lastTimestamp in a loop. After 50 s without an update it posts one
 * WifiListRequestTask. After 60 s, if no scan is running, it sends message 1 to ioctrlHandler and
 * sets initialized, which ends the loop. While scanning is true it only restarts the 60 s window.
 */
package com.ralbezo.ihomekit;

import android.os.Message;

class ConnectionWatchdogThread extends Thread
{
    final EditDeviceActivity activity;

    public ConnectionWatchdogThread(EditDeviceActivity activity)
    {
        this.activity = activity;

        this.activity.initialized = false;
    }

    public void run()
    {
        // Records the lastTimestamp a request was already posted for, so a quiet period triggers
        // at most one request; it starts at -1 so the first quiet period can trigger.
        long requestedFor = -1L;

        do {
            long current = System.currentTimeMillis();

            long last = this.activity.lastTimestamp;

            if ((current - last > 50000L) && (!this.activity.scanning) && (requestedFor != last))
            {
                this.activity.ioctrlHandler.postDelayed(new WifiListRequestTask(this), 100L);
                requestedFor = last;
            }

            if (current - this.activity.lastTimestamp > 60000L)
            {
                if (!this.activity.scanning)
                {
                    Message msg = new Message();
                    msg.what = 1;

                    this.activity.ioctrlHandler.sendMessage(msg);

                    this.activity.scanning = false;

                    this.activity.initialized = true;
                }

                this.activity.lastTimestamp = System.currentTimeMillis();
            }
        }
        while (!this.activity.initialized);
    }
}
