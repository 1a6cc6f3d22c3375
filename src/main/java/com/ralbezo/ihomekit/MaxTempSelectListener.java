/*
 * Keeps the selected maximum at or above the min spinner's current value, parsed with
 * parseCelsius. When the new value is lower, a toast appears and the max spinner moves one
 * position past the min spinner's, so a min at position 3 gives a max of 4.
 */
package com.ralbezo.ihomekit;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MaxTempSelectListener implements AdapterView.OnItemSelectedListener
{
    final EditDeviceActivity activity;

    MaxTempSelectListener(EditDeviceActivity activity)
    {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        float maxTemp = this.activity.parseCelsius(this.activity.minTempSpinner.getItemAtPosition(this.activity.minTempSpinner.getSelectedItemPosition()).toString());

        float selectedTemp = this.activity.parseCelsius(parent.getItemAtPosition(position).toString());

        if (selectedTemp < maxTemp)
        {
            Toast.makeText(this.activity, this.activity.getResources().getString(2131230981), 0).show();

            this.activity.maxTempSpinner.setSelection(this.activity.minTempSpinner.getSelectedItemPosition() + 1);
        }

        // The position saved is the one passed in, even when the spinner was just moved above;
        // commit writes synchronously.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("maxTemPreferences", 0).edit();

        editor.putInt("maxTResultPosition", position).commit();
    }

    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
