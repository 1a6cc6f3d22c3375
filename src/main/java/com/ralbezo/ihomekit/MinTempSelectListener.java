/*
 * Keeps the selected minimum at or below the max spinner's current value, parsed with
 * parseCelsius. When the new value is higher, a toast appears and the min spinner moves one
 * position before the max spinner's, so a max at position 6 gives a min of 5.
 */
package com.ralbezo.ihomekit;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MinTempSelectListener implements AdapterView.OnItemSelectedListener
{
    final EditDeviceActivity activity;

    MinTempSelectListener(EditDeviceActivity activity)
    {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        float maxTemp = this.activity.parseCelsius(this.activity.maxTempSpinner.getItemAtPosition(this.activity.maxTempSpinner.getSelectedItemPosition()).toString());

        float selectedTemp = this.activity.parseCelsius(parent.getItemAtPosition(position).toString());

        if (selectedTemp > maxTemp)
        {
            Toast.makeText(this.activity, this.activity.getResources().getString(2131230982), 0).show();

            this.activity.minTempSpinner.setSelection(this.activity.maxTempSpinner.getSelectedItemPosition() - 1);
        }

        // The position saved is the one passed in, even when the spinner was just moved above;
        // commit writes synchronously.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("minTResultPreferences", 0).edit();

        editor.putInt("minTResultPosition", position).commit();
    }

    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
