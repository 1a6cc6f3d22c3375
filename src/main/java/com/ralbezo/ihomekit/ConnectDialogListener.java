/*
 * Receives the answer to the password prompt shown after a wrong-password status. On confirm it
 * reconnects the shared camera with the new password and stores that password in deviceInfo and in
 * the database row. It also sends the device-info, environment and optical-zoom requests built
 * from the AVIOCTRLDEFs structs. On cancel it only closes the dialog.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.ralbezo.InputDialogListener;
import com.tutk.IOTC.AVIOCTRLDEFs;

class ConnectDialogListener implements InputDialogListener {

	final LiveViewHandler handler;

	ConnectDialogListener(LiveViewHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog, String newPsd) {
		LiveViewActivity.camera.connect(LiveViewActivity.deviceInfo.uid);
		LiveViewActivity.deviceInfo.viewPassword = newPsd;

		LiveViewActivity.camera.start(0, LiveViewActivity.deviceInfo.viewAccount, newPsd);
		LiveViewActivity.camera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
		LiveViewActivity.camera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq.parseContent(LiveViewActivity.deviceInfo.channel));
		LiveViewActivity.camera.sendIOCtrl(0, 1111, AVIOCTRLDEFs.SMsgAVIoctrlGetIsOptZoomReq.parseContent(LiveViewActivity.deviceInfo.channel));
		DatabaseHelper db = new DatabaseHelper(handler.activity);
		// Rewrites the whole database row from the current deviceInfo fields plus the new
		// password, with two fields passed as empty strings.
		db.updateDevice(LiveViewActivity.deviceInfo.dbId, LiveViewActivity.deviceInfo.uid, LiveViewActivity.deviceInfo.nickName, "", "", LiveViewActivity.deviceInfo.viewAccount, newPsd, LiveViewActivity.deviceInfo.eventNotification, LiveViewActivity.deviceInfo.channel, LiveViewActivity.deviceInfo.videoQuality);

		dialog.dismiss();
	}
}
