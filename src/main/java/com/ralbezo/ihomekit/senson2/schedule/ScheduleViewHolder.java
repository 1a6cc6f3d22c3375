/*
 * Holds one schedule row's views, found once at inflation and stored as the row's tag, so getView
 * can rebind recycled rows without new lookups; owner is the adapter that created it.
 */
package com.ralbezo.ihomekit.senson2.schedule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.ralbezo.ihomekit.view.TimerAnalogClock;

class ScheduleViewHolder {

    final ScheduleAdapter owner;

    View root;
    TimerAnalogClock clock;
    TextView label;
    Switch toggle;
    Spinner spinner;

    RelativeLayout row;

    ScheduleViewHolder(ScheduleAdapter owner) {
        this.owner = owner;
    }
}
