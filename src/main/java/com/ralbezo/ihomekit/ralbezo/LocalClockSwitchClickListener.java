/*
 * Toggles the switch_Local_clock preference, stored as the string "true" or "false" with a missing
 * value treated as "false", and mirrors it on timeZoneButton. Turning it on also clears
 * isDstEnabled, shows ntpButton off, shows a saving message and sends command 1115 with the
 * phone's current Unix time. Turning it off sends nothing to the camera.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.util.Log;
import android.view.View;

import com.ralbezo.ihomekit.R;
import com.tutk.IOTC.AVIOCTRLDEFs;

class LocalClockSwitchClickListener implements View.OnClickListener {

    final TimeZoneActivity activity;

    LocalClockSwitchClickListener(TimeZoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String value = activity.preferences.getString("switch_Local_clock", "false");
        if (value.equals("true")) {
            activity.timeZoneButton.setBackgroundResource(R.drawable.setting_switch_off);
            // commit writes the preference synchronously, so the next click reads the new value.
            activity.preferences.edit().putString("switch_Local_clock", "false").commit();
        } else {
            activity.timeZoneButton.setBackgroundResource(R.drawable.setting_switch_on);
            activity.preferences.edit().putString("switch_Local_clock", "true").commit();
            activity.isDstEnabled = false;
            activity.ntpButton.setBackgroundResource(R.drawable.setting_switch_off);
            activity.showMessage(activity.getText(R.string.tip_saving), 200000, true);

            Log.i("AAAA", "(System.currentTimeMillis())/1000)=" + System.currentTimeMillis() / 1000);
            // Dividing by 1000 truncates to whole seconds, so 1700000000999 ms is sent as
            // 1700000000.
            activity.camera.sendIOCtrl(0, 1115, AVIOCTRLDEFs.SMsgAVIoctrlSetDevUTCTimeReq.parseContent(0, System.currentTimeMillis() / 1000));
        }
    }
}
