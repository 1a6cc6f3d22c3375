/*
 * Time-picker callback that sets the end of a recording time window and keeps it no earlier than
 * the start.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class RecordEndTimePickerListener implements TimePickerDialog.OnTimeSetListener {
    final RecordSelectTimeActivity activity;

    RecordEndTimePickerListener(RecordSelectTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        // A scratch calendar holds the candidate: the current end date with the picked hour and
        // minute, and seconds set to zero.
        calendar.set(activity.endCalendar.get(Calendar.YEAR), activity.endCalendar.get(Calendar.MONTH), activity.endCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute, 0);
        // A candidate before the start is dropped silently, leaving endCalendar and its label
        // unchanged; e.g. start 10:30 with a pick of 10:15 does nothing.
        if (calendar.after(activity.startCalendar) || calendar.equals(activity.startCalendar)) {
            activity.endCalendar.set(activity.endCalendar.get(Calendar.YEAR), activity.endCalendar.get(Calendar.MONTH), activity.endCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
            activity.endTimeText.setText(activity.timeFormat.format(activity.endCalendar.getTime()));
        }
    }

}
