/*
 * Stores the chosen spinner position, counting from zero, in the activity's cameraIndex on every
 * selection; clearing the selection keeps the last stored index.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class ModeSelectListener implements OnItemSelectedListener {
	final AddDeviceSecurityActivity activity;

	ModeSelectListener(AddDeviceSecurityActivity addDeviceSecurityActivity) {
		this.activity = addDeviceSecurityActivity;

	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.cameraIndex = position;		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
