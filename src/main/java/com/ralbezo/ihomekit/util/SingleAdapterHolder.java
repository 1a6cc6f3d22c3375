/*
 * Row view holder for SingleItemTextAdapter, kept in a row's tag so recycled rows skip
 * findViewById.
 */
package com.ralbezo.ihomekit.util;

import android.widget.TextView;

class SingleAdapterHolder {
	final SingleItemTextAdapter adapter;
	TextView textView;			
			
	SingleAdapterHolder(SingleItemTextAdapter adapter) {
		this.adapter = adapter;
	}
}
