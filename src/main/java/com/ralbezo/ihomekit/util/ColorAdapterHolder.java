/*
 * Row view holder for ColorTextAdapter, kept in a row's tag so recycled rows skip findViewById.
 */
package com.ralbezo.ihomekit.util;

import android.widget.TextView;

class ColorAdapterHolder {
	final ColorTextAdapter adapter;
	TextView textView;			
			
	ColorAdapterHolder(ColorTextAdapter adapter) {
		this.adapter = adapter;
	}
}
