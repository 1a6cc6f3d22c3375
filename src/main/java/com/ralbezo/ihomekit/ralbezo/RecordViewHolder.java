/*
 * Holds the title, duration, time and playback views of one list row, so RecordListAdapter can
 * rebind a reused row without looking them up again.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.widget.FrameLayout;
import android.widget.TextView;

final class RecordViewHolder  {
	final RecordListAdapter adapter;

	RecordViewHolder(RecordListAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView titleView;

	public TextView durationView;

	public TextView timeView;
	
	public FrameLayout playbackContainer;
}
