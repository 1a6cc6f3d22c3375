/*
 * Confirm handler that reconnects the camera for one channel; cancelling only closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.MyCamera;

class CameraReconnectListener implements ConfirmDialogListener
{
	final ContentsChannelActivity	activity;
	private final int				channel;

	CameraReconnectListener(ContentsChannelActivity activity, int channel)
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
		// The channel number is the index into cameraList, and the dialog is dismissed only when
		// that entry is not null.
		MyCamera camera = (MyCamera) ContentsChannelActivity.cameraList.get(channel);
		if (camera != null)
		{
			camera.disconnect();
			camera.connect(camera.getUID());
			// The session is rebuilt in a fixed order: disconnect, connect by UID, then start with
			// a fixed account and the camera's stored password.
			camera.start(0, "admin", camera.getPassword());
			dialog.dismiss();
		}
	}

}
