/*
 * Posts the device list to one server address through the manager's postSyncData. It reports the
 * outcome both to the log and to the on-screen debug overlay.
 */
package com.ralbezo.ihomekit.util;

import com.ralbezo.ihomekit.util.debugoverlay.DebugOverlay;

class SyncDeviceThread extends Thread {

    final PushSyncManager manager;

    public SyncDeviceThread(PushSyncManager manager, String ip, DeviceEntry[] uidList) {
        super();
        this.manager = manager;
        this.ip = ip;
        this.uidList = uidList;
    }

    private String ip;
    private DeviceEntry[] uidList;

    @Override
    public void run() {
        HttpResult result = manager.postSyncData(ip, uidList);
        // Both branches build the same text apart from the outcome word and send it to both
        // outputs.
        if(result.success) {
            String log = "doCmdSync succeeed, ip" + ip
                    + ", respData:" + result.response;
            LogUtil.logError(log);
            DebugOverlay.getInstance().showOnUiThread(log);
        } else {
            String log = "doCmdSync failed, ip" + ip
                    + ", respData:" + result.response;
            LogUtil.logError(log);
            DebugOverlay.getInstance().showOnUiThread(log);
        }
    }

}
