/*
 * Handles the rename dialog for one channel. An empty name raises an alert. Otherwise a wait
 * message is shown, the channel and name are stored in MultiViewActivity's static fields, and the
 * main camera is sent a set-name request. Nothing happens when mainCamera is null.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.ralbezo.InputDialogListener;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

class CameraRenameListener implements InputDialogListener
{
    CameraRenameListener(MultiViewActivity activity, int channel)
    {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog, String newName)
    {
        dialog.dismiss();
        // The dialog is dismissed before the check, so after an empty name the user must reopen it
        // to try again.
        if (newName.length() == 0)
        {
            SingleMainActivity.showAlertDialog(activity, activity.getText(2131231187), activity.getText(2131231449), activity.getText(2131230997));
            return;
        }
        else if (activity.mainCamera != null)
        {
            activity.showMessage(activity.getText(2131231405), 200000, true);

            MultiViewActivity.resultIndex = channel;
            // The password flow writes the same static field, so its content comes from whichever
            // flow ran last.
            MultiViewActivity.emptyValue = newName;

            LogUtil.logVerbose(activity, "Modify Name = " + newName);

            // Sends IO control type 1580 on session 0, with the channel and name encoded by
            // SetIPCNameReq.parseContent.
            activity.mainCamera.sendIOCtrl(0, 1580, AVIOCTRLDEFs.SMsgAVIoctrlSetIPCNameReq.parseContent(channel, newName));
            return;
        }
    }

    final MultiViewActivity activity;
    private final int channel;
}
