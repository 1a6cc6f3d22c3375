/*
 * Handles the confirm dialog for removing the camera on one channel of the multi-view screen. On
 * confirm it finds the camera bound to that channel and tears its connection down. It then puts
 * the entered text and the channel into MultiViewActivity's static fields and asks the main camera
 * to remove the channel. Cancel only closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.ralbezo.InputDialogListener;
import com.tutk.IOTC.AVIOCTRLDEFs;

class CameraRemoveListener implements InputDialogListener
{
    CameraRemoveListener(MultiViewActivity activity, int channel)
    {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog, String oldPassword)
    {
        MyCamera targetCamera = null;
        // The loop has no break, so when several entries share the channel, the last match is
        // used. With no match, nothing is torn down or sent.
        for (int i = 0; i < MultiViewActivity.channelList.size(); i++){
            if(MultiViewActivity.channelList.get(i).getChannel() == channel) {
                targetCamera = MultiViewActivity.cameraList.get(i);

            }
        }

        if (targetCamera != null)
        {
            // The wrong-password flag (the 1577 reply then re-adds the channel) is set before
            // teardown; show, listener, session and connection are stopped in that order.
            activity.isWrongPwd = true;

            targetCamera.stopShow(0);
            targetCamera.unregisterIOTCListener(activity);
            targetCamera.stop(0);
            targetCamera.disconnect();
            // The typed text goes into emptyValue and the channel into deleteIndex. This is shared
            // state that later steps read.
            MultiViewActivity.emptyValue = oldPassword;
            MultiViewActivity.deleteIndex = channel;
            activity.showMessage(activity.getText(2131231405), 200000, true);

            // Sends IO control type 1576 on session 0 with the channel read back from deleteIndex.
            activity.mainCamera.sendIOCtrl(0, 1576, AVIOCTRLDEFs.SMsgAVIoctrlRemoveCameraReq.parseContent(MultiViewActivity.deleteIndex));
        }
        // The dialog closes on every confirm, whether or not a camera was found.
        dialog.dismiss();
    }

    final MultiViewActivity activity;

    private final int channel;
}
