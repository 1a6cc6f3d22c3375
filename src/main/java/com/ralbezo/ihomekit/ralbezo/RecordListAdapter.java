/*
 * Backs the recorded-event list, taking its count and items straight from NeoRecordListActivity's
 * static eventList. Each row shows a type label, the time text and the description. A playback
 * area is shown when the activity's camera reports playback support on channel 0 and the event
 * status is not 2. Rows are reused through a RecordViewHolder kept in the view tag.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

public class RecordListAdapter extends BaseAdapter {
	final NeoRecordListActivity activity;
	
    private LayoutInflater inflater;
    
    public RecordListAdapter(NeoRecordListActivity activity, Context context) {
        this.activity = activity;
    	this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return NeoRecordListActivity.eventList.size();
    }

    @Override
    public Object getItem(int position) {
        return NeoRecordListActivity.eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order rather than the events
        // themselves.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // With an empty eventList every position reports disabled; otherwise BaseAdapter's default
        // applies.
        if (NeoRecordListActivity.eventList.size() == 0) {
            return false;
        }

        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        RecordEvent event = (RecordEvent) getItem(position);
        // A new row is inflated and its views are looked up once. Recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_playback_list_item, null);
            holder = new RecordViewHolder(this);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.list_item_title);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.list_item_time);
            holder.durationView = (TextView) convertView
                    .findViewById(R.id.list_item_resid);
            holder.playbackContainer = (FrameLayout)  convertView.findViewById(R.id.fl_play_back_section);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        // Only types 0 and 1 set a title; any other type keeps whatever text the reused row showed
        // last.
        if (event.eventType == 0){
            holder.titleView.setText(this.activity.getText(R.string.motion).toString());
        }else if (event.eventType == 1){
            holder.titleView.setText(this.activity.getText(R.string.alarm).toString());
        }

        String timeStr = event.timeText;
        holder.timeView.setText(event.timeText);
        holder.durationView.setText(event.description);

        // The visibility is left unchanged when there is no container or no camera.
        if( holder.playbackContainer != null && this.activity.camera != null ) {
            holder.playbackContainer.setVisibility(this.activity.camera.getPlaybackSupported(0) & (event.status != 2) ? View.VISIBLE : View.GONE);
        }
        // Typeface style 0 is normal and 0xff999999 is an opaque grey; both are reset on every
        // bind.
        holder.titleView.setTypeface(null, 0);
        holder.titleView.setTextColor(0xff999999);
        
        return convertView;
    }
}
