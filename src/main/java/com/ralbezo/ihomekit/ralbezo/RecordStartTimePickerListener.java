/*
 * Time-picker callback that sets the start of a recording time window, keeping its date and moving
 * the end forward when needed.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class RecordStartTimePickerListener implements TimePickerDialog.OnTimeSetListener {
    final RecordSelectTimeActivity activity;

    RecordStartTimePickerListener(RecordSelectTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.startCalendar.set(activity.startCalendar.get(Calendar.YEAR), activity.startCalendar.get(Calendar.MONTH), activity.startCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
        activity.startTimeText.setText(activity.timeFormat.format(activity.startCalendar.getTime()));
        // If the new start lies after the end, the end is set to the exact start instant so the
        // window does not become negative; e.g. an end of 09:00 with a new start of 10:00 moves
        // the end to 10:00.
        if (activity.startCalendar.after(activity.endCalendar)) {
            activity.endCalendar.setTimeInMillis(activity.startCalendar.getTimeInMillis());
            activity.endTimeText.setText(activity.timeFormat.format(activity.endCalendar.getTime()));
        }
    }

}
