/*
 * Click handler in the storage dialog that only saves the checkbox state. It sets
 * sdcardAlertEnabled on the device settings, stores the value in the database under the device
 * uid, and closes the dialog. Nothing is sent to the camera.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;

class RememberCheckClickListener implements View.OnClickListener
{
    RememberCheckClickListener(MultiViewActivity activity, DeviceInfo settings, CheckBox checkBox, AlertDialog dialog)
    {
        this.activity = activity;
        this.settings = settings;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        settings.sdcardAlertEnabled = checkBox.isChecked();
        DatabaseHelper helper = new DatabaseHelper(activity);
        helper.setRemember(settings.uid, settings.sdcardAlertEnabled);
        dialog.dismiss();
    }

    final MultiViewActivity activity;
    private final DeviceInfo settings;
    private final CheckBox checkBox;
    private final AlertDialog dialog;
}
