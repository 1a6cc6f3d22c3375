/*
 * Lists the CHOICES labels; tapping a predefined range returns at once, while the last entry
 * reveals a custom panel. In that panel the date and time pickers edit the start and stop
 * Calendars, and the search button returns them. Every exit goes through returnRange.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Picks the time range of an event search for the camera named by "dev_uid": a range back from
 * now, everything, or a custom start and stop. Returns RESULT_OK with start_time, stop_time,
 * event_type (0, every type) and type (1).
 */
public class SearchEventActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /** Minutes back from now for each predefined choice, in the list's order; -1 is everything. */
    private static final int[] RANGES = {60, 12 * 60, 24 * 60, 3 * 24 * 60, 7 * 24 * 60, -1};
    /**
     * CHOICES holds one more entry than RANGES; the extra last one is the custom search, so
     * positions 0 to 5 index RANGES and position 6 equals RANGES.length.
     */
    private static final int[] CHOICES = {R.string.tips_search_within_an_hour, R.string.tips_search_within_half_a_day,
            R.string.tips_search_within_a_day, R.string.tips_search_within_three_day,
            R.string.tips_search_within_a_week, R.string.tips_search_all, R.string.tips_search_custom};

    /**
     * Both calendars hold the creation time; onCreate then moves start back one day.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar stop = Calendar.getInstance();
    private View customPanel;
    private TextView startText;
    private TextView stopText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_event);
        setTitle(getIntent().getStringExtra("dev_uid"));
        String[] names = new String[CHOICES.length];
        for (int i = 0; i < CHOICES.length; i++) {
            names[i] = getString(CHOICES[i]);
        }
        ListView list = (ListView) findViewById(R.id.lstEventSearch);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        customPanel = findViewById(R.id.search_event_custom);
        startText = (TextView) findViewById(R.id.txtStartTime);
        stopText = (TextView) findViewById(R.id.txtStopTime);
        // The custom range therefore defaults to the last 24 hours, ending at the moment the
        // screen opened.
        start.add(Calendar.DATE, -1);
        showRange();
        for (int id : new int[] {R.id.btnStartDate, R.id.btnStartTime, R.id.btnStopDate, R.id.btnStopTime, R.id.btnSearch}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The custom entry does not return anything; it only shows the pickers.
        if (position == RANGES.length) {
            customPanel.setVisibility(View.VISIBLE);
            return;
        }
        long now = System.currentTimeMillis();
        // For position 2, 1440 minutes times 60000L gives 86,400,000 ms before now, with the
        // product computed as a long; "all" uses 0, the start of the epoch.
        returnRange(RANGES[position] < 0 ? 0 : now - RANGES[position] * 60000L, now);
    }

    @Override
    public void onClick(View v) {
        // The start buttons edit start and all other buttons edit stop; for btnSearch the choice
        // goes unused.
        final Calendar which = v.getId() == R.id.btnStartDate || v.getId() == R.id.btnStartTime ? start : stop;
        if (v.getId() == R.id.btnSearch) {
            // The custom range is returned as the two calendars' current times in milliseconds.
            returnRange(start.getTimeInMillis(), stop.getTimeInMillis());
        } else if (v.getId() == R.id.btnStartDate || v.getId() == R.id.btnStopDate) {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker picker, int year, int month, int day) {
                    // DatePicker months are zero-based like Calendar.MONTH, so they pass straight
                    // through; the time of day already set is kept.
                    which.set(year, month, day);
                    showRange();
                }
            }, which.get(Calendar.YEAR), which.get(Calendar.MONTH), which.get(Calendar.DATE)).show();
        } else {
            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker picker, int hour, int minute) {
                    // Only the hour and minute change; the date and the seconds already held stay
                    // as they were.
                    which.set(Calendar.HOUR_OF_DAY, hour);
                    which.set(Calendar.MINUTE, minute);
                    showRange();
                }
            }, which.get(Calendar.HOUR_OF_DAY), which.get(Calendar.MINUTE), true).show();
        }
    }

    private void showRange() {
        // Both times are shown in the device's default locale and time zone.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        startText.setText(format.format(new Date(start.getTimeInMillis())));
        stopText.setText(format.format(new Date(stop.getTimeInMillis())));
    }

    private void returnRange(long startTime, long stopTime) {
        Intent intent = new Intent();
        intent.putExtra("start_time", startTime);
        intent.putExtra("stop_time", stopTime);
        intent.putExtra("event_type", 0);
        intent.putExtra("type", 1);
        setResult(RESULT_OK, intent);
        finish();
    }
}
