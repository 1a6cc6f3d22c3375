/*
 * Handles messages on the looper of the thread that created it, reading a device id and a byte
 * payload from each message's data bundle. Connection-state codes update the device's status text
 * and online flag, start or stop the activity's reconnect thread, and tell the activity which
 * connection state to show. Other codes pass the payload to the activity's response handlers or
 * run a one-time view refresh. After the switch the device's session mode is copied from the
 * camera, and the base handler runs last.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;

class CameraMessageHandler extends Handler {

    final InitCamActivity activity;

    CameraMessageHandler(InitCamActivity initCamActivity) {
        super();
        this.activity = initCamActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bData = msg.getData();
        String szDeviceUID = bData.getString("requestDevice");
        // The same "data" byte array feeds the wakeup, environment and push-config cases below.
        byte[] bWakeupResp = bData.getByteArray("data");
        // No device or camera is bound to this handler, so the state updates guarded below never run
        DeviceInfo device = null;
        MyCamera camera = null;
        // Only the listed codes act; any other code goes straight to the base handler.
        switch (msg.what) {
            case 1:
                // Either a lost session or a lost channel 0 is enough to mark the device offline.
                if (device != null && (!camera.isSessionConnected() || !camera.isChannelConnected(0)) && camera != null) {
                    device.status = activity.getText(2131231159).toString();
                    device.online = false;
                }
                // The show calls sit outside the device guard, so the activity is told of each
                // state even when no device is set.
                activity.showConnecting(true);
                break;
            case 2:
                if (device != null && camera.isSessionConnected() && camera.isChannelConnected(0) && camera != null) {
                    device.status = activity.getText(2131231160).toString();
                    device.online = true;

                    device.retryCount = 0;    // Redefinir a tentativa de conexão
                    if (activity.reconnectThread != null) {
                        // Setting stopped is what ends the thread's loop; that loop checks only
                        // this flag, not the interrupt status.
                        activity.reconnectThread.stopped = true;
                        activity.reconnectThread.interrupt();
                        activity.reconnectThread = null;
                        device.retryCount++;
                    }

                    // A pending update is cleared in memory and in the database by uid once the
                    // device is connected.
                    if (device.pendingUpdate) {
                        device.pendingUpdate = false;
                        DatabaseHelper dh = new DatabaseHelper(activity);
                        dh.clearPendingUpdate(device.uid);
                    }
                }
                if (camera != null)
                    activity.showConnected(true, device.uid);
                break;
            case 3:
                if (device != null) {
                    device.status = activity.getText(2131231161).toString();
                    device.online = false;

                    // A reconnect thread starts only if none is running, auto-reconnect is on and
                    // fewer than three retries were made. The start time recorded first is what
                    // the thread measures its 30-second wait against. Example: retryCount 2 starts
                    // a thread and becomes 3, so the next disconnect starts none.
                    if(device.retryCount < 3 && InitCamActivity.autoReconnect && activity.reconnectThread == null){
                        InitCamActivity.reconnectStartTime = System.currentTimeMillis();
                        activity.reconnectThread = new ReconnectThread(activity,camera,null);
                        activity.reconnectThread.start();
                        device.retryCount++;
                    }
                }
                if (camera != null)
                    camera.disconnect();
                activity.showDisconnected(true);
                break;
            case 4:
                if (device != null) {
                    device.status = activity.getText(2131231162).toString();
                    device.online = false;
                }
                activity.showConnectFailed(true);
                break;
            case 8:
                if (device != null) {
                    device.status = activity.getText(2131231163).toString();
                    device.online = false;
                }
                activity.showNotSupported(true);
                break;
            case 5:
                if (device != null) {
                    device.status = activity.getText(2131231164).toString();
                    device.online = false;
                }

                if (camera != null)
                    new Handler().postDelayed(new DisconnectTask(this,camera), 1000);
                activity.showExpired(true);
                break;
            case 6:
                if (device != null) {
                    device.status = activity.getText(2131231161).toString();
                    device.online = false;
                    // Unlike the disconnect case, once three retries are used the camera is
                    // disconnected instead of retried.
                    if(device.retryCount < 3 && InitCamActivity.autoReconnect){
                        if(activity.reconnectThread == null) {
                            InitCamActivity.reconnectStartTime = System.currentTimeMillis();
                            activity.reconnectThread = new ReconnectThread(activity, camera, null);
                            activity.reconnectThread.start();
                            device.retryCount++;
                        }
                    }else if(device.retryCount >= 3){
                        camera.disconnect();
                    }
                }
                activity.showReconnecting(true);
                break;
            case 835:
                // The static flag limits the refresh to one per request; later messages with this
                // code do nothing until it is set again.
                if (InitCamActivity.pendingViewRefresh) {
                    activity.refreshDeviceView();

                    InitCamActivity.pendingViewRefresh = false;
                }
                break;
            case 897:
                activity.handleWakeupResponse(bWakeupResp);
                break;
            case 817:
                // Only the payload is passed; the other two arguments are null.
                activity.handleEnvironmentResponse(null, null, bWakeupResp);
                break;
            case 8191:
                activity.handlePushConfigResponse(null, bWakeupResp);
                break;
        }

        if (device != null && camera != null)
            device.sessionMode = camera.getSessionMode();

        super.handleMessage(msg);
    }
}
