/*
 * Single-button listener that only closes the dialog it receives.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

class DeviceDismissListener implements SingleButtonListener {
	final ContentsDeviceActivity	activity;

	DeviceDismissListener(ContentsDeviceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onConfirm(DialogInterface dialog)
	{
		dialog.dismiss();
	}

}
