/*
 * Confirm/cancel handler used by DeviceItemClickListener2. Confirm reconnects the owner's camera
 * to its device uid, starts channel 0 with the stored view credentials, requests the defense state
 * for the device's channel and logs the request against the owner's activity. Cancel only closes
 * the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

class DefenseRequestRetryListener implements ConfirmDialogListener {
    final DeviceItemClickListener2 owner;

    DefenseRequestRetryListener(DeviceItemClickListener2 owner){
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        owner.camera.disconnect();//SDK断开摄像头
        owner.camera.connect(owner.device.uid);//SDK连接摄像头
        owner.camera.start(0, owner.device.viewAccount, owner.device.viewPassword);
        owner.camera.sendIOCtrl(0, 1152 //发送IOCTRL获得防盗信息
                , AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(owner.device.channel));
        LogUtil.logInfo(owner.activity, "IOTYPE_USER_IPCAM_GET_DEFENSE_REQ");
        dialog.dismiss();
    }
}
