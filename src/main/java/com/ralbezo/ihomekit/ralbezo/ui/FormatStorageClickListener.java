/*
 * Click handler in the storage dialog. It sends the camera a format-external-storage request,
 * saves the checkbox state into the device settings and into the database under its uid, and
 * closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

class FormatStorageClickListener implements View.OnClickListener
{
    FormatStorageClickListener(MultiViewActivity activity, Camera camera, DeviceInfo settings, CheckBox checkBox, AlertDialog dialog)
    {
        this.activity = activity;
        this.camera = camera;
        this.settings = settings;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Sends IO control type 896 on session 0, with argument 0 passed to
        // FormatExtStorageReq.parseContent.
        camera.sendIOCtrl(0, 896, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));

        // The checkbox state is written both to the in-memory settings and to the database, so the
        // two agree after this click.
        settings.sdcardAlertEnabled = checkBox.isChecked();
        DatabaseHelper helper = new DatabaseHelper(activity);
        helper.setRemember(settings.uid, settings.sdcardAlertEnabled);
        dialog.dismiss();
    }

    final MultiViewActivity activity;
    private final Camera camera;
    private final DeviceInfo settings;
    private final CheckBox checkBox;
    private final AlertDialog dialog;
}
