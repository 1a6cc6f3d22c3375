/*
 * On confirm, reconnects the activity's camera to the selected device with its stored view account
 * and password. It then requests the defense state for the device's channel with message code
 * 1152. Cancel only closes the dialog.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.ralbezo.ConfirmDialogListener;
import com.tutk.IOTC.AVIOCTRLDEFs;

class SensorDefenseConfirmListener implements ConfirmDialogListener {

	final SensorActivity activity;

	SensorDefenseConfirmListener(SensorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		// Disconnect runs before connect, so the camera opens a new session for this device's uid
		// before start logs in.
		activity.camera.disconnect();
		activity.camera.connect(activity.selectedDevice.uid);
		activity.camera.start(0,
				activity.selectedDevice.viewAccount, activity.selectedDevice.viewPassword);
		activity.camera.sendIOCtrl(
				0,
				1152,
				AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(
						activity.selectedDevice.channel));
		dialog.dismiss();
	}

}
