/*
 * Listens for connectivity-change broadcasts and, once the activity's network monitor reports a
 * connection, sends one pending create request through CloudDeviceClient. The device details come
 * from static pending fields on InitCamActivity, and an instance upload flag plus a static pending
 * flag decide whether anything is sent.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceOnCloud.CloudDeviceClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When connectivity returns, sends the pending "create" request for a device recorded while
 * offline.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    final InitCamActivity activity;

    ConnectivityReceiver(InitCamActivity initCamActivity) {
        activity = initCamActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcast actions are ignored; getAction must not return null here.
        if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (activity.networkMonitor.isConnected()) {
                // All three must hold: a non-empty pending uid, uploads enabled on this activity,
                // and the static pending flag. pendingUid must be non-null, as equals is called on
                // it.
                if (!InitCamActivity.pendingUid.equals("")
                        && activity.uploadEnabled && InitCamActivity.pendingUpload) {
                    JSONObject jsonobject = new JSONObject();
                    try {
                        jsonobject.put("cmd", "create");
                        // The stored account credentials go into the request body with the uid,
                        // name and type.
                        jsonobject.put("usr", DatabaseHelper.getAccount());
                        jsonobject.put("pwd", DatabaseHelper.getPassword());
                        jsonobject.put("uid", InitCamActivity.pendingUid);
                        jsonobject.put("name", InitCamActivity.pendingName);
                        jsonobject.put("type", InitCamActivity.pendingType);
                    } catch (JSONException e) {
                        // A JSON failure is only logged; the request still goes out with whatever
                        // fields were put.
                        e.printStackTrace();
                    }
                    new CloudDeviceClient(null).request("create", jsonobject);


                    // Pending state is cleared after the request is sent, even if JSON building
                    // failed, so it is handled once.
                    InitCamActivity.pendingUid = "";
                    InitCamActivity.pendingName = "";
                    InitCamActivity.pendingType = "";
                    activity.uploadEnabled = false;
                    InitCamActivity.pendingUpload = false;
                }
            } else {
                // Without a connection the pending state is kept, so a later broadcast can still
                // send it.
                Log.v("InitCamActivity", "Wifi does not connected");
            }
        }
    }
}
