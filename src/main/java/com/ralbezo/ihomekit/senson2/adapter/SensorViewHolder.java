/*
 * Caches a row's text and icon views for SensorListAdapter.
 */
package com.ralbezo.ihomekit.senson2.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SensorViewHolder {
	public TextView text;
	public ImageView icon;
}
