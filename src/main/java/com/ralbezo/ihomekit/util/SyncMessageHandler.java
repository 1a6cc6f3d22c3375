/*
 * Handler that turns messages carrying a String[] of server addresses into per-address threads.
 * Code 1 starts registration threads, code 2 starts sync threads, and other codes are ignored.
 */
package com.ralbezo.ihomekit.util;

import android.os.Handler;
import android.os.Message;

class SyncMessageHandler extends Handler {

    final PushSyncManager manager;

    SyncMessageHandler(PushSyncManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        DeviceEntry[] devices = null;
        switch (msg.what) {
            case 1:
                // Device entries are loaded once per message and shared by every thread it starts.
                // msg.obj must be a String[] or the cast fails.
                devices = manager.loadDeviceEntries();
                for (String ip : (String[]) msg.obj) {
                    new RegisterClientThread(manager, ip, devices)
                            .start();
                }
                break;

            case 2:
                devices = manager.loadDeviceEntries();
                for (String ip : (String[]) msg.obj) {
                    new SyncDeviceThread(manager, ip, devices).start();
                }
                break;

            default:
                break;
        }

        super.handleMessage(msg);
    }
}
