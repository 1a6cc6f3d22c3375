/*
 * Callbacks for the exit-confirmation dialog. Cancel only dismisses the dialog, while confirm
 * calls activity.exitApp() before dismissing it.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

class CloseDialogListener implements ConfirmDialogListener
{
	final NeoSingleMainActivity activity;
	
	CloseDialogListener(final NeoSingleMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog)
	{
		activity.exitApp();
		dialog.dismiss();
	}

}
