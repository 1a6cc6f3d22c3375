/*
 * Row view holder for TextChoiceAdapter, kept in a row's tag so recycled rows skip findViewById.
 */
package com.ralbezo.ihomekit.util;

import android.widget.TextView;

class ChoiceAdapterHolder {
	final TextChoiceAdapter adapter;
	TextView textView;			
			
	ChoiceAdapterHolder(TextChoiceAdapter adapter) {
		this.adapter = adapter;
	}
}
