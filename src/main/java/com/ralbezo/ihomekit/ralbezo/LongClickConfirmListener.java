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
		if (page < SingleMainActivity.cameras.size()) {
			SingleMainActivity.currentCamera = SingleMainActivity.cameras.get(page);
			SingleMainActivity.currentRecord = SingleMainActivity.records.get(page);
			new DeleteDeviceClickListener(new SingleMainMenuListener(activity)).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			activity.pageViews.remove(page);
			if (SingleMainActivity.cameras.size() == 0) {
				activity.pageViews.add(activity.createDeviceView(null, null));
			}
			SingleMainActivity.currentPage = 0;
			activity.pagerAdapter.notifyDataSetChanged();
			SingleMainActivity.indicator.notifyDataSetChanged();
		}
		dialog.dismiss();
	}
}
