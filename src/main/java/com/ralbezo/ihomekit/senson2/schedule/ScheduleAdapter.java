/*
 * Shows a list of PlugTimer schedules, each row with an analog clock, a label, an on/off switch
 * and an action spinner. getView fills a row from its PlugTimer. Depending on edit mode, it then
 * binds either a row-click listener on the edit overlay or switch and spinner listeners. All three
 * listener classes forward to the shared ScheduleCallback with the row position, so setCallback
 * must be called before any row is tapped.
 */
package com.ralbezo.ihomekit.senson2.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.senson2.entity.PlugTimer;
import com.ralbezo.ihomekit.util.DateTimeUtil;
import com.ralbezo.ihomekit.view.TimerAnalogClock;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

    private List<PlugTimer> items;

    private Context context;

    /**
     * When true, rows show the edit overlay and taps go through onRowClick instead of the switch
     * and spinner.
     */
    private boolean editMode;

    /**
     * Package-visible so the listener classes in this package can reach it.
     */
    ScheduleCallback callback;

    /**
     * Holder of the row most recently bound in getView; it is reassigned on every call.
     */
    private ScheduleViewHolder holder;

    public ScheduleAdapter(Context context, List<PlugTimer> items) {
        super();
        this.context = context;
        this.items = items;
        // A null list is replaced by an empty one, so getCount returns 0 and later code needs no
        // null check.
        if (this.items == null) {
			this.items = new ArrayList<PlugTimer>();
			this.items.clear();
		}
    }

    public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Redrawing all rows applies the new mode's visibility and listeners at once.
		this.notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setCallback(ScheduleCallback callback) {
		this.callback = callback;
	}

	@Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlugTimer item = items.get(position);

        if (convertView == null) {
            holder = new ScheduleViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.schedule_item, null);
            holder.root = convertView.findViewById(R.id.root);
            holder.clock = (TimerAnalogClock) convertView.findViewById(R.id.clock);
            holder.toggle = (Switch) convertView.findViewById(R.id.toggle);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.row = (RelativeLayout) convertView.findViewById(R.id.rowEdit);
            holder.spinner = (Spinner) convertView.findViewById(R.id.spinner);
            convertView.setTag(holder);
        } else {
            holder = (ScheduleViewHolder) convertView.getTag();
        }

        // The last position hides its root view and every other row shows it; both branches are
        // needed because views are recycled.
        if (position == items.size()-1) {
            holder.root.setVisibility(View.GONE);
        } else {
            holder.root.setVisibility(View.VISIBLE);
        }

        // The time is formatted as hour and minute, then parsed back into two ints. An hour from 0
        // to 11 picks the am masks, so 13:05 gives hour 13 and the pm set.
        String time = DateTimeUtil.formatHourMinute(item.getTime());
        int[] timeNums = DateTimeUtil.parseHourMinute(time);
        int hour = timeNums[0];
        int minute = timeNums[1];
        holder.clock.setHour(hour);
        holder.clock.setMinute(minute);
        if ((hour >= 0) && (hour < 12)) {
            holder.clock.setMaskImages(R.drawable.am_mask_bg, R.drawable.am_mask_bg_light, R.drawable.off_mask_bg);
        } else {
            holder.clock.setMaskImages(R.drawable.pm_mask_bg, R.drawable.pm_mask_bg_light, R.drawable.off_mask_bg_pm);
        }

        // When DateTimeUtil.containsOne finds a one in the repeat value, the label is the time
        // plus the repeat text; otherwise it is the full date and time.
        if (DateTimeUtil.containsOne(item.getRepeat())) {
            holder.label.setText(time + " " + context.getResources().getString(R.string.label_repeat));
        } else {
            holder.label.setText(DateTimeUtil.formatDateTime(item.getTime()));
        }

        // Listeners are removed before the checked state and selection are set, so these changes
        // on a recycled row don't reach the callback with the row's earlier position.
        holder.toggle.setOnCheckedChangeListener(null);
		holder.spinner.setOnItemSelectedListener(null);

        // Action 1 selects spinner entry 0 and any other action selects entry 1; passing false
        // skips the selection animation.
        if (item.getAction() == 1) {
            holder.spinner.setSelection(0, false);
        } else {
            holder.spinner.setSelection(1, false);
        }

        // A disabled timer shows an unchecked switch, a grey label and a disabled spinner.
        if (item.getEnabled() == 1) {
            holder.toggle.setChecked(true);
            holder.label.setTextColor(Color.BLACK);
            holder.spinner.setEnabled(true);
        } else {
            holder.toggle.setChecked(false);
            holder.label.setTextColor(Color.GRAY);
            holder.spinner.setEnabled(false);
        }

        // In edit mode the switch and spinner keep no listeners, since those were cleared above,
        // and are not clickable, so taps reach the row overlay.
        if (editMode) {
            holder.row.setVisibility(View.VISIBLE);
            bindRowClick(holder.row, position);
            holder.toggle.setClickable(false);
            holder.spinner.setClickable(false);
        } else {
            holder.row.setVisibility(View.GONE);
            holder.toggle.setClickable(true);
            holder.spinner.setClickable(true);
            bindSwitch(holder.toggle, position);
			bindSpinner(holder.spinner, position);
        }

        return convertView;
    }

	@Override
    public boolean isEnabled(int position) {
        PlugTimer item = items.get(position);
        
        if (item.getEnabled() == 1) {
        	return super.isEnabled(position);
        } else {
        	return false;
        }
    }

	/**
	 * Each bind creates a new listener holding this position, replacing the one left from the
	 * row's earlier position.
	 */
	private void bindSpinner(Spinner spinner, int position) {
		spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, position));
	}

	private void bindRowClick(RelativeLayout row, int position) {
		row.setOnClickListener(new RowClickListener(this, position));
	}

	private void bindSwitch(Switch sw, int position) {
		sw.setOnCheckedChangeListener(new SwitchCheckListener(this, position));
	}
}
