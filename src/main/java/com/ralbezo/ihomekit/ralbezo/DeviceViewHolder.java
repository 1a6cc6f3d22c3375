/*
 * Caches the uid and name TextViews of one device list row; DeviceListAdapter stores it as the row
 * view's tag.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.widget.TextView;

public final class DeviceViewHolder {
	public TextView uidText;
	public TextView nameText;
	final DeviceListAdapter adapter;
	
	public DeviceViewHolder(DeviceListAdapter activity) {
		this.adapter = activity;
	}
}
