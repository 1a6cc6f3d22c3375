/*
 * Timer task that sends message code 0x11111111 to the playback activity's handler each time the
 * timer fires, moving the work from the timer thread to that handler's thread.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import java.util.TimerTask;

class HideControlsTask extends TimerTask {
    final VideoPlayBackActivity activity;

    HideControlsTask(VideoPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0x11111111);
    }
}
