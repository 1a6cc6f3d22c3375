/*
 * Spins until more than 6000 ms have passed since the activity's timestamp while isDestroyed is
 * false, then sends message code 1 to uiHandler and sets isActive, which ends the loop.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Message;

/** 超时检测线程：距上次时间戳超过6秒时向界面发送消息。 */
class RemoteControlPollThread extends Thread {
    /**
     * There is no constructor, so this must be assigned before the thread starts.
     */
    RemoteControlActivity activity;

    @Override
    public void run() {
        while (true) {
            if ((System.currentTimeMillis() - activity.timestamp) > 6000 && !activity.isDestroyed) {
                Message message = new Message();
                message.what = 1;
                activity.uiHandler.sendMessage(message);
                activity.isDestroyed = false;
                activity.isActive = true;
            }
            if (activity.isActive) break;
        }
    }
}
