/*
 * Holds the views of one device row; they are found once when the row is inflated and kept as its
 * tag so DeviceListAdapter2 can refill them directly.
 */
package com.ralbezo.ihomekit;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class DeviceViewHolder2 {
    final DeviceListAdapter2 adapter;
    public FrameLayout container;
    public TextView nickname;
    public TextView uid;

    public DeviceViewHolder2(DeviceListAdapter2 adapter) {
        this.adapter = adapter;
    }

    public ImageView icon;
    public TextView status;
    public TextView badgeCount;

}
