/*
 * Applies a changed password to one channel and brings its camera back. The new password from
 * emptyValue is written to the channel, camera and device entries. The camera is then
 * re-registered, reconnected and restarted, its page restored, and a short message shown.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import com.ralbezo.ihomekit.util.LogUtil;

class ReconnectTask implements Runnable
{
    ReconnectTask(MultiViewActivity activity, int channel)
    {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void run()
    {
        LogUtil.logError(activity, "oneChannel = " + MultiViewActivity.resultIndex);
        // Here the channel is used as a list index, and the new password emptyValue is written as
        // the channel's, the camera's and the stored password.
        MultiViewActivity.channelList.get(channel).setPassword(MultiViewActivity.emptyValue);
        MultiViewActivity.cameraList.get(channel).setPassword(MultiViewActivity.emptyValue);
        MultiViewActivity.deviceList.get(channel).viewPassword = MultiViewActivity.emptyValue;

        // The activity is registered as the IOTC listener before connect and start are called, so
        // it is already attached when the new connection's events arrive.
        MultiViewActivity.cameraList.get(channel).registerIOTCListener(activity);
        MultiViewActivity.cameraList.get(channel).connect(MultiViewActivity.cameraList.get(channel).getUID());
        MultiViewActivity.cameraList.get(channel).start(0, MultiViewActivity.deviceList.get(channel).viewAccount, MultiViewActivity.deviceList.get(channel).viewPassword);
        MultiViewActivity.pageAdapter.restorePage(MultiViewActivity.cameraList.get(channel).getUID());
        // Passes 2000 as the duration, compared with 200000 for the wait message shown when the
        // change was sent.
        activity.showMessage(activity.getString(2131231406), 2000, false);
    }
    final MultiViewActivity activity;
    private final int channel;
}
