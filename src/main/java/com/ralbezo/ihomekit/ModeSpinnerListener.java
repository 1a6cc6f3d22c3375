/*
 * Applies the unit picked in the mode spinner: position 0 restores the Celsius settings, position
 * 1 the Fahrenheit settings, and other positions change nothing. The position is kept in the
 * static savedPosition, and every selection increments changeCount.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.widget.AdapterView;

class ModeSpinnerListener implements AdapterView.OnItemSelectedListener
{
    int changeCount;
    final EditDeviceActivity activity;

    ModeSpinnerListener(EditDeviceActivity activity)
    {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        EditDeviceActivity.savedPosition = position;

        switch (position) {
            case 0:
                this.activity.restoreCelsiusSettings();
                break;
            case 1:
                this.activity.restoreFahrenheitSettings();
        }

        this.changeCount += 1;
    }

    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
