/*
 * Handles an InputDialog that asks again for a device's password. Confirm reconnects the owner's
 * camera to the device uid, stores the typed password on both device and camera before start so
 * the new session uses it, and requests the defense state for the device's channel. It then logs
 * the request and writes the full device row, including the new password, through
 * DatabaseHelper.updateDevice. Cancel only closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

class PasswordRetryListener implements InputDialogListener {
    final DeviceItemClickListener2 owner;

    PasswordRetryListener(DeviceItemClickListener2 owner){
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog, String password) {
        owner.camera.disconnect();
        owner.camera.connect(owner.device.uid);
        // This assignment must come before start, which reads owner.device.viewPassword.
        owner.device.viewPassword = password;
        owner.camera.setPassword(owner.device.viewPassword);
        owner.camera.start(0, owner.device.viewAccount, owner.device.viewPassword);

        owner.camera.sendIOCtrl(0, 1152, //发送IOCTRL获得防盗信息
                AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(owner.device.channel));
        LogUtil.logInfo(owner.activity, "IOTYPE_USER_IPCAM_GET_DEFENSE_REQ");

        DatabaseHelper databaseHelper = new DatabaseHelper(owner.activity);
        // The database row is updated even though no reply from the camera has arrived yet.
        databaseHelper.updateDevice(owner.device.dbId, owner.device.uid,
                owner.device.nickName, "", "", owner.device.viewAccount,
                password, owner.device.eventNotification,
                owner.device.channel, owner.device.videoQuality);
        dialog.dismiss();
    }
}
