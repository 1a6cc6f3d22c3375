/*
 * Save button for the time-zone screen, acting only when a camera is bound. It sends command 1115
 * with the phone's Unix time, picks the current zone, parses that zone's offset into hourOffset
 * and counts one more pending command. It then sends 1139 with the zone-support value, the offset,
 * the activity's zone bytes, a local time shifted by the offset, and syncFlag.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;
import com.tutk.IOTC.AVIOCTRLDEFs;

class TimeZoneSaveClickListener implements View.OnClickListener {

    final TimeZoneActivity activity;

    TimeZoneSaveClickListener(TimeZoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.camera != null) {
            activity.showMessage(activity.getText(R.string.tip_saving), 200000, true);

            activity.camera.sendIOCtrl(0, 1115, AVIOCTRLDEFs.SMsgAVIoctrlSetDevUTCTimeReq.parseContent(0, System.currentTimeMillis() / 1000));
            activity.selectCurrentTimeZone();
            // This must run before time is computed, because it updates hourOffset.
            activity.parseTimeZone(activity.offsets[activity.selectedIndex]);
            activity.pendingCommands++;

            // Example: hourOffset 8 adds 8*60*60*1000 = 28800000 ms before the division to seconds
            // below; a negative offset subtracts.
            long time = System.currentTimeMillis() + activity.hourOffset * 60 * 60 * 1000;

            activity.showMessage(activity.getText(R.string.tip_saving), 200000, true);
            activity.camera.sendIOCtrl(0, 1139, AVIOCTRLDEFs.SMsgAVIoctrlTimeZoneExt.parseContent(276, activity.camera.getIsSupportTimeZone(), activity.hourOffset, activity.timeZoneBytes, time / 1000, activity.syncFlag));
        }
    }
}
