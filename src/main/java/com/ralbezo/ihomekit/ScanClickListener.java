/*
 * Starts a QR scan through the external zxing scanner when clicked, first asking the platform
 * whether any app handles the scan intent. If none does, it shows an alert offering to install
 * one. Otherwise it launches the scanner and waits for a result.
 */
package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.List;

class ScanClickListener implements OnClickListener {
	final AddDeviceSecurityActivity activity;

	ScanClickListener(AddDeviceSecurityActivity addDeviceSecurityActivity) {
		this.activity = addDeviceSecurityActivity;
	}

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        PackageManager packageManager = activity.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept implicit intents, the ones
        // startActivityForResult could reach.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
                                                                      PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = activities.size() > 0;

        // No scanner app installed: offer to download one
        if (isIntentSafe == false) {
            new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(activity.getText(2131231187)).setMessage(activity.getText(R.string.install)).setPositiveButton(activity.getText(2131230997), new ScanInstallClickListener(this)).setNegativeButton(activity.getText(R.string.no), new ScanCancelClickListener(this)).show();
        }
        else {
        	intent.putExtra("SCAN_MODE", "QR_CODE_MODE");  
        	// Request code 0 is how the activity's result callback recognises the reply from this
        	// scan.
        	activity.startActivityForResult(intent, 0);
        }
    }
}
