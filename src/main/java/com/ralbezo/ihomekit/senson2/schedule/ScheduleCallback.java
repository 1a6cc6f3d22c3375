/*
 * Receives schedule row events, each with the list position of its row.
 */
package com.ralbezo.ihomekit.senson2.schedule;

public interface ScheduleCallback {

    void onSpinnerSelected(int position, int pos);

	void onRowClick(int position);

    void onSwitchChanged(boolean isChecked, int position);
}
