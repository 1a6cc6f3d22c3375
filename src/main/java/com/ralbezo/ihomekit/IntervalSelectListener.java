/*
 * Stores the chosen spinner position, counting from zero, in the activity's channelIndex on every
 * selection; when the selection is cleared, the last stored index is kept.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class IntervalSelectListener implements OnItemSelectedListener {
	final AddDeviceSecurityActivity activity;
	
	IntervalSelectListener(AddDeviceSecurityActivity addDeviceSecurityActivity) {
		this.activity = addDeviceSecurityActivity;

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.channelIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}	
}
