/*
 * Keeps the start value from passing the end value. The newly selected item is parsed with
 * parseHumidity and compared with the end spinner's current item. If it is larger, a toast is
 * shown and the start spinner moves to one position before the end spinner's, so an end at
 * position 5 puts the start at 4.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MaxTempGuardListener implements AdapterView.OnItemSelectedListener
{
    final EditDeviceActivity activity;

    MaxTempGuardListener(EditDeviceActivity activity)
    {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        int endMinute = this.activity.parseHumidity(this.activity.endTimeSpinner.getItemAtPosition(this.activity.endTimeSpinner.getSelectedItemPosition()).toString());

        int startMinute = this.activity.parseHumidity(parent.getItemAtPosition(position).toString());

        if (startMinute > endMinute)
        {
            Toast.makeText(this.activity, this.activity.getResources().getString(2131230992), 0).show();

            this.activity.startTimeSpinner.setSelection(this.activity.endTimeSpinner.getSelectedItemPosition() - 1);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
