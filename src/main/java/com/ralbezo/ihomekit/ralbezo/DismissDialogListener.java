/*
 * Single-button dialog callback that only dismisses the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

class DismissDialogListener implements SingleButtonListener
{	
	@Override
	public void onConfirm(DialogInterface dialog)
	{
		dialog.dismiss();
	}
}
