/*
 * Records the tapped recording mode, checks its row, returns the result and closes the picker.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen recording mode, returns it and closes.
 */
class QualityItemClickListener implements AdapterView.OnItemClickListener {
	final SelectQualityActivity activity;

	QualityItemClickListener(SelectQualityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The static index outlives this screen; QualityListAdapter checks that row when the list
		// is built again.
		RecordSettingActivity.selectedModeIndex = position;
		activity.qualityAdapter.select(position);
		activity.returnResult();
		activity.finish();
	}
}
