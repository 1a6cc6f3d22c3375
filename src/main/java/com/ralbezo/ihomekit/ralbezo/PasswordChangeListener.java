/*
 * Handles the new-password dialog for one channel. Empty input shows an alert. Otherwise the
 * channel's own camera receives a password change built from its current and new passwords, and
 * seven seconds later PasswordDelayedTask sends the new password to the activity's current camera.
 * A loading dialog covers the wait.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

class PasswordChangeListener implements InputDialogListener
{
	final ContentsChannelActivity	activity;
	private final int				channel;

	PasswordChangeListener(ContentsChannelActivity activity, int channel)
	{
		this.activity = activity;
		this.channel = channel;
	}

	@Override
	public void onConfirm(DialogInterface dialog, String data)
	{
		dialog.dismiss();
		if (data.length() == 0)
			SingleMainActivity.showAlertDialog(activity, activity.getText(2131231187), activity.getText(2131231451),
																	activity.getText(2131230997));
		else if (activity.currentCamera != null)
		{
			String password;
			// The channel and the new password are also stored in the activity's static fields.
			ContentsChannelActivity.oneChannel = channel;
			ContentsChannelActivity.oneCamPwd = data;
			LogUtil.logError(activity,
								"<----------------------------------------- modifyPassword() ------------------------------------------>");
			LogUtil.logError(activity, "oneChannel = " + ContentsChannelActivity.oneChannel);
			MyCamera camera = null;
			// The camera is found by matching the channel in cameraInfoList and taking the same
			// index in cameraList, so the two lists must stay in step.
			for (int i = 0; i < ContentsChannelActivity.cameraInfoList.size(); i++)
			{
				if (((CameraInfo) ContentsChannelActivity.cameraInfoList.get(i)).getChannel() == ContentsChannelActivity.oneChannel)
				{
					camera = (MyCamera) ContentsChannelActivity.cameraList.get(i);
					LogUtil.logError(activity, "cameraList.get(i).getUID() = " + ((MyCamera) ContentsChannelActivity.cameraList.get(i)).getUID());
					break;
				}
			}

			activity.showLoading(activity.getText(2131231405), 200000, true);
			// The camera's stored password is sent as the old value alongside the new one.
			password = camera.getPassword();
			camera.sendIOCtrl(0, 818,
																				AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(password, data));
			// the new password is also sent to the gateway once the camera had time to apply it
			activity.messageHandler.postDelayed(new PasswordDelayedTask(this, channel, data), 7000L);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}

}
