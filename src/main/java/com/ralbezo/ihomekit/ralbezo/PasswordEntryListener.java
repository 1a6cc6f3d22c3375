/*
 * Handles the password prompt opened by DeviceActionClickListener. On confirm it reconnects the
 * owner's camera with the typed password, requests the device's defense state and saves the new
 * password to the database.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

class PasswordEntryListener implements InputDialogListener {

	final DeviceActionClickListener owner;

	PasswordEntryListener(DeviceActionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog, String new_name) {
		// The session is dropped and reopened by uid. The record and the camera both receive the
		// new password before start, so all three use the same value.
		owner.camera.disconnect();
		owner.camera.connect(owner.device.uid);
		owner.device.viewPassword = new_name;
		owner.camera.setPassword(new_name);
		owner.camera.start(0, owner.device.viewAccount, new_name);
		owner.camera
				.sendIOCtrl(
						0,
						1152,
						AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(owner.device.channel));
		LogUtil.logInfo(owner.activity,
				"IOTYPE_USER_IPCAM_GET_DEFENSE_REQ");
		// Update password
		DatabaseHelper dbHelper = new DatabaseHelper(
				owner.activity);
		// The other device fields are passed through from the record unchanged, with two empty
		// strings in their fixed argument slots.
		dbHelper.updateDevice(owner.device.dbId, owner.device.uid,
				owner.device.nickName, "", "", owner.device.viewAccount,
				new_name, owner.device.eventNotification, owner.device.channel,
				owner.device.videoQuality);
		dialog.dismiss();
	}

}
