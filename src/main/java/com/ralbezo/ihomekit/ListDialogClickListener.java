/*
 * Maps a tapped row index to its ListDialogItem and passes that entry's id to the dialog's
 * listener, when one is set.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class ListDialogClickListener implements DialogInterface.OnClickListener {
	final OptionsMenuDialog owner;

	ListDialogClickListener(OptionsMenuDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		
		ListDialogItem item = (ListDialogItem) owner.adapter.getItem(which);
		if (owner.listener != null)
			owner.listener.onItemSelected(item.id);
	}
}
