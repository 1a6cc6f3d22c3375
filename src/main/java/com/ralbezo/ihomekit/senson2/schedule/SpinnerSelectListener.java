/*
 * Forwards a spinner choice in a schedule row to the adapter's callback as the row position plus
 * the chosen entry index, matching getView's mapping of action 1 to entry 0 and other actions to
 * entry 1.
 */
package com.ralbezo.ihomekit.senson2.schedule;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final ScheduleAdapter adapter;
    private final int position;
	
	SpinnerSelectListener(ScheduleAdapter adapter, int position) {
		this.adapter = adapter;
        this.position = position;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		adapter.callback.onSpinnerSelected(position, pos);
	}

	/**
	 * Clearing the selection sends nothing to the callback.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
