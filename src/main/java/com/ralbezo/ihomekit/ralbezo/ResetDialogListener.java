package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

/**
 * When confirmed (logout), stops every camera, then clears the stored login and opens the login
 * screen; a login connects the cameras again.
 */
class ResetDialogListener implements ConfirmDialogListener
{
	final NeoSingleMainActivity activity;
	
	ResetDialogListener(final NeoSingleMainActivity activity)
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
		activity.stopAllCameras();
		activity.startLogin();
		
		dialog.dismiss();
	}
}
