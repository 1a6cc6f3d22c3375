/*
 * List adapter that reads directly from the activity's shared events list, so any change to that
 * list needs notifyDataSetChanged before the ListView shows it. Rows reuse their views through
 * EventViewHolder. Each row shows a fixed type label, the event's time text and title, and a
 * playback container that appears only for playable events.
 */
package com.ralbezo.ihomekit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EventListAdapter extends BaseAdapter
{
    final CameraEventListActivity activity;

    private LayoutInflater inflater;

    public EventListAdapter(CameraEventListActivity activity, Context context)
    {
        this.activity = activity;

        this.inflater = LayoutInflater.from(context);
    }
    public int getCount() {
        return this.activity.events.size();
    }

    public Object getItem(int position) {
        return this.activity.events.get(position);
    }

    /**
     * The position doubles as the id, so ids do not follow an item when the list is re-sorted.
     */
    public long getItemId(int position)
    {
        return position;
    }

    public boolean isEnabled(int position)
    {
        // Rows are disabled while the list is empty.
        return this.activity.events.size() == 0 ? false : super.isEnabled(position);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        EventItem2 evt = (EventItem2)getItem(position);
        EventViewHolder holder;
        // A fresh row is inflated and its subviews cached in a holder tag only when no recycled
        // view is offered; recycled rows reuse the cached views.
        if (convertView == null)
        {
            convertView = this.inflater.inflate(2130903124, null);

            holder = new EventViewHolder(this);
            holder.typeView = ((TextView)convertView.findViewById(2131493154));
            holder.timeView = ((TextView)convertView.findViewById(2131493155));
            holder.titleView = ((TextView)convertView.findViewById(2131493153));
            holder.playbackContainer = ((FrameLayout)convertView.findViewById(2131493156));
            convertView.setTag(holder);
        }
        else
        {
            holder = (EventViewHolder)convertView.getTag();
        }

        String text = this.activity.getText(2131231182).toString();
        holder.typeView.setText(text);

        String time = evt.timeText;
        holder.timeView.setText(evt.timeText);

        holder.titleView.setText(evt.title);

        // When camera is null the container's visibility is left as it was, including any state
        // carried by a recycled row.
        if ((holder.playbackContainer != null) && (this.activity.camera != null))
        {
            boolean isSupported = this.activity.camera.getPlaybackSupported(0);

            holder.playbackContainer.setVisibility((evt.flag != 2) & isSupported ? View.VISIBLE : View.GONE);
        }

        holder.typeView.setTypeface(null, 0);

        holder.typeView.setTextColor(-6710887);

        return convertView;
    }
}
