/*
 * OK-button handler for NameInputFilter's warning dialog; it only closes the dialog.
 */
package com.ralbezo.ihomekit.util;

import android.content.DialogInterface;

class InvalidInputDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
