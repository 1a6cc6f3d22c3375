/*
 * Handles the camera password dialog: cancel only closes it, while confirm reopens the camera
 * session with the typed password, sends a GetDefenseReq request for the device's channel and
 * saves the new password in the device database.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.tutk.IOTC.AVIOCTRLDEFs;

/** 相机密码输入对话框回调，确认后重连相机。 */
class CameraPasswordListener implements InputDialogListener {
    /**
     * Supplies the camera, the device record and the activity that opens the database.
     */
    final DeviceItemClickListener host;

    CameraPasswordListener(DeviceItemClickListener host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog, String input) {
        host.camera.disconnect();
        host.camera.connect(host.device.uid);
        // The device record takes the new password before start, so it matches what is saved
        // below.
        host.device.viewPassword = input;
        host.camera.start(0, host.device.viewAccount, input);
        host.camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(host.device.channel));
        DatabaseHelper db = new DatabaseHelper(host.activity);
        db.updateDevice(host.device.dbId, host.device.uid, host.device.nickName, "", "", host.device.viewAccount, input, host.device.eventNotification, host.device.channel, host.device.videoQuality);
        dialog.dismiss();
    }

}
