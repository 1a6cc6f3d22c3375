/*
 * Confirm-dialog listener that reconnects the activity's camera and sends ioctrl 1152 again for
 * the device channel; cancel just closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

class DefenseRetryListener implements ConfirmDialogListener {
	final NeoSettingActivity activity;
	
	DefenseRetryListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(final DialogInterface di) {
		di.dismiss();
	}
	
	@Override
	public void onConfirm(final DialogInterface di) {
		// The order is disconnect, connect by uid, then open channel 0 with the saved view account
		// and password; only after that does the request go out.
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
