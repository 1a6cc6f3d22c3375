/*
 * On confirm, rebuilds the camera session for the activity's device. It disconnects, connects by
 * uid, starts channel 0 with the stored view account and password, then sends ioctrl 1152 for the
 * device channel. Cancel only dismisses the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

class DefenseReconnectListener implements ConfirmDialogListener {
	final NeoSettingActivity activity;
	
	DefenseReconnectListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(final DialogInterface di) {
		di.dismiss();
	}
	
	@Override
	public void onConfirm(final DialogInterface di) {
		// The old session must be dropped before connecting again, and start must come before the
		// request is sent.
		this.activity.camera.disconnect();
		this.activity.camera.connect(this.activity.device.uid);
		this.activity.camera.start(0,
								   this.activity.device.viewAccount, 
								   this.activity.device.viewPassword);
		this.activity.camera.sendIOCtrl(0,
										1152,
										AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(this.activity.device.channel));
		di.dismiss();
	}
}
