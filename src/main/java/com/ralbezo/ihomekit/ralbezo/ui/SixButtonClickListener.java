package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.ralbezo.SixButtonListener;

/**
 * The slot menu of the multi-view: rename, force a new password (remove and re-add the channel),
 * play with a password, reconnect, delete and cancel. id is the hub channel of the slot; on an
 * empty slot (visible false) only cancel does something.
 */
class SixButtonClickListener implements SixButtonListener {
	final MultiViewActivity activity;
	private final boolean visible;
	private final int id;

	SixButtonClickListener(MultiViewActivity activity, boolean visible, int id) {
		this.activity = activity;
		this.visible = visible;
		this.id = id;
	}

	@Override
	public void onFirstButton(DialogInterface dialog) {
		// Every button closes the menu first, even on an empty slot.
		dialog.dismiss();
		if (visible) {
			activity.showRenameDialog(id);
		}
	}

	@Override
	public void onSecondButton(DialogInterface dialog) {
		dialog.dismiss();
		if (visible) {
			activity.removePage(id);
		}
	}

	@Override
	public void onThirdButton(DialogInterface dialog) {
		dialog.dismiss();
		if (visible) {
			activity.showPasswordDialog(id);
		}
	}

	/** Reconnects the slot's camera with the password it has. */
	@Override
	public void onFourthButton(DialogInterface dialog) {
		dialog.dismiss();
		if (visible) {
			for (int i = 0; i < MultiViewActivity.channelList.size(); i++) {
				if (MultiViewActivity.channelList.get(i).getChannel() == id) {
					// The last matching channel's password is used; with no match, emptyValue
					// keeps its earlier value.
					MultiViewActivity.emptyValue = MultiViewActivity.channelList.get(i).getPassword();
				}
			}
			// Both statics are set before reconnectByChannel is called.
			MultiViewActivity.resultIndex = id;
			activity.reconnectByChannel();
		}
	}

	@Override
	public void onFifthButton(DialogInterface dialog) {
		dialog.dismiss();
		if (visible) {
			activity.deleteCamera(id);
		}
	}

	@Override
	public void onSixthButton(DialogInterface dialog) {
		dialog.dismiss();
	}
}
