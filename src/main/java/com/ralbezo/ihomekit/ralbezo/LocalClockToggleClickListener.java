/*
 * Flips isDstEnabled and shows it on ntpButton, while writing the opposite state into
 * switch_Local_clock and timeZoneButton. After any click the two switches therefore show opposite
 * states. Nothing is sent to the camera here.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;

class LocalClockToggleClickListener implements View.OnClickListener {

    final TimeZoneActivity activity;

    LocalClockToggleClickListener(TimeZoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {//使用当地时区的按钮
        if (activity.isDstEnabled) {//如果当前按钮是on
            activity.isDstEnabled = false;//变成off的按钮
            activity.ntpButton.setBackgroundResource(R.drawable.setting_switch_off);//更改背景
            // The stored value is a string, matching the "true"/"false" comparison in
            // LocalClockSwitchClickListener and TimeZoneMessageHandler.
            activity.preferences.edit().putString("switch_Local_clock", "true").commit();//将switch_local变为true
            activity.timeZoneButton.setBackgroundResource(R.drawable.setting_switch_on);
        } else {
            activity.isDstEnabled = true;//变成on的按钮
            activity.ntpButton.setBackgroundResource(R.drawable.setting_switch_on);
            activity.preferences.edit().putString("switch_Local_clock", "false").commit();
            activity.timeZoneButton.setBackgroundResource(R.drawable.setting_switch_off);
        }
    }
}
