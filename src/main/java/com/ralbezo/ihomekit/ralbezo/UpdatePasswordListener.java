/*
 * Used by DeviceActionClickListener when an online device's view password is "admin". Confirming
 * starts UpdatePwdActivity with request code 1, carrying the device's uid and uuid, and then
 * dismisses the dialog; cancelling only dismisses it.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class UpdatePasswordListener implements ConfirmDialogListener {

	final DeviceActionClickListener owner;

	UpdatePasswordListener(DeviceActionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();

	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("uid", owner.device.uid);
		bundle.putString("uuid", owner.device.uuid);
		intent.putExtras(bundle);
		intent.setClass(owner.activity, UpdatePwdActivity.class);
		owner.activity.startActivityForResult(intent, 1);
		dialog.dismiss();
	}

}
