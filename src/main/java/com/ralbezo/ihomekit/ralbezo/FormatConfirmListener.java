/*
 * Answers the storage-format confirmation built by FormatStorageClickListener. On confirm it sends
 * ioctrl 1158 with a zero argument through the activity's camera. Both buttons dismiss the held
 * ConfirmDialog, and also the passed DialogInterface when one is given.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

class FormatConfirmListener implements ConfirmDialogListener {
	final FormatStorageClickListener listener;
	
	private final ConfirmDialog dialog;
	
	FormatConfirmListener(final FormatStorageClickListener listener, final ConfirmDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public void onConfirm(final DialogInterface di) {
		this.listener.activity.camera.sendIOCtrl(
				0,
				1158,
				AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
		this.dialog.dismiss();
		if (di != null) {
			di.dismiss();
		}
	}
	
	@Override
	public void onCancel(final DialogInterface di) {
		this.dialog.dismiss();
		if (di != null) {
			di.dismiss();
		}
	}
}
