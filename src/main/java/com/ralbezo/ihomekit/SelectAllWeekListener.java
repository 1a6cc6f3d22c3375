/*
 * Handles the select-all box of the weekday screen. Checking it replaces selectedOptions with
 * weekHelper's all-ones array, and unchecking replaces it with the all-zeros array. The adapter is
 * then given the new selection so every day row redraws.
 */
package com.ralbezo.ihomekit;

import android.widget.CompoundButton;

import com.ralbezo.ihomekit.util.LogUtil;

class SelectAllWeekListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final OptionRepeatWeekActivity activity;

	SelectAllWeekListener(OptionRepeatWeekActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.activity.selectedOptions = this.activity.weekHelper.getOnes();
			LogUtil.logDebug(this.activity, "all");
		} else {
			this.activity.selectedOptions = activity.weekHelper.getZeros();
			LogUtil.logDebug(this.activity, "un");
		}
		this.activity.adapter.setSelection(this.activity.selectedOptions);
	}
}
