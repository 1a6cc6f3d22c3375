/*
 * On confirm, sends ioctrl 1539 with a zero int payload and closes the dialog. It then shows a
 * two-second, non-cancelable reset message and starts ResetTask on a new thread. Cancel only
 * closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.IntByteConverter;

class ResetConfirmListener implements ConfirmDialogListener {
	final ResetClickListener listener;
	
	ResetConfirmListener(final ResetClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onConfirm(final DialogInterface di) {
		this.listener.activity.camera.sendIOCtrl(
				0, 
				1539,
				IntByteConverter.intToBytes(0));
		di.dismiss();
		this.listener.activity.showProgress(this.listener.activity.getText(R.string.reset_doorbell_processing), 2000, false);
		new Thread(new ResetTask(this)).start();
	}
	
	@Override
	public void onCancel(final DialogInterface di) {
		di.dismiss();
	}
}
