package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The recording mode rows (full, cycle, span) with the chosen mode checked.
 */
class QualityListAdapter extends SelectListAdapter {

	QualityListAdapter(Context context, List<Map<String, String>> items) {
		super(context, items, true);
		// An index past the rows is ignored, leaving each row's flg as given.
		if (RecordSettingActivity.selectedModeIndex < items.size()) {
			select(RecordSettingActivity.selectedModeIndex);
		}
	}
}
