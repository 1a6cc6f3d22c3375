/*
 * Shows an alert dialog built from the activity's strings. OK goes to ConfirmPositiveListener,
 * which sends command 32772 to the camera, and Cancel goes to ConfirmNegativeListener, which does
 * nothing. Each listener gets this object so it can reach the activity.
 */
package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.view.View;

class ShowConfirmDialogListener implements View.OnClickListener {
	final EditDeviceActivity activity;

	ShowConfirmDialogListener(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(activity.getText(R.string.alert_info))
                .setMessage(activity.getText(R.string.hint_check_remove))
                .setPositiveButton(activity.getText(R.string.ok),
                        new ConfirmPositiveListener(this))
                .setNegativeButton(activity.getText(R.string.cancel),
                        new ConfirmNegativeListener(this)).show();
	}
}
