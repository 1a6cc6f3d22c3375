/*
 * When run, sends the dismiss code to the fragment's dismissHandler, which closes its dialog.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

class SendMessageTask implements Runnable {

    final CameraPageFragment fragment;

    SendMessageTask(CameraPageFragment cameraPageFragment) {
        fragment = cameraPageFragment;
    }

    @Override
    public void run() {
        fragment.dismissHandler.sendEmptyMessage(-286331153);
    }
}
