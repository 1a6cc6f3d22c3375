/*
 * Runnable that disconnects a camera when it runs, letting a Handler post delay the disconnect.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import com.ralbezo.ihomekit.MyCamera;

class DisconnectTask implements Runnable {

    final CameraMessageHandler handler;

    private final MyCamera camera;

    DisconnectTask(CameraMessageHandler cameraMessageHandler, MyCamera camera) {
        handler = cameraMessageHandler;
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.disconnect();
    }
}
