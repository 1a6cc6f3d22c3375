/*
 * Posts the dismiss-loading message to the activity's handler if the socket name list is still
 * null or empty at run time; otherwise it does nothing.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

class AlarmEmptyCheckRunnable implements Runnable {
    final AdvancedRemoteControlActivity activity;

    AlarmEmptyCheckRunnable(AdvancedRemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.socketNameList == null || activity.socketNameList.size() == 0)  {
            activity.handler.sendEmptyMessage(286331155);
        }
    }
}
