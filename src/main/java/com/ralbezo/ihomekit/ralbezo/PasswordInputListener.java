/*
 * On confirm, takes the typed password, reconnects the activity's camera with it and sends request
 * 1152 for the device channel. It then saves the password both on the in-memory device and through
 * DatabaseHelper before closing the dialog; cancel only closes it.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq;

class PasswordInputListener implements InputDialogListener {

	final ContentsDeviceActivity activity;
	PasswordInputListener(ContentsDeviceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog, String password) {
		
		activity.camera.disconnect();
		activity.camera.connect(activity.device.uid);
		// Stored on the shared device object so later reconnects from the activity use the new
		// password.
		activity.device.viewPassword = password;
		activity.camera.start(0, activity.device.viewAccount, password);
		activity.camera.sendIOCtrl(0, 1152, SMsgAVIoctrlGetDefenseReq.parseContent(activity.device.channel));
		
		DatabaseHelper dbHelper = new DatabaseHelper(activity);
		dbHelper.updateDevice(activity.device.dbId, activity.device.uid, activity.device.nickName, "", "", activity.device.viewAccount, password, activity.device.eventNotification, activity.device.channel, activity.device.videoQuality);
		
		dialog.dismiss();
	}
}
