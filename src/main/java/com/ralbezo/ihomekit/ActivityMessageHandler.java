package com.ralbezo.ihomekit;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the camera's replies on the main looper: the month's event days (1605) are marked on the
 * calendar.
 */
class ActivityMessageHandler extends Handler {
    final SelectEventTimeActivity activity;

    ActivityMessageHandler(SelectEventTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the event-days reply (1605) is handled. Its payload is read from the Bundle key
        // "data".
        if (msg.what == 1605) {
            activity.applyEventDays(msg.getData().getByteArray("data"));
        }
        super.handleMessage(msg);
    }
}
