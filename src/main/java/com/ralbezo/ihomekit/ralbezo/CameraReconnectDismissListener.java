/*
 * Confirm handler for a per-channel reconnect prompt. Confirming restarts the camera session for
 * that channel, and cancelling only closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.MyCamera;

class CameraReconnectDismissListener implements ConfirmDialogListener
{
	final ContentsChannelActivity	activity;
	private final int				channel;

	CameraReconnectDismissListener(ContentsChannelActivity activity, int channel)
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
	public void onConfirm(DialogInterface dialog)
	{
		// The channel number is used directly as the index into cameraList. The dialog is closed
		// whether or not a camera is found there.
		MyCamera camera = (MyCamera) ContentsChannelActivity.cameraList.get(channel);
		if (camera != null)
		{
			camera.disconnect();
			camera.connect(camera.getUID());
			camera.start(0, "admin", camera.getPassword());
			dialog.dismiss();
		}
		dialog.dismiss();
	}

}
