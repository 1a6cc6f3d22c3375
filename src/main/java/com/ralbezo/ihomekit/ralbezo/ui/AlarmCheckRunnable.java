/*
 * Runs a check of the socket and alarm name lists. When both lists are null or empty, it posts the
 * failure message to the activity's handler. When only the sockets are missing and alarms exist,
 * it schedules a sensor refresh. When sockets are present, it does nothing.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

class AlarmCheckRunnable implements Runnable {

    final AdvancedRemoteControlActivity activity;

    AlarmCheckRunnable(AdvancedRemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if ((activity.socketNameList == null || activity.socketNameList.size() == 0)&& (AdvancedRemoteControlActivity.alarmNameList == null || AdvancedRemoteControlActivity.alarmNameList.size() == 0)) {
            activity.handler.sendEmptyMessage(286331154);
        }else if ((activity.socketNameList == null || activity.socketNameList.size() == 0)
                && AdvancedRemoteControlActivity.alarmNameList.size() > 0) {
            activity.scheduleSensorRefresh();
        }
    }
}
