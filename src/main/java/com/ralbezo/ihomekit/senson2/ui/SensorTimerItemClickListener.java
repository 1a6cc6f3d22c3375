/*
 * Opens TimerSettingActivity for a tapped timer, but only when the list is not in edit mode and
 * the device is online. It passes device and sensor details plus the tapped timer's index, switch,
 * time, repeats and status. It waits for a result under request code 286331153.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralbezo.ihomekit.TimerSettingActivity;
import com.ralbezo.ihomekit.senson2.entity.PlugTimer;

class SensorTimerItemClickListener implements AdapterView.OnItemClickListener {

    final SensorSettingActivity activity;

    SensorTimerItemClickListener(SensorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps in edit mode or while the device is offline do nothing.
        if (!activity.timerAdapter.isEditMode() && activity.deviceEntry.online) {
            Intent intent = new Intent(activity, TimerSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", activity.devUid);
            bundle.putString("dev_uuid", activity.devUuid);
            bundle.putString("conn_status", activity.connStatus);
            bundle.putInt("camera_channel", activity.cameraChannel);
            bundle.putString("sensor_id", activity.sensorEntity.getUid());
            // The sensor_setting flag set to true travels with the device details to the timer
            // screen.
            bundle.putBoolean("sensor_setting", true);
            // With a null timerList the bundle is built but no activity starts.
            if (activity.timerList != null) {
                // position indexes timerList directly, so the adapter's rows must line up with
                // that list, or get throws.
                PlugTimer mTimer = activity.timerList.get(position);
                bundle.putInt("timer_index", mTimer.getIndex());
                bundle.putInt("timer_switch", mTimer.getSwitch());
                bundle.putLong("timer_time", mTimer.getTime());
                bundle.putIntArray("timer_repeats", mTimer.getRepeats());
                bundle.putInt("timer_status", mTimer.getStatus());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 286331153);
            }
        }
    }

}
