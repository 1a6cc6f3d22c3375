/*
 * Runnable that, when run, starts showing one channel on a camera with all three startShow flags
 * set to true. It then writes a debug log through the fragment's activity.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.util.LogUtil;

class StartShowTask implements Runnable {

    final CameraPageFragment fragment;

    private final MyCamera camera;
    private final int channel;

     StartShowTask(CameraPageFragment cameraPageFragment, MyCamera camera, int channel) {
        fragment = cameraPageFragment;
        this.camera = camera;
        this.channel = channel;
    }

    @Override
    public void run() {
        camera.startShow(channel, true, true,true);
        LogUtil.logDebug(fragment.getActivity(),"Camera.startShow =========== ");
    }
}
