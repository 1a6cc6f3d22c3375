/*
 * Resolves the server host and starts one sync thread per address, each posting the same device
 * list, which is loaded once before the loop.
 */
package com.ralbezo.ihomekit.util;

class SyncAllRunnable implements Runnable {

    final PushSyncManager manager;

    SyncAllRunnable(PushSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String[] ips = manager.resolveHostIps(PushSyncManager.serverHost());
        DeviceEntry[] uidList = manager.loadDeviceEntries();

        for (int i = 0; i < ips.length; ++i) {
            new SyncDeviceThread(manager, ips[i], uidList).start();
        }
    }

}
