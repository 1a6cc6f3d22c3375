/*
 * Handles taps on the main device list. A row inside deviceList opens the live view for that
 * device with its uid, uuid, name, status, view credentials and channel. A position past the last
 * device opens the add-device screen, but only while fewer than 128 cameras exist.
 */
package com.ralbezo.ihomekit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class MainItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With 3 devices, for example, positions 0 to 2 open the live view and position 3 takes
        // the add-device path.
        if (position < MainActivity.deviceList.size()) {
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", MainActivity.deviceList.get(position).uid);
            bundle.putString("dev_uuid", MainActivity.deviceList.get(position).uuid);
            bundle.putString("dev_nickname", MainActivity.deviceList.get(position).nickName);
            bundle.putString("conn_status", MainActivity.deviceList.get(position).status);
            bundle.putString("view_acc", MainActivity.deviceList.get(position).viewAccount);
            bundle.putString("view_pwd", MainActivity.deviceList.get(position).viewPassword);
            bundle.putInt("camera_channel", MainActivity.deviceList.get(position).channel);
            Intent myIntent = new Intent();
            myIntent.putExtras(bundle);
            myIntent.setClass(this.activity, LiveViewActivity.class);
            // Request code 1 marks live-view results, and the return keeps the add-device path
            // from running as well.
            this.activity.startActivityForResult(myIntent, 1);
            return;
        }
        // Request code 0 marks add-device results; with 128 or more cameras the tap is ignored.
        if (MainActivity.cameraList.size() < 128) {
            Intent myIntent2 = new Intent();
            myIntent2.setClass(this.activity, AddDeviceActivity.class);
            this.activity.startActivityForResult(myIntent2, 0);
        }
    }
}
