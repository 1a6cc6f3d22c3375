/*
 * Keeps the end value from falling below the start value. The newly selected item is parsed with
 * parseHumidity and compared with the start spinner's current item. If it is smaller, a toast is
 * shown and the end spinner moves one position past the start spinner's, so a start at position 2
 * puts the end at 3.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MinTempGuardListener implements AdapterView.OnItemSelectedListener
{
    final EditDeviceActivity activity;

    MinTempGuardListener(EditDeviceActivity activity)
    {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int startMinute = this.activity.parseHumidity(this.activity.startTimeSpinner.getItemAtPosition(this.activity.startTimeSpinner.getSelectedItemPosition()).toString());

        int endMinute = this.activity.parseHumidity(parent.getItemAtPosition(position).toString());

        if (endMinute < startMinute)
        {
            Toast.makeText(this.activity, this.activity.getResources().getString(2131230991), 0).show();

            this.activity.endTimeSpinner.setSelection(this.activity.startTimeSpinner.getSelectedItemPosition() + 1);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
