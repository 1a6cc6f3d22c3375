package com.ralbezo.ihomekit;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tyczj.extendedcalendarview.e;

/**
 * Asks the camera which days of the newly shown month have events (1604, month 1-12); the reply
 * comes back to ActivityMessageHandler.
 */
class CalendarChangeListener implements e {
    final SelectEventTimeActivity activity;

    CalendarChangeListener(SelectEventTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int year, int month) {
        // The calendar's month is 0-based and the request's is 1-12, so month 0 is sent as 1.
        activity.camera.sendIOCtrl(0, 1604, AVIOCTRLDEFs.SMsgAVIoctrlGetEverydayExistEventListReq.parseContent(year, month + 1));
    }
}
