/*
 * Backs the recorded-video list with the activity's parallel lists of names, dates, times, hours,
 * lengths and sizes, which share one index per recording. getView builds a label from those lists
 * plus a period of day derived from the hour. Outside edit mode it also shows a checkbox bound to
 * selectedPositions. Deletion removes the file and the same index from every list, and
 * deleteSelected runs it for all checked rows. addItem appends a path to loadedItems and hands it
 * to the activity to save.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

class RecordedListAdapter extends BaseAdapter {
    Context context = null;
    RecordedItemHolder holder;
    final RecordedShowActivity activity;
    public RecordedListAdapter(RecordedShowActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
    @Override
    public int getCount() {
        // The count follows nameList alone, so every other display list must be at least this long
        // or getView fails on the last rows.
        return activity.nameList.size();
    }
    @Override
    public Object getItem(int position) {
        return activity.nameList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder=new RecordedItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.recorder_list_item, null);
            holder.nameText=(TextView) convertView.findViewById(R.id.recorded_item_text);
            holder.checkBox=(CheckBox) convertView.findViewById(R.id.recorded_item_checkbox);
            convertView.setTag(holder);
        }else{
            holder=(RecordedItemHolder) convertView.getTag();
        }
       
        // The hour entry must parse as an int; a non-numeric string throws NumberFormatException
        // here.
        int hourNow=Integer.valueOf(activity.hourList.get(position));
        String period;
        // Hours map to six-hour bands: 0-5 dawn, 6-11 morning, 12-17 afternoon, and anything else,
        // including 18-23 and out-of-range values, evening; 14 gives afternoon.
        if (hourNow>=0&&hourNow<6) {
            period=activity.getResources().getString(R.string.time_dawn);
        }else if (hourNow>=6&&hourNow<12) {
            period=activity.getResources().getString(R.string.time_morning);
        }else if (hourNow>=12&&hourNow<18) {
            period=activity.getResources().getString(R.string.time_afternoon);
        }else {
            period=activity.getResources().getString(R.string.time_evening);
        }

        if(activity.nameList.get(position)!=null){
            // The label reads name-date-time, two spaces, the period text joined directly to the
            // hour, then -length-size; the other lists are read without checks, so each must have
            // an entry at this position.
            holder.nameText.setText(activity.nameList.get(position)+"-"+activity.dateList.get(position)+"-"+activity.timeList.get(position)+"  "+period+activity.hourList.get(position)+"-"+activity.lengthList.get(position)+"-"+activity.sizeList.get(position));   
        }
        // Checkboxes appear only outside edit mode; edit mode hides them with INVISIBLE, which
        // keeps the row layout unchanged.
        if (!activity.editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setEnabled(true);

            // a recycled row still carries the listener of its previous position
            holder.checkBox.setOnCheckedChangeListener(null);
            // Because the old listener is detached, setting the checked state here cannot add or
            // remove this position in selectedPositions.
            if (activity.selectedPositions.contains(position)) {
                holder.checkBox.setChecked(true);               
            }else {
                holder.checkBox.setChecked(false);               
            }  
            holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this,position));           
        }else {
            if (activity.editMode) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }  
        }   
        return convertView;       
    }

    final void deleteSelected(){
        // Sorting ascending lets DeleteCheckedRunnable, which walks from the end, delete the
        // highest index first; called on the UI thread, runOnUiThread runs it at once, and the
        // loop then drops the -1 markers it left by comparing each value's text.
        if (activity.selectedPositions.size()>0) {
            Collections.sort(activity.selectedPositions);
            activity.runOnUiThread(new DeleteCheckedRunnable(this));
            Iterator<Integer> iterator = activity.selectedPositions.iterator();
            while (iterator.hasNext()) {
                if (String.valueOf(iterator.next()).trim().equals("-1")) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Deletes the file at loadedItems[position], then removes that index from all eight lists so
     * they stay aligned, and refreshes the list. It returns whether the file was deleted, but the
     * lists are trimmed either way.
     */
    public final boolean deleteItem(int position){
        File videoFile=new File(activity.loadedItems.get(position));
        boolean deleted=videoFile.delete();
        // position is an int, so remove(int) removes by index, shifting later entries down by one
        // in every list alike.
        activity.allItems.remove(position);
        activity.loadedItems.remove(position);
        activity.nameList.remove(position);
        activity.dateList.remove(position);
        activity.timeList.remove(position);
        activity.hourList.remove(position);
        activity.lengthList.remove(position);
        activity.sizeList.remove(position);
        notifyDataSetChanged();
        return deleted;    
    }

    /**
     * Only loadedItems grows here; this method leaves alone the display lists that getCount and
     * getView read.
     */
    public void addItem(String item) {
        activity.loadedItems.add(item);  
        activity. saveItem(item);
    }
}
