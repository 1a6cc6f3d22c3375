/*
 * Handles taps on the security node list. A position at or past nodeCount opens the add-node
 * screen for the current neoDevice with request code 4. This happens only when a neoCamera is set
 * and fewer than 100 cameras exist.
 */
package com.ralbezo.ihomekit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SecurityItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivitySecurity activity;

    SecurityItemClickListener(MainActivitySecurity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on an existing node row does nothing; with 2 nodes, for example, only position 2
        // or later opens the add screen.
        if (position >= this.activity.nodeCount && MainActivitySecurity.cameraList.size() < 100 && this.activity.neoCamera != null) {
            Bundle b = new Bundle();
            b.putString("dev_uuid", this.activity.neoDevice.uuid);
            b.putString("dev_uid", this.activity.neoDevice.uid);
            Intent myIntent = new Intent();
            myIntent.putExtras(b);
            myIntent.setClass(this.activity, AddDeviceSecurityActivity.class);
            this.activity.startActivityForResult(myIntent, 4);
        }
    }
}
