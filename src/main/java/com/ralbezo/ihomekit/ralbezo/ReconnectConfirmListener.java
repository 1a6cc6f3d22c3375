/*
 * Confirm handler that restarts the channel activity's current camera from the current device's
 * uid, account and password, then sends a GetDefense request for its channel. Cancel only closes
 * the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

class ReconnectConfirmListener implements ConfirmDialogListener
{
	final ContentsChannelActivity	activity;

	ReconnectConfirmListener(ContentsChannelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onConfirm(DialogInterface dialog)
	{
		activity.currentCamera.disconnect();
		activity.currentCamera.connect(activity.currentDevice.uid);
		activity.currentCamera.start(0, activity.currentDevice.viewAccount, activity.currentDevice.viewPassword);
		activity.currentCamera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(activity.currentDevice.channel));
		dialog.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}

}
