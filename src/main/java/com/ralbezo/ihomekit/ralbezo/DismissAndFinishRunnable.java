/*
 * Runs after ShowProgressRunnable's delay. It dismisses and clears the shared static progress
 * dialog. If the activity's busy flag is set, it hides the keyboard from the three input fields,
 * returns pendingExtras as an OK result, and finishes the activity with a custom transition.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.content.Intent;

class DismissAndFinishRunnable implements Runnable {

    @Override
    public void run() {
    	if (NeoAddDeviceActivity.progressDialog != null) {
			NeoAddDeviceActivity.progressDialog.dismiss();
			NeoAddDeviceActivity.progressDialog = null;
		}
    	if (parent.activity.busy) {
    		parent.activity.hideKeyboard(parent.activity.nameField);
    		parent.activity.hideKeyboard(parent.activity.uidField);
    		parent.activity.hideKeyboard(parent.activity.viewPasswordField);
    		Intent intent = new Intent();
			intent.putExtras(parent.activity.pendingExtras);
			parent.activity.setResult(Activity.RESULT_OK, intent);
    		parent.activity.finish();
    		// overridePendingTransition is called right after finish so that it applies to the
    		// closing animation.
    		parent.activity.overridePendingTransition(2130968582, 2130968583);
    	}
    		
    }

    final ShowProgressRunnable parent;
    DismissAndFinishRunnable(ShowProgressRunnable parent) {
        this.parent = parent;
    }
}
