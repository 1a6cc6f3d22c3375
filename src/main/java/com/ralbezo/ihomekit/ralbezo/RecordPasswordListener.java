/*
 * Password dialog callback for the recording screen: confirm reopens the activity's camera session
 * with the typed password, sends a GetDefenseReq request for the device's channel, and writes the
 * new password to the device database.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;
import android.content.DialogInterface;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.tutk.IOTC.AVIOCTRLDEFs;

class RecordPasswordListener implements InputDialogListener {
    final RecordActivity activity;
    /**
     * Used only to open the DatabaseHelper in onConfirm, and passed in separately from the
     * activity.
     */
    private final Context context;

    RecordPasswordListener(RecordActivity activity, Context context) {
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
        // Set first, so the device object already holds the password that start uses and that is
        // saved below.
        activity.device.viewPassword = input;
        activity.camera.start(0, activity.device.viewAccount, input);
        activity.camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(activity.device.channel));
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        databaseHelper.updateDevice(activity.device.dbId, activity.device.uid, activity.device.nickName, "", "", activity.device.viewAccount, input, activity.device.eventNotification, activity.device.channel, activity.device.videoQuality);
        dialog.dismiss();
    }

}
