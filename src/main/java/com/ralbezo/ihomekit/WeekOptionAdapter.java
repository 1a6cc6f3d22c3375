/*
 * Builds one row per weekday name, with a check box mirroring the selected array, where 1 means
 * checked. getView reuses recycled rows, detaches any old check listener before setting the
 * checked state, and then lets the WeekItemListener attach its own. setSelection swaps in a new
 * array and redraws.
 */
package com.ralbezo.ihomekit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * One row per weekday: its name and a check box that is checked where selected holds 1. The
 * array is shared with the caller, so its edits show on the next redraw.
 */
public class WeekOptionAdapter extends BaseAdapter {
	private final Context context;
	private final String[] names;
	/**
	 * Indexed by row position, so it needs at least as many entries as names.
	 */
	private int[] selected;
	private WeekItemListener listener;

	public WeekOptionAdapter(Context context, String[] names, int[] selected) {
		this.context = context;
		this.names = names;
		this.selected = selected;
	}

	public void setWeekItemListener(WeekItemListener listener) {
		this.listener = listener;
	}

	public void setSelection(int[] selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.week_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvWeek)).setText(names[position]);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cbSelectedDay);
		// A recycled row still carries the listener for its former position; clearing it stops
		// setChecked from reporting a change to the wrong day.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(selected[position] == 1);
		if (listener != null) {
			// Bound after setChecked, so the new listener sees only the user's taps.
			listener.bindCheckBox(checkBox, position);
		}
		return convertView;
	}
}
