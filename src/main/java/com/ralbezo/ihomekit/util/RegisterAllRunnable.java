/*
 * Resolves the server host and starts one registration thread per resulting address, all sharing
 * one device list loaded once. No addresses means no threads.
 */
package com.ralbezo.ihomekit.util;

class RegisterAllRunnable implements Runnable {

    final PushSyncManager manager;

    RegisterAllRunnable(PushSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String[] ips = manager.resolveHostIps(PushSyncManager.serverHost());
        DeviceEntry[] uidList = manager.loadDeviceEntries();
        for (int i = 0; i < ips.length; ++i) {
            new RegisterClientThread(manager, ips[i], uidList).start();
        }
    }

}
