/*
 * Main-thread handler for device status messages. It finds the device and the camera whose uuid
 * matches the message's requestDevice value, ignoring case, copies the camera's session mode onto
 * the device and refreshes the device list.
 */
package com.ralbezo.ihomekit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class DeviceStatusHandler extends Handler {
    final MainActivity activity;

    DeviceStatusHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bBundle = msg.getData();
        String did = bBundle.getString("requestDevice");
        bBundle.getByteArray("data");
        MyCamera c = null;
        DeviceInfo dev = null;
        // Both searches stop at the first match, and they pair device and camera by uuid rather
        // than by list index.
        for (int i = 0; i < MainActivity.deviceList.size(); i++) {
            if (MainActivity.deviceList.get(i).uuid.equalsIgnoreCase(did)) {
                dev = MainActivity.deviceList.get(i);
                break;
            }
        }
        int j = 0;
        while (j < MainActivity.cameraList.size()) {
            if (MainActivity.cameraList.get(j).getUUID().equalsIgnoreCase(did)) {
                c = MainActivity.cameraList.get(j);
                break;
            }
            j++;
        }
        if (dev != null) {
            dev.sessionMode = c.getSessionMode();
        }
        // The list is refreshed even when no device matched.
        this.activity.deviceListAdapter.notifyDataSetChanged();
        super.handleMessage(msg);
    }
}
