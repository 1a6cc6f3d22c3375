package com.ralbezo.ihomekit.ralbezo;

import android.view.View;
import android.widget.AdapterView;

/**
 * For the recording setup (type 0) keeps the chosen channel and closes; otherwise (type 1) opens
 * the chosen channel's recordings.
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final SelectChannelActivity activity;

	ChannelItemClickListener(SelectChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.type == 0) {
			// The static index outlives this screen, and ChannelListAdapter checks it when next
			// built.
			RecordSettingActivity.selectedChannelIndex = position;
			activity.channelAdapter.select(position);
			activity.finish();
		} else if (activity.type == 1) {
			activity.openRecordList(activity.channels.get(position));
		}
	}
}
