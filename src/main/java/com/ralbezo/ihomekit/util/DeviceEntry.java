/*
 * Pairs a device uid with whether push is enabled for it, and keeps the owning sync manager.
 */
package com.ralbezo.ihomekit.util;

public class DeviceEntry {

    final PushSyncManager manager;

    public DeviceEntry(PushSyncManager manager, String uid, boolean value) {
        this.manager = manager;
        this.uid = uid;
        this.pushIsOpened = value;
    }

    public String uid;
    public boolean pushIsOpened;

}
