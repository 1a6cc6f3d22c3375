package com.ralbezo.ihomekit.senson2.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.ralbezo.InputDialogListener;
import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * Retries the connection with the entered password, then saves it locally.
 */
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
		// The password is stored on the device entry before start, so later reconnects use it.
		activity.selectedDevice.password = inputText;
		activity.camera.start(0,
				activity.selectedDevice.username, inputText);
		activity.camera.sendIOCtrl(
				0,
				1152,
				AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(
						activity.selectedDevice.deviceIndex));
		// Writes a new sensor row with the entered password; the two empty strings fill fields
		// with no value here.
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		dbHelper.insertSensor(activity.selectedDevice.name,
				activity.selectedDevice.uid, activity.selectedDevice.type, "", "",
				activity.selectedDevice.username, inputText,
				activity.selectedDevice.productType,
				activity.selectedDevice.deviceIndex, activity.selectedDevice.channelNo);
		dialog.dismiss();
	}

}
