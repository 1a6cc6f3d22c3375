/*
 * Password dialog callback for the remote-control screen with the same steps as
 * RecordPasswordListener: the camera session is reopened with the typed password, a GetDefenseReq
 * request for the device's channel is sent, and the password is saved to the device database.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;
import android.content.DialogInterface;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.tutk.IOTC.AVIOCTRLDEFs;

class RemoteControlPasswordListener implements InputDialogListener {
    final RemoteControlActivity activity;
    private final Context context;

    RemoteControlPasswordListener(RemoteControlActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog, String input) {
        activity.camera.disconnect();
        activity.camera.connect(activity.device.uid);
        // Set before start, so the device object already holds the password the new session uses
        // and the one written below.
        activity.device.viewPassword = input;
        activity.camera.start(0, activity.device.viewAccount, input);
        activity.camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(activity.device.channel));
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        databaseHelper.updateDevice(activity.device.dbId, activity.device.uid, activity.device.nickName, "", "", activity.device.viewAccount, input, activity.device.eventNotification, activity.device.channel, activity.device.videoQuality);
        dialog.dismiss();
    }

}
