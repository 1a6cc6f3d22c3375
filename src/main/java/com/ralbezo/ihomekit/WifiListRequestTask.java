/*
 * Sends an SMsgAVIoctrlListWifiApReq over channel 0 when run; ConnectionWatchdogThread posts it
 * after 50 seconds without a timestamp update.
 */
package com.ralbezo.ihomekit;

import com.tutk.IOTC.AVIOCTRLDEFs;

class WifiListRequestTask implements Runnable
{
    final ConnectionWatchdogThread owner;

    WifiListRequestTask(ConnectionWatchdogThread watchdog)
    {
        this.owner = watchdog;
    }

    @Override
    public void run()
    {
        this.owner.activity.camera.sendIOCtrl(0, 832, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
    }
}
