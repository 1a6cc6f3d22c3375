/*
 * Opens a network device picker: each click builds a dialog from settings_dialog, empties
 * activity.deviceList, runs a LAN search on a new thread and, back on the UI thread, fills the
 * list, wires the list and the search button, then shows the dialog. The dialog appears only after
 * the search returns.
 */
package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

class NextClickListener implements View.OnClickListener {
    final AddDeviceActivity activity;

    NextClickListener(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.hcDialog)).create();
        alertDialog.setTitle(activity.getText(R.string.choose_network));
        alertDialog.setIcon(android.R.drawable.ic_menu_more);
        View settingsDialogView = alertDialog.getLayoutInflater().inflate(R.layout.settings_dialog, null);
        alertDialog.setView(settingsDialogView);
        ListView deviceListView = (ListView) settingsDialogView.findViewById(R.id.deviceList);
        Button searchButton = (Button) settingsDialogView.findViewById(R.id.btnSearch);
        // Emptied before every search so results from an earlier click don't stay in the list.
        activity.deviceList.clear();

        // SearchLAN blocks, so it runs on its own thread; the list is filled and the dialog shown
        // on the UI thread once it returns.
        new Thread(() -> {
            st_LanSearchInfo[] deviceArray = Camera.SearchLAN();
            activity.runOnUiThread(() -> {
                // A null or empty result still shows the dialog, with an empty list.
                if (deviceArray != null && deviceArray.length > 0) {
                    for (st_LanSearchInfo device : deviceArray) {
                        // UID and IP arrive as byte arrays; they become strings in the platform
                        // default charset and trim drops the padding, since String.trim removes
                        // every character up to U+0020, NUL included.
                        activity.deviceList.add(new DeviceItem(
                                activity,
                                new String(device.UID).trim(),
                                new String(device.IP).trim(),
                                device.port));
                    }
                }

                DeviceAdapter deviceAdapter = new DeviceAdapter(activity, alertDialog.getLayoutInflater());
                deviceListView.setAdapter(deviceAdapter);
                deviceListView.setOnItemClickListener(new DeviceSelectItemListener(this, alertDialog));
                searchButton.setOnClickListener(new SearchRefreshClickListener(this, deviceAdapter));
                alertDialog.show();
            });
        }).start();
    }
}
