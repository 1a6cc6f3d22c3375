/*
 * Listener for the exit confirmation: cancelling only dismisses the dialog, while confirming calls
 * the activity's exitApp and then dismisses it.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

class MainConfirmListener implements ConfirmDialogListener {
	final SingleMainActivity activity;

	MainConfirmListener(SingleMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
	@Override
	public void onConfirm(DialogInterface dialog) {
		activity.exitApp();
		dialog.dismiss();
	}
}
