/*
 * Provides the seven weekday names, Sunday first, plus matching seven-element arrays of all zeros
 * or all ones.
 */
package com.ralbezo.ihomekit.util;

import android.content.Context;

import com.ralbezo.ihomekit.R;

public class StringArrayProvider {
	private int[] stringIds = new int[] {
		R.string.sunday,
		R.string.monday,
		R.string.tuesday,
		R.string.wednesday,
		R.string.thursday,
		R.string.friday,
		R.string.saturday,
	};
	
	private Context context;
	
	public StringArrayProvider(Context context) {
		this.context = context;
	}
	
	/**
	 * Resolved from the current context on each call, so index 0 is Sunday.
	 */
	public String[] getStrings() {
		String[] strings = new String[stringIds.length];
		for (int i = 0; i < stringIds.length; i++) {
			strings[i] = context.getString(stringIds[i]);
		}
		return strings;
	}
	
	/**
	 * The length always follows stringIds, so it matches getStrings index for index.
	 */
	public int[] getZeros() {
		int[] zeros = new int[stringIds.length];
		for (int i = 0; i < stringIds.length; i++) {
			zeros[i] = 0;
		}
		return zeros;
	}
	
	public int[] getOnes() {
		int[] ones = new int[stringIds.length];
		for (int i = 0; i < stringIds.length; i++) {
			ones[i] = 1;
		}
		return ones;
	}
}
