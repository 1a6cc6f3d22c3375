package com.ralbezo.ihomekit.senson2.ui;

import android.widget.CompoundButton;

/**
 * Switches the timer adapter's edit mode to match the switch.
 */
class SensorSettingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SensorSettingActivity activity;

    SensorSettingSwitchListener(SensorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // SensorTimerItemClickListener opens the timer editor only when edit mode is off, so
        // checking this switch also stops row taps from opening it.
        if (isChecked) {

            activity.timerAdapter.setEditMode(true);
        } else {

            activity.timerAdapter.setEditMode(false);
        }
    }

}
