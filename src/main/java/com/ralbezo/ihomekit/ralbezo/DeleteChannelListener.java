/*
 * Confirm handler for deleting a channel. It closes the confirm dialog, stops and disconnects the
 * local camera for that channel, then sends a remove request through the activity's current camera
 * while a loading dialog is shown.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;
import android.util.Log;

import com.ralbezo.ihomekit.MyCamera;
import com.tutk.IOTC.AVIOCTRLDEFs;

class DeleteChannelListener implements ConfirmDialogListener
{
	final ContentsChannelActivity	activity;
	private final int				channel;

	DeleteChannelListener(ContentsChannelActivity activity, int channel)
	{
		this.activity = activity;
		this.channel = channel;
	}

	@Override
	public void onConfirm(DialogInterface dialog)
	{
		// Confirm and cancel both close activity.confirmDialog rather than the dialog passed in.
		activity.confirmDialog.dismiss();
		if (activity.currentCamera != null)
		{
			Log.i("AAAA", "del");

			activity.showLoading(activity.getText(2131231404), 200000, true);
			ContentsChannelActivity.selectedChannel = channel;
			// cameraInfoList and cameraList are read at the same index, so the two lists must stay
			// aligned. Only the first entry whose channel matches is torn down.
			for (int i = 0; i < ContentsChannelActivity.cameraInfoList.size(); i++)
			{
				if (((CameraInfo) ContentsChannelActivity.cameraInfoList.get(i)).getChannel() == channel)
				{
					((MyCamera) ContentsChannelActivity.cameraList.get(i)).unregisterIOTCListener(activity);
					((MyCamera) ContentsChannelActivity.cameraList.get(i)).stop(0);
					((MyCamera) ContentsChannelActivity.cameraList.get(i)).disconnect();
					break;
				}
			}
			activity.currentCamera.sendIOCtrl(0, 1576,
																				AVIOCTRLDEFs.SMsgAVIoctrlRemoveCameraReq.parseContent(channel));
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.confirmDialog.dismiss();
	}

}
