package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;
import android.content.DialogInterface;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.tutk.IOTC.AVIOCTRLDEFs$SMsgAVIoctrlGetDefenseReq;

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
        activity.device.password = input;
        activity.camera.start(0, activity.device.account, input);
        activity.camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs$SMsgAVIoctrlGetDefenseReq.parseContent(activity.device.channel));
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        databaseHelper.updateDevice(activity.device.id, activity.device.uid, activity.device.name, "", "", activity.device.account, input, activity.device.settingFlag, activity.device.channel, activity.device.settingValue);
        dialog.dismiss();
    }

}
