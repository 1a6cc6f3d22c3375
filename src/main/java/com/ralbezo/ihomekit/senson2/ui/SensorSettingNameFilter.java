/*
 * Blocks a single inserted character from a fixed set of symbols, as well as a space or an empty
 * insertion, by returning an empty replacement. All other input is kept.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.text.InputFilter;
import android.text.Spanned;

class SensorSettingNameFilter implements InputFilter {

	final SensorSettingActivity activity;

	SensorSettingNameFilter(SensorSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Each test calls equals on source against a one-character String; a match returns "" so
		// the inserted text is dropped.
		return source.equals("*") || source.equals("#") || source.equals("@")
				|| source.equals("%") || source.equals("&")
				|| source.equals("$") || source.equals(" ")
				|| source.equals("") || source.equals("\\")
				|| source.equals("/") || source.equals("\"")
				|| source.equals(",") || source.equals("'")
				|| source.equals("-") ? "" : source;
	}

}
