/*
 * Background thread that waits until 30 seconds have passed since
 * InitCamActivity.reconnectStartTime, then reconnects the camera once and stops. To reconnect it
 * disconnects, connects by the device uid, starts channel 0 with the view account and password,
 * and sends four IOCTRL requests. Setting stopped from another thread ends the loop before that
 * point.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.Activity;

import com.ralbezo.ihomekit.DeviceInfo;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

class ReconnectThread extends Thread {

    boolean stopped;
    Activity parentActivity;
    Camera camera;
    DeviceInfo connectState;
    final InitCamActivity activity;

    public ReconnectThread(InitCamActivity initCamActivity, Camera camera, DeviceInfo deviceInfo) {
        parentActivity = null;
        this.camera = null;
        connectState = null;
        stopped = true;
        activity = initCamActivity;
        stopped = false;
        this.camera = camera;
        connectState = deviceInfo;
    }

    @Override
    public void run(){

        while (!stopped){
            // Example: a start time 31 seconds ago triggers the reconnect, while one 29 seconds
            // ago keeps the loop waiting.
            if((System.currentTimeMillis()-InitCamActivity.reconnectStartTime) > 30*1000){
                camera.disconnect();
                camera.connect(connectState.uid);
                camera.start(0,connectState.viewAccount,connectState.viewPassword);
                camera.sendIOCtrl(0, 0x330, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                camera.sendIOCtrl(0, 0x328, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                camera.sendIOCtrl(0, 0x32a, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                camera.sendIOCtrl(0, 0x3a0, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
                stopped = true;
            }
        }
    }
}
