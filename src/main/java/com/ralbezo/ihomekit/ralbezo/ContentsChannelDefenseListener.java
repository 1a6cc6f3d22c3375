/*
 * Confirm/cancel handler for a dialog on ContentsChannelActivity. Cancel only closes the dialog.
 * Confirm drops and reopens the SDK connection for the activity's current device, starts channel 0
 * with the device's view account and password, and requests the defense state for the device's
 * channel.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

class ContentsChannelDefenseListener implements ConfirmDialogListener {

    final ContentsChannelActivity activity;

    ContentsChannelDefenseListener(ContentsChannelActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        activity.currentCamera.disconnect();//SDK断开摄像头
        activity.currentCamera.connect(activity.currentDevice.uid);//SDK连接摄像头
        activity.currentCamera.start(0, activity.currentDevice.viewAccount, activity.currentDevice.viewPassword);
        activity.currentCamera.sendIOCtrl(0, 1152 //发送IOCTRL获得防盗信息
                , AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(activity.currentDevice.channel));
        // The dialog closes only after the request has been queued on the camera.
        dialog.dismiss();
    }
}
