/*
 * Click handler bound to one row's device and camera: a tap on the card's bottom area makes that
 * pair the activity's selection and opens the device action menu.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class DeviceCardClickListener implements View.OnClickListener {
    final DeviceListAdapter2 adapter;
    private final DeviceInfo device;
    private final MyCamera camera;

    DeviceCardClickListener(DeviceListAdapter2 adapter, DeviceInfo device, MyCamera camera) {
        this.adapter = adapter;
        this.device = device;
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        // The selection must be set before prepareDeviceMenu, because the menu actions read
        // selectedDevice and selectedCamera from the activity.
        this.adapter.activity.selectedDevice = this.device;
        this.adapter.activity.selectedCamera = this.camera;
        this.adapter.activity.prepareDeviceMenu();
        this.adapter.activity.deviceMenu.createDialog("").show();
    }
}
