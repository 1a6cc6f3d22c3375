/*
 * Handles the password dialog for one channel of the multi-view screen. An empty entry only raises
 * an alert. Otherwise the channel and new password are stored in MultiViewActivity's static
 * fields, a wait message is shown, and the main camera gets a set-user-info request for that
 * channel. The matching camera's page is then reset by its UID.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.ralbezo.InputDialogListener;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

class CameraPasswordListener implements InputDialogListener
{
    CameraPasswordListener(MultiViewActivity activity, int channel)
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
    public void onConfirm(DialogInterface dialog, String newPassword)
    {
        dialog.dismiss();
        // The dialog is already dismissed, so an empty password ends the flow with an alert and
        // sends no request. When mainCamera is null, nothing further happens.
        if (newPassword.length() == 0)
        {
            SingleMainActivity.showAlertDialog(activity, activity.getText(2131231187), activity.getText(2131231451), activity.getText(2131230997));
            return;
        }
        else if (activity.mainCamera != null)
        {
            MyCamera targetCamera;
            int index;
            MultiViewActivity.resultIndex = channel;
            // The new password is stored in emptyValue, the same static field the rename flow
            // uses, for ReconnectTask to apply later.
            MultiViewActivity.emptyValue = newPassword;
            LogUtil.logError(activity,"<----------------------------------------- modifyPassword() ------------------------------------------>");
            LogUtil.logError(activity,"oneChannel = " + MultiViewActivity.resultIndex);
            // find the camera bound to the target channel
            index = -1;
            // Looks in channelList for the entry whose channel number equals the target, then
            // reads cameraList at the same index. The two lists must therefore stay aligned
            // position by position.
            for (int i = 0; i < MultiViewActivity.channelList.size(); i++)
            {
                if (MultiViewActivity.channelList.get(i).getChannel() == MultiViewActivity.resultIndex)
                {
                    index = i;
                    LogUtil.logError(activity,"cameraList.get(i).getUID() = " + MultiViewActivity.cameraList.get(i).getUID());
                    break;
                }
            }
            targetCamera = MultiViewActivity.cameraList.get(index);
            activity.showMessage(activity.getText(2131231405), 200000, true);
            // Sends IO control type 1578 on session 0, with the channel number and new password
            // encoded by SetUserInfoReq.parseContent.
            activity.mainCamera.sendIOCtrl(0, 1578, AVIOCTRLDEFs.SMsgAVIoctrlSetUserInfoReq.parseContent(channel, newPassword));

            // The target camera's page is reset right after the request goes out, without waiting
            // for an answer from the device.
            MultiViewActivity.pageAdapter.resetPage(targetCamera.getUID());
            return;
        }
    }

    final MultiViewActivity activity;
    /**
     * This is the channel number the dialog was opened for. It is matched against getChannel()
     * values and is not used as a list index.
     */
    private final int channel;
}
