/*
 * OK button handler for a dialog shown by GuidePageActivity; a click only dismisses the dialog
 * that was clicked.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {
	final GuidePageActivity activity;

	ErrorDialogOkListener(GuidePageActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}
}
