package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The channel rows. For the recording setup the chosen channel is checked; the list that opens a
 * channel's recordings (recordList true) shows no checks.
 */
class ChannelListAdapter extends SelectListAdapter {

	ChannelListAdapter(Context context, List<Map<String, String>> items) {
		// This form is the recording setup's list, so rows show checks.
		this(context, items, false);
		// A stale index past the rows is ignored, leaving each row's flg as given.
		if (RecordSettingActivity.selectedChannelIndex < items.size()) {
			select(RecordSettingActivity.selectedChannelIndex);
		}
	}

	ChannelListAdapter(Context context, List<Map<String, String>> items, boolean recordList) {
		super(context, items, !recordList);
	}
}
