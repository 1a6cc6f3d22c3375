/*
 * Sends message 1000 to eventHandler and reposts itself one second later, so once posted it
 * repeats each second.
 */
package com.ralbezo.ihomekit;

class TimerTickRunnable implements Runnable {
    final LiveViewActivity activity;

    TimerTickRunnable(LiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.eventHandler.sendEmptyMessage(1000);
        activity.eventHandler.postDelayed(this, 1000L);
    }
}
