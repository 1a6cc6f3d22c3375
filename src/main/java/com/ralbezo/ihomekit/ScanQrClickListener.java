/*
 * Starts QR scanning for the add-device screen. It asks the package manager whether any activity
 * answers the external scanner intent. When none does, it shows a dialog offering a download;
 * otherwise it launches the scanner in QR mode with request code 0, so the result returns to the
 * activity's onActivityResult.
 */
package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.List;

class ScanQrClickListener implements View.OnClickListener
{
	final AddDeviceActivity activity;
	
	ScanQrClickListener(AddDeviceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() == 0)
		{
			new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert)
			        .setTitle(activity.getText(R.string.msg_no_scanner_installed))
			        .setMessage(activity.getText(R.string.msg_download_zxing_client))
			        .setPositiveButton(activity.getText(R.string.confirm_download_tag), new ConfirmDialogListener(this))
			        .setNegativeButton(activity.getText(R.string.cancel), new CancelScannerListener(this))
			        .show();
		}
		else
		{
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
			activity.startActivityForResult(intent, 0);
		}
	}
}
