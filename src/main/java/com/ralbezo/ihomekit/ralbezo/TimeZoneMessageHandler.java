/*
 * Main-thread handler for camera replies on the time-zone screen. Each Message carries its payload
 * as a byte array under "data", and msg.what selects how to read it. 1114 and 1118 fill in the
 * device time and the DST/local-clock switches, each setting its loaded flag and calling
 * dismissIfReady so the activity can leave its loading state once both have arrived. 1116, 1120
 * and 1140 can call onSettingDone, and 1138 restores the device-time switch and the zone spinner
 * from the device's data.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.Packet;

class TimeZoneMessageHandler extends Handler {

    final TimeZoneActivity activity;

    TimeZoneMessageHandler(TimeZoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once before the switch; each case reads it with its own byte layout.
        byte[] data = msg.getData().getByteArray("data");
        switch (msg.what) {
            case 1114:
                // bytesToLong yields seconds, which are multiplied by 1000 for formatLocalTime, so
                // 1700000000 becomes 1700000000000 ms. A value of zero leaves the displayed time
                // unchanged.
                if (TimeZoneActivity.bytesToLong(data) != 0L) {
                    activity.lastTime = TimeZoneActivity.bytesToLong(data);
                    // syncFlag chooses formatLocalTime's second argument, so the display follows
                    // the device-time switch state.
                    if (activity.syncFlag == 1) {
                        activity.timeText.setText(activity.formatLocalTime(activity.lastTime * 1000L, true));
                    } else {
                        activity.timeText.setText(activity.formatLocalTime(activity.lastTime * 1000L, false));
                    }
                }
                // Marked loaded even when the time was 0, so dismissIfReady can proceed.
                activity.hasTimeZoneLoaded = true;
                activity.dismissIfReady();
                break;

            case 1116:
                // A little-endian int of 0 at bytes 0-3 counts as success: bytes 00 00 00 00 give
                // 0, while 01 00 00 00 give 1 and show the failure toast.
                if (Packet.byteArrayToInt_Little(data, 0) == 0) {
                    activity.onSettingDone();
                    // On success with no loading dialog open, onSettingDone still runs but no
                    // toast appears.
                    if (TimeZoneActivity.loadingDialog != null) {
                        TimeZoneActivity.loadingDialog.dismiss();
                        TimeZoneActivity.loadingDialog = null;
                        Toast.makeText(activity, activity.getText(R.string.tip_set_success), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getText(R.string.tip_set_failure), Toast.LENGTH_SHORT).show();
                }
                break;

            case 1118:
                // Layout: switch state as a little-endian int at bytes 0-3, and the DST spinner
                // index at bytes 4-7.
                int switchState = Packet.byteArrayToInt_Little(data, 0);
                int spinnerIndex = Packet.byteArrayToInt_Little(data, 4);
                if (switchState == 0) {
                    activity.isDstEnabled = false;
                    activity.ntpButton.setBackgroundResource(R.drawable.setting_switch_off);
                } else {
                    activity.isDstEnabled = true;
                    activity.ntpButton.setBackgroundResource(R.drawable.setting_switch_on);
                }
                activity.dstSpinner.setSelection(spinnerIndex);
                // A stored local-clock "true" forces ntpButton to look off even when the device
                // reported on, while isDstEnabled keeps the device's value.
                if (activity.preferences.getString("switch_Local_clock", "false").equals("true")) {
                    activity.timeZoneButton.setBackgroundResource(R.drawable.setting_switch_on);
                    activity.ntpButton.setBackgroundResource(R.drawable.setting_switch_off);
                } else {
                    activity.timeZoneButton.setBackgroundResource(R.drawable.setting_switch_off);
                }
                activity.hasNtpLoaded = true;
                activity.dismissIfReady();
                break;

            case 1120:
                // The dialog is closed here whatever the payload holds.
                if (TimeZoneActivity.loadingDialog != null) {
                    TimeZoneActivity.loadingDialog.dismiss();
                    TimeZoneActivity.loadingDialog = null;
                }
                if (Packet.byteArrayToInt_Little(new byte[4], 0) == 0) {
                    activity.onSettingDone();
                }
                break;

            case 1138:
                // Bytes 8-11 hold the device's zone value as a little-endian int, compared with
                // hourOffset below.
                int realTimeZoneIndex = Packet.byteArrayToInt_Little(data, 8);

                // The byte four positions from the end decides the device-time switch; in a
                // 20-byte payload that is data[16].
                if (data[data.length - 4] == 1) {
                    activity.isInitialized = true;
                    activity.deviceTimeButton.setBackgroundResource(R.drawable.setting_switch_on);
                } else {
                    activity.isInitialized = false;
                    activity.deviceTimeButton.setBackgroundResource(R.drawable.setting_switch_off);
                }

                activity.syncFlag = (data[data.length - 4] == 1) ? 1 : 0;
                // parseTimeZone sets hourOffset for each zoneCodes entry, and the last entry whose
                // offset equals the device value becomes selectedIndex; if none match, the
                // previous index stays. The bound comes from offsets, so zoneCodes must be at
                // least as long.
                if (activity.offsets != null) {
                    for (int i = 0; i < activity.offsets.length; i++) {
                        activity.parseTimeZone(activity.zoneCodes[i]);
                        if (activity.hourOffset ==realTimeZoneIndex) {
                            activity.selectedIndex = i;
                            LogUtil.logDebug(activity,"Handler-mPosition:"+activity.selectedIndex);
                        }
                    }

                    // If the position changes, this fires TimeZoneItemSelectedListener, which may
                    // override syncFlag from signs.
                    activity.timeZoneSpinner.setSelection(activity.selectedIndex, true);
                }
                break;

            case 1140:
                Log.i("AAAA", "IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP" + data.toString());
                byte[] buffer = new byte[268];
                System.arraycopy(data, 0, buffer, 0, 268);
                // After this loop hourOffset holds the value parsed from the last zoneCodes entry.
                for (int i = 0; i < activity.offsets.length; i++) {
                    activity.parseTimeZone(activity.zoneCodes[i]);
                }
                activity.onSettingDone();
                break;
        }
    }
}
