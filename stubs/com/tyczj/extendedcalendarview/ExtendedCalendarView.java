// Stand-in for com.tyczj.extendedcalendarview (an ExtendedCalendarView fork, not served by any
// registry), written from this project's calls: a month grid with the previous and next month
// buttons, a mark on the days that have events, and a day click.
package com.tyczj.extendedcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class ExtendedCalendarView extends LinearLayout {

    private final Calendar month = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final TextView title;
    private final GridView grid;
    private final DayAdapter adapter = new DayAdapter();
    private int[] events = new int[0];
    private f dayListener;
    private e monthListener;

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (h.initial != null) {
            selected.set(h.initial.c(), h.initial.b(), h.initial.d());
        }
        month.setTimeInMillis(selected.getTimeInMillis());
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout bar = new LinearLayout(context);
        Button prev = new Button(context);
        prev.setText("<");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        bar.addView(prev);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(next);
        addView(bar);
        prev.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                moveMonth(1);
            }
        });

        grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int day = position - firstCell() + 1;
                if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH) && dayListener != null) {
                    dayListener.a(parent, view, position, id, new h(getContext(), day,
                            month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
                }
            }
        });
        addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        showTitle();
    }

    public void setOnDayClickListener(f listener) {
        dayListener = listener;
    }

    public void setOnCalendarChangedListener(e listener) {
        monthListener = listener;
    }

    /** Shows the month of time, with its day selected. */
    public void setSelectedTime(long time) {
        selected.setTimeInMillis(time);
        month.setTimeInMillis(time);
        month.set(Calendar.DAY_OF_MONTH, 1);
        showTitle();
        refreshCalendar();
    }

    /** Marks the shown month's days: events[i] == 1 marks day i + 1. */
    public void setEvents(int[] events) {
        this.events = events == null ? new int[0] : events;
    }

    /** Draws the month again, with the marks set last. */
    public void refreshCalendar() {
        adapter.notifyDataSetChanged();
    }

    private void moveMonth(int by) {
        month.add(Calendar.MONTH, by);
        events = new int[0];
        showTitle();
        refreshCalendar();
        if (monthListener != null) {
            monthListener.a(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
        }
    }

    private void showTitle() {
        title.setText(new DateFormatSymbols().getMonths()[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR));
    }

    /** Cells before day 1: the weekdays from Sunday. */
    private int firstCell() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private class DayAdapter extends BaseAdapter {
        public int getCount() {
            return firstCell() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            int day = position - firstCell() + 1;
            boolean marked = day >= 1 && day <= events.length && events[day - 1] == 1;
            boolean isSelected = day >= 1 && month.get(Calendar.YEAR) == selected.get(Calendar.YEAR)
                    && month.get(Calendar.MONTH) == selected.get(Calendar.MONTH) && day == selected.get(Calendar.DAY_OF_MONTH);
            cell.setText(day < 1 ? "" : marked ? day + " \u2022" : String.valueOf(day));
            cell.setTextColor(marked ? Color.RED : Color.BLACK);
            cell.setBackgroundColor(isSelected ? Color.LTGRAY : Color.TRANSPARENT);
            return cell;
        }
    }
}
