/*
 * Confirm handler that restarts the device activity's camera session with the saved uid, account
 * and password, then sends a GetDefense request for the device's channel. Cancel only closes the
 * dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

class DeviceReconnectListener implements ConfirmDialogListener {
	final ContentsDeviceActivity	activity;

	DeviceReconnectListener(ContentsDeviceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onConfirm(DialogInterface dialog)
	{
		activity.camera.disconnect();
		activity.camera.connect(activity.device.uid);
		activity.camera.start(0, activity.device.viewAccount, activity.device.viewPassword);
		activity.camera.sendIOCtrl(0, 1152,
                AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(activity.device.channel));
		dialog.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}
}
