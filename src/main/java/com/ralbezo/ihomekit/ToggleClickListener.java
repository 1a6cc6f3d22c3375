/*
 * Flips the static tempEnabled flag and enables or disables the temperature controls to match.
 * Because the flag is static, every EditDeviceActivity instance shares it.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
    final EditDeviceActivity activity;

    ToggleClickListener(EditDeviceActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        if (EditDeviceActivity.tempEnabled)
        {
            EditDeviceActivity.tempEnabled = false;

            this.activity.disableTempControls();
        }
        else
        {
            EditDeviceActivity.tempEnabled = true;

            this.activity.enableTempControls();
        }
    }
}
