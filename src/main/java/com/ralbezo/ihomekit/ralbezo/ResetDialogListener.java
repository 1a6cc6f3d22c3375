package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

/**
 * When confirmed, stops every camera before the devices are reset, so no session is left pointing
 * at a removed device.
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
		activity.resetDevices();
		
		dialog.dismiss();
	}
}
