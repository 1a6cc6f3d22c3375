/*
 * Caches the icon, action layout and three TextViews of one event row; EventListAdapter stores it
 * as the row view's tag so recycled rows skip view lookups.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class EventViewHolder {
    public ImageView icon;
    public FrameLayout actionLayout;
    public TextView titleText;
    public TextView timeText;
    public TextView detailText;
    
    EventViewHolder(EventListAdapter activity) {
        this.adapter = activity;
    }
    final EventListAdapter adapter;
}
