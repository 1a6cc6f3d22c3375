/*
 * Takes a new view password from an input dialog and reconnects the activity's camera with it. It
 * then requests ioctrl 1152 for the device channel and writes the device row back to the database
 * with that password.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

class PasswordInputListener2 implements InputDialogListener {
	final NeoSettingActivity activity;
	
	PasswordInputListener2(final NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(final DialogInterface di) {
		di.dismiss();
	}
	
	@Override
	public void onConfirm(final DialogInterface di, final String input) {
		this.activity.camera.disconnect();
		this.activity.camera.connect(this.activity.device.uid);
		// The password is set on the in-memory device before the session starts. The database
		// update below passes the same input, with empty strings in two of its fields.
		this.activity.device.viewPassword = input;
		this.activity.camera.start(0,
								   this.activity.device.viewAccount, 
								   input);
		this.activity.camera.sendIOCtrl(0,
										1152,
										AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(this.activity.device.channel));
		new com.ralbezo.ihomekit.DatabaseHelper(this.activity).updateDevice(
				this.activity.device.dbId, this.activity.device.uid,
				this.activity.device.nickName, "", "",
				this.activity.device.viewAccount, input, 
				this.activity.device.eventNotification, this.activity.device.channel, this.activity.device.videoQuality);
		di.dismiss();
	}
}
