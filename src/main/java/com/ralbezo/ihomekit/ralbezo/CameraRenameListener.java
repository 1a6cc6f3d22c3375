/*
 * Handles the rename dialog for one channel. An empty name shows an alert; otherwise a rename
 * request goes out through the activity's current camera while a loading dialog is shown.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

class CameraRenameListener implements InputDialogListener
{
	final ContentsChannelActivity	activity;
	private final int				channel;

	CameraRenameListener(ContentsChannelActivity activity, int channel)
	{
		this.activity = activity;
		this.channel = channel;
	}

	@Override
	public void onConfirm(DialogInterface dialog, String data)
	{
		dialog.dismiss();
		if (data.length() == 0)
			SingleMainActivity.showAlertDialog(activity, activity.getText(2131231187), activity.getText(2131231449),
																	activity.getText(2131230997));
		else if (activity.currentCamera != null)
		{
			activity.showLoading(activity.getText(2131231405), 200000, true);
			// The channel and the new name are stored in the activity's static fields, and
			// oneCamPwd receives the name here, not a password.
			ContentsChannelActivity.oneChannel = channel;
			ContentsChannelActivity.oneCamPwd = data;
			LogUtil.logVerbose(activity, "Modify Name = " + data);
			activity.currentCamera.sendIOCtrl(0, 1580, AVIOCTRLDEFs.SMsgAVIoctrlSetIPCNameReq.parseContent(channel, data));
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}

}
