/*
 * Holds a device row's child views, found once in DeviceListAdapter.getView and stored as the
 * row's tag so recycled rows skip the lookups.
 */
package com.ralbezo.ihomekit.Delux;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class DeviceViewHolder {
	final DeviceListAdapter adapter;
	public ImageView thumbnail;
	public TextView nameText;
	public TextView idText;
	public TextView statusText;
	public FrameLayout overlayLayout;
	public TextView badgeText;
	public ImageView editIcon;
	public ImageView deleteButton;
	public DeviceViewHolder(DeviceListAdapter adapter){
		this.adapter=adapter;
	}
}
