/*
 * Caches a device row's child views, so DeviceListAdapter looks them up once per inflated row and
 * reuses them through the view's tag.
 */
package com.ralbezo.ihomekit;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder2
{
    public FrameLayout clickArea;
    public ImageView icon;
    public TextView nameText;
    public TextView statusText;
    public TextView titleText;
    final DeviceListAdapter adapter;

    public ViewHolder2(DeviceListAdapter adapter)
    {
    	super();
        this.adapter = adapter;
    }
}
