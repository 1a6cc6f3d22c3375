/*
 * Reacts to the time-zone spinner. If the chosen zone's entry in signs is "0" (case-insensitive),
 * it turns device-time sync off (syncFlag 0, switch image off, isInitialized false) and hides the
 * container, the device time view and the confirm button. Any other value, including null, enables
 * the switch and shows those views. When nothing is selected, it scans zoneCodes for codes
 * contained in the camera's time-zone string.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;
import android.widget.AdapterView;

import java.io.UnsupportedEncodingException;

import com.ralbezo.ihomekit.R;

class TimeZoneItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final TimeZoneActivity activity;

    TimeZoneItemSelectedListener(TimeZoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;//获取了选中的时区项

        // A null entry skips the comparison and falls through to the else branch.
        if (activity.signs[activity.selectedIndex] != null
                && "0".equalsIgnoreCase(activity.signs[activity.selectedIndex])) {
            activity.syncFlag = 0;
            activity.deviceTimeButton.setBackgroundResource(R.drawable.setting_switch_off);
            activity.isInitialized = false;

            activity.container.setVisibility(View.GONE);
            activity.deviceTimeView.setVisibility(View.GONE);
            activity.confirmButton.setVisibility(View.GONE);
        } else {
            // syncFlag and isInitialized are left as they were; only DstToggleClickListener or a
            // 1138 reply change them afterwards.
            activity.deviceTimeButton.setEnabled(true);
            activity.container.setVisibility(View.VISIBLE);
            activity.deviceTimeView.setVisibility(View.VISIBLE);
            activity.confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        for (int i = 0; i < activity.zoneCodes.length; i++) {
            try {

                // Every match overwrites selectedIndex, so if two codes both occur, the later
                // index wins; with no match selectedIndex is unchanged.
                if (new String(activity.camera.getTimeZoneString(), 0, activity.camera.getTimeZoneString().length, "utf-8").indexOf(activity.zoneCodes[i]) != -1) {

                    activity.selectedIndex = i;
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }
}
