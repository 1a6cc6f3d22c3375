/*
 * On confirm, opens a new camera session to the selected device with its stored account and
 * password. It then asks for that channel's defense state with message code 1152 on channel 0.
 * Cancel just dismisses the dialog.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.ralbezo.ConfirmDialogListener;
import com.tutk.IOTC.AVIOCTRLDEFs;

class SensorDefenseDialogListener implements ConfirmDialogListener {

	final SensorActivity activity;

	SensorDefenseDialogListener(SensorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		// The existing connection is dropped first, so connect and start run against the selected
		// device's uid and credentials.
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
