/*
 * Forwards a click on an edit-mode row to the adapter's callback, with the position captured when
 * the row was bound.
 */
package com.ralbezo.ihomekit.senson2.schedule;

import android.view.View;

class RowClickListener implements View.OnClickListener {

	final ScheduleAdapter adapter;
    private final int position;
	
	RowClickListener(ScheduleAdapter adapter, int position) {
		this.adapter = adapter;
        this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.callback.onRowClick(position);
	}
}
