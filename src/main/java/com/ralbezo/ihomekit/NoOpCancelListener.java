/*
 * Cancel handler for the remove-device confirmation. It does nothing, and AlertDialog's own button
 * handling closes the dialog.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnClickListener {
	final SecurityMenuListener owner;

	NoOpCancelListener(SecurityMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
