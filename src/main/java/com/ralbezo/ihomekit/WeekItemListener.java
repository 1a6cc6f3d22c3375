package com.ralbezo.ihomekit;

import android.widget.CheckBox;

/**
 * Wires the check box of one weekday row of WeekOptionAdapter.
 */
public interface WeekItemListener {
	/**
	 * This is called on every bind after the old listener is cleared, so it must attach a fresh
	 * one for this position.
	 */
	void bindCheckBox(CheckBox checkBox, int position);
}
