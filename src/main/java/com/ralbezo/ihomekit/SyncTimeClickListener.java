/*
 * Syncs the camera clock to the phone. It sends the current UTC time in seconds, picks the current
 * time zone, and then sends a time-zone request carrying the local time, both over channel 0.
 * Nothing happens when there is no camera.
 */
package com.ralbezo.ihomekit;

import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs;

class SyncTimeClickListener implements View.OnClickListener
{
    final EditDeviceActivity activity;

    SyncTimeClickListener(EditDeviceActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        if (this.activity.camera != null)
        {
            activity.showProgress(this.activity.getText(2131231405), 200000, true);

            // Integer division drops the milliseconds, so 12,345,678 ms becomes 12,345 s.
            long second = System.currentTimeMillis() / 1000L;

            this.activity.camera.sendIOCtrl(0, 1115,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetDevUTCTimeReq.parseContent(0, second));

            this.activity.selectCurrentZone();

            this.activity.applyTimeZoneOffset(this.activity.timeZoneOffsets[this.activity.timeZoneIndex]);

            // timeZoneHours shifts the clock, so a value of 8 adds 28,800,000 ms; it is read after
            // selectCurrentZone and applyTimeZoneOffset have run.
            long time = System.currentTimeMillis() + this.activity.timeZoneHours * 60 * 60 * 1000;

            this.activity.camera.sendIOCtrl(0, 1139,
                    AVIOCTRLDEFs.SMsgAVIoctrlTimeZoneExt.parseContent(276, this.activity.camera.getIsSupportTimeZone(), this.activity.timeZoneHours, this.activity.timeZoneBytes, time / 1000L, this.activity.daylightSaving));
        }
    }
}
