/*
 * Each click flips the activity's isInitialized flag, keeping syncFlag (1 or 0) and the
 * deviceTimeButton switch image in step with it, so all three agree afterwards.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;

class DstToggleClickListener implements View.OnClickListener {

    final TimeZoneActivity activity;

    DstToggleClickListener(TimeZoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isInitialized) {
            activity.isInitialized = true;
            // syncFlag is the last value TimeZoneSaveClickListener sends in the time-zone command.
            activity.syncFlag = 1;
            activity.deviceTimeButton.setBackgroundResource(R.drawable.setting_switch_on);
        } else {
            activity.isInitialized = false;
            activity.syncFlag = 0;
            activity.deviceTimeButton.setBackgroundResource(R.drawable.setting_switch_off);
        }
    }
}
