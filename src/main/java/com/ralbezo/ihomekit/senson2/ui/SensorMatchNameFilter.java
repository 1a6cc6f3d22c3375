/*
 * Drops a single typed character from a fixed set of symbols, as well as a space or an empty
 * insertion, by returning an empty replacement. Any other input is kept as typed.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.text.InputFilter;
import android.text.Spanned;

class SensorMatchNameFilter implements InputFilter {

	final AddSensorActivity activity;

	SensorMatchNameFilter(AddSensorActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The whole inserted text is compared, so a multi-character paste that contains a listed
		// symbol is kept as it is.
		String text = source.toString();
		return text.equals("*") || text.equals("#") || text.equals("@")
				|| text.equals("%") || text.equals("&") || text.equals("$") 
				|| text.equals(" ") || text.equals("") || text.equals("\\")
				|| text.equals("/") || text.equals("\"") || text.equals(",")
				|| text.equals("'") || text.equals("-") ? "" : source;
	}

}
