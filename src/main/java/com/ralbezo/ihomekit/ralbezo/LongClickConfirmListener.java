package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

/**
 * Confirms the long-press removal of the device on the current page: the device is deleted as the
 * camera menu deletes it, and its page leaves the pager.
 */
class LongClickConfirmListener implements ConfirmDialogListener {
	final SingleMainActivity activity;

	LongClickConfirmListener(SingleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		int page = SingleMainActivity.currentPage;
		// A page past the camera list deletes nothing, but the dialog still closes.
		if (page < SingleMainActivity.cameras.size()) {
			SingleMainActivity.currentCamera = SingleMainActivity.cameras.get(page);
			SingleMainActivity.currentRecord = SingleMainActivity.records.get(page);
			// BUTTON_POSITIVE makes it act as the menu's confirm press.
			new DeleteDeviceClickListener(new SingleMainMenuListener(activity)).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		dialog.dismiss();
	}
}
