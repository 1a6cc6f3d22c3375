/*
 * The confirm action for DeviceItemClickListener2's default-password notice. It opens
 * UpdatePwdActivity for a result with request code 1 and passes the device's uid and uuid under
 * the keys "uid" and "uuid". Cancel only closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class UpdatePasswordItemListener implements ConfirmDialogListener {

	final DeviceItemClickListener2 owner;

	UpdatePasswordItemListener(DeviceItemClickListener2 owner) {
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
