/*
 * Used by DeviceActionClickListener for guard modes other than 1. Confirming sends the set-defense
 * request carrying the owner's guardMode over channel 0 and then closes the dialog; cancelling
 * only closes it.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

class SetDefenseListener implements ConfirmDialogListener {

	final DeviceActionClickListener owner;

	SetDefenseListener(DeviceActionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();

	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		owner.camera.sendIOCtrl(
				0,
				1154,
				AVIOCTRLDEFs.SMsgAVIoctrlSetDefenseReq.parseContent(owner.guardMode));
		dialog.dismiss();
	}

}
