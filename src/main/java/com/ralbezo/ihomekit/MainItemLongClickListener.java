/*
 * Long-press handler that selects the device and camera at the pressed position and opens the
 * device action menu.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.widget.AdapterView;

class MainItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MainActivity activity;

    MainItemLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists are indexed by the same position; if it lies outside either list the method
        // returns false, so the long press is not consumed.
        if (position >= MainActivity.deviceList.size() || position >= MainActivity.cameraList.size()) {
            return false;
        }
        this.activity.selectedCamera = MainActivity.cameraList.get(position);
        this.activity.selectedDevice = MainActivity.deviceList.get(position);
        this.activity.prepareDeviceMenu();
        this.activity.deviceMenu.createDialog("").show();
        return true;
    }
}
