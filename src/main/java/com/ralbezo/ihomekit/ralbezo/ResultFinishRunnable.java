/*
 * Last step of the path started by message 1551 in NeoAddDeviceHandler, posted by
 * SuccessDelayRunnable 2000 ms later. It dismisses and clears the static progress dialog. If the
 * activity is busy, it hides the keyboard from the three fields, returns pendingExtras with
 * RESULT_OK, and finishes with a custom transition.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.content.Intent;

class ResultFinishRunnable implements Runnable {
	@Override
    public void run() {
		if (NeoAddDeviceActivity.progressDialog != null) {
			NeoAddDeviceActivity.progressDialog.dismiss();
			NeoAddDeviceActivity.progressDialog = null;
		}
    	if (parent.handler.activity.busy) {
    		parent.handler.activity.hideKeyboard(parent.handler.activity.nameField);
    		parent.handler.activity.hideKeyboard(parent.handler.activity.uidField);
    		parent.handler.activity.hideKeyboard(parent.handler.activity.viewPasswordField);
    		Intent intent = new Intent();
			intent.putExtras(parent.handler.activity.pendingExtras);
			parent.handler.activity.setResult(Activity.RESULT_OK, intent);
    		parent.handler.activity.finish();
    		parent.handler.activity.overridePendingTransition(2130968582, 2130968583);
    	}
    }
	
	final SuccessDelayRunnable parent;
	ResultFinishRunnable(SuccessDelayRunnable parent) {
		this.parent = parent;
	}
}
