/*
 * On confirm, reconnects the activity's camera to the device uid with the stored view account and
 * password, sends request 1152 built from the device channel, then closes the dialog; cancel only
 * closes it.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq;

class DefenseDialogListener implements ConfirmDialogListener {

	final ContentsDeviceActivity activity;
	DefenseDialogListener(ContentsDeviceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		
		activity.camera.disconnect();
		activity.camera.connect(activity.device.uid);
		activity.camera.start(0, activity.device.viewAccount, activity.device.viewPassword);
		activity.camera.sendIOCtrl(0, 1152, SMsgAVIoctrlGetDefenseReq.parseContent(activity.device.channel));
		
		dialog.dismiss();
	}
}
