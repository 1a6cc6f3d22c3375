/*
 * Caches a device_item row's two text views, kept as the row's tag, so DeviceAdapter skips
 * repeated lookups.
 */
package com.ralbezo.ihomekit;

import android.widget.TextView;

public final class DeviceViewHolder {
	final DeviceAdapter adapter;
	
	public DeviceViewHolder(DeviceAdapter deviceAdapter) {
		this.adapter = deviceAdapter;
	}

	public TextView nameView;
    public TextView valueView;
}
