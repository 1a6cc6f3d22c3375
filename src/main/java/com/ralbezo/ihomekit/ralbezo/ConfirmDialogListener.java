/*
 * Callbacks for a confirm dialog's positive and negative buttons, each given the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

public interface ConfirmDialogListener {

	void onConfirm(DialogInterface dialog);
	void onCancel(DialogInterface dialog);
}
