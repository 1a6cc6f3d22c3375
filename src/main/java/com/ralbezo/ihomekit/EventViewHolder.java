/*
 * Caches the four subviews of one event row so that EventListAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.ralbezo.ihomekit;

import android.widget.FrameLayout;
import android.widget.TextView;

final class EventViewHolder
{
    public FrameLayout playbackContainer;
    public TextView timeView;
    public TextView titleView;
    public TextView typeView;
    final EventListAdapter adapter;

    EventViewHolder(EventListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
