/*
 * Confirm callback for the recording screen that reuses the activity's camera and device record,
 * reopening the session with the stored account and password.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

/** 录像摄像头重连对话框回调，确认后重连相机并请求布防状态。 */
class RecordCameraReconnectListener implements ConfirmDialogListener {
    final RecordActivity activity;

    RecordCameraReconnectListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        activity.camera.disconnect();
        activity.camera.connect(activity.device.uid);
        activity.camera.start(0, activity.device.viewAccount, activity.device.viewPassword);
        // The GetDefenseReq request for the device's channel is issued only after the session has
        // been started.
        activity.camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(activity.device.channel));
        dialog.dismiss();
    }

}
