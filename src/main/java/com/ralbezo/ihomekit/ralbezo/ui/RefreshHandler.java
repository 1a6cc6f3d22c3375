/*
 * Updates the fragment's views when its single refresh code arrives; any other code is ignored.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final CameraPageFragment fragment;

    RefreshHandler(CameraPageFragment cameraPageFragment) {
        this.fragment = cameraPageFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 286331153:{
                fragment.updateViews();
                break;
            }

            default: {
                break;
            }
        }
    }
}
