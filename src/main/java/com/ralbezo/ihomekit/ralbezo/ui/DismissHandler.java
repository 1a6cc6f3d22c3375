/*
 * Dismisses the fragment's dialog when its single handled code arrives; the dialog may be null,
 * and every other code is ignored.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    final CameraPageFragment fragment;
    DismissHandler(CameraPageFragment cameraPageFragment) {
        fragment = cameraPageFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case -286331153:{

                if(fragment.dialog != null) {
                    fragment.dialog.dismiss();
                }
                break;
            }

            default: {
                break;
            }
        }
    }


}
