package com.ralbezo.ihomekit;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the zone picked in the spinner; it is sent on save.
 */
class ZoneSelectedListener implements AdapterView.OnItemSelectedListener {
	final TimeZoneActivity activity;

	ZoneSelectedListener(TimeZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only the spinner position is kept; it indexes the zone list on save.
		activity.selectedZoneIndex = position;
	}

	/**
	 * A cleared selection keeps the previous index.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
