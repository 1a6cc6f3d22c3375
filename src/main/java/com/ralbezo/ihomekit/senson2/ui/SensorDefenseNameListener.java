/*
 * Takes a password typed into an input dialog and reconnects the camera with it. It then requests
 * the defense state for the selected channel and writes the password into the device's database
 * row. Cancel only closes the dialog.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.ralbezo.InputDialogListener;
import com.tutk.IOTC.AVIOCTRLDEFs;

class SensorDefenseNameListener implements InputDialogListener {

	final SensorActivity activity;
	private final Context context;

	SensorDefenseNameListener(SensorActivity activity, Context c) {
		this.activity = activity;
		this.context = c;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog, String inputText) {
		activity.camera.disconnect();
		activity.camera.connect(activity.selectedDevice.uid);
		// The new password is stored on the in-memory device before start. Later reconnects from
		// this activity, such as SensorDefenseConfirmListener, therefore use it too.
		activity.selectedDevice.viewPassword = inputText;
		activity.camera.start(0,
				activity.selectedDevice.viewAccount, inputText);
		activity.camera.sendIOCtrl(
				0,
				1152,
				AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(
						activity.selectedDevice.channel));
		// Saves the entered password on the device row; the two empty strings fill fields
		// with no value here.
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		// The row is found by the device's dbId, and the other columns are taken from the
		// in-memory device.
		dbHelper.updateDevice(activity.selectedDevice.dbId,
				activity.selectedDevice.uid, activity.selectedDevice.nickName, "", "",
				activity.selectedDevice.viewAccount, inputText,
				activity.selectedDevice.eventNotification,
				activity.selectedDevice.channel, activity.selectedDevice.videoQuality);
		dialog.dismiss();
	}

}
