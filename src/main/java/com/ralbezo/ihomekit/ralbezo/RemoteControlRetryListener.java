/*
 * Confirm callback for the remote-control screen whose steps match RemoteControlReconnectListener:
 * reconnect with the stored credentials, then send the GetDefenseReq request.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

/** 主摄像头重连对话框回调，确认后重连相机并请求布防状态。 */
class RemoteControlRetryListener implements ConfirmDialogListener {
    final RemoteControlActivity activity;

    RemoteControlRetryListener(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        // The order disconnect, connect, start, sendIOCtrl means the request goes out only after
        // the session has been started with the stored credentials.
        activity.camera.disconnect();
        activity.camera.connect(activity.device.uid);
        activity.camera.start(0, activity.device.viewAccount, activity.device.viewPassword);
        activity.camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(activity.device.channel));
        dialog.dismiss();
    }

}
