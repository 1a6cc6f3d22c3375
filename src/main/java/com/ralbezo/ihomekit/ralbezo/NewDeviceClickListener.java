/*
 * Each click flips the activity's isNewDevice flag and updates the name field to match. Turning it
 * on clears the field, makes it unfocusable and sets one hint and toggle background. Turning it
 * off makes the field focusable and gives it focus. Either way a two-second wait dialog shows a
 * message for the new state.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class NewDeviceClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		activity.isNewDevice = !activity.isNewDevice;
		
		if (activity.isNewDevice) {
			activity.nameToggleButton.setBackgroundResource(2130838162);
			activity.nameField.setFocusable(false);
			activity.nameField.setText("");
			activity.nameField.setHint(2131231487);
			
			activity.showWaitDialog(activity.getText(2131231487), 2000, false);
		} else {
			activity.nameToggleButton.setBackgroundResource(2130838163);
			activity.nameField.setFocusable(true);
			activity.nameField.setFocusableInTouchMode(true);
			activity.nameField.requestFocus();
			activity.nameField.setHint(2131231490);
			
			activity.showWaitDialog(activity.getText(2131231488), 2000, false);
		}
	}
	
	final NeoAddDeviceActivity activity;
	NewDeviceClickListener(NeoAddDeviceActivity activity) {
		this.activity = activity;
	}
}
