/*
 * Handles one weekday box: index picks the slot in selectedOptions, set to 1 when checked and 0
 * when not. allChecked is then recomputed against weekHelper's all-ones array, and the select-all
 * box is set to match. For example, unchecking one day when all were set unticks the box.
 */
package com.ralbezo.ihomekit;

import android.widget.CompoundButton;

import java.util.Arrays;

class WeekdayCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final int index;
	final OptionRepeatWeekActivity activity;

	WeekdayCheckListener(OptionRepeatWeekActivity activity, int index) {
		super();
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			this.activity.selectedOptions[this.index] = 1;
		} else {
			this.activity.selectedOptions[this.index] = 0;
		}
		this.activity.allChecked = Arrays.equals(activity.selectedOptions, this.activity.weekHelper.getOnes());
		// The listener is removed around setChecked so syncing the box does not run
		// activity.allCheckListener; it is restored afterwards.
		activity.allCheckBox.setOnCheckedChangeListener(null);
		activity.allCheckBox.setChecked(activity.allChecked);
		activity.allCheckBox.setOnCheckedChangeListener(activity.allCheckListener);
	}
}
