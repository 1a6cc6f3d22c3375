/*
 * Applies a stream quality choice from the mode buttons: after closing the panel it sends the
 * stream control request, saves a value with the device row, records streamQuality and copies it
 * into MultiViewActivity's device list. It then stops speaking, listening and the show, detaches
 * the monitor and, 500 ms later, lets RestartStreamRunnable restart everything. The Handler is
 * created on the clicking thread, which for a click is the main thread, so the restart runs there
 * too.
 */
package com.ralbezo.ihomekit;

import android.os.Handler;
import android.view.View;

import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;

class StreamQualityClickListener implements View.OnClickListener {
    final LiveViewActivity activity;

    StreamQualityClickListener(LiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // These four lines undo what btnPtzLeft in ControlClickListener sets when it opens the
        // panel, so keep the two in step.
        activity.btnPtzLeft.setBackgroundResource(R.drawable.ic_cam_lock205);
        activity.lockOpen = false;
        activity.lockPanel.setVisibility(View.GONE);
        activity.mainControlsLayout.setVisibility(View.VISIBLE);
        // updateDevice receives the current device fields plus fixed values in three places; only
        // the last argument changes with the mode.
        DatabaseHelper dbHelper = new DatabaseHelper(activity);
        // The three numbers per mode don't line up: btnMode1 sends 1, saves 2, sets 1; btnMode2
        // sends 3, saves 3, sets 3; btnMode3 sends 5, saves 4, sets 5. A new mode needs all three
        // chosen.
        switch (view.getId()) {
            case R.id.btnMode1:
                LiveViewActivity.camera.sendIOCtrl(
                        0, 
                        800,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(
                                LiveViewActivity.deviceInfo.channel,
                                (byte) 1));
                dbHelper.updateDevice(
                        LiveViewActivity.deviceInfo.dbId, 
                        LiveViewActivity.deviceInfo.uid, 
                        LiveViewActivity.deviceInfo.nickName, 
                        "", "", "admin", 
                        LiveViewActivity.deviceInfo.viewPassword, 
                        LiveViewActivity.deviceInfo.eventNotification, 
                        LiveViewActivity.deviceInfo.channel, 2);
                activity.streamQuality = 1;
                break;
            case R.id.btnMode2:
                LiveViewActivity.camera.sendIOCtrl(
                        0, 
                        800,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(
                                LiveViewActivity.deviceInfo.channel,
                                (byte) 3));
                dbHelper.updateDevice(
                        LiveViewActivity.deviceInfo.dbId, 
                        LiveViewActivity.deviceInfo.uid, 
                        LiveViewActivity.deviceInfo.nickName, 
                        "", "", "admin", 
                        LiveViewActivity.deviceInfo.viewPassword, 
                        LiveViewActivity.deviceInfo.eventNotification, 
                        LiveViewActivity.deviceInfo.channel, 3);
                activity.streamQuality = 3;
                break;
            case R.id.btnMode3:
                LiveViewActivity.camera.sendIOCtrl(
                        0, 
                        800,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(
                                LiveViewActivity.deviceInfo.channel,
                                (byte) 5));
                dbHelper.updateDevice(
                        LiveViewActivity.deviceInfo.dbId, 
                        LiveViewActivity.deviceInfo.uid, 
                        LiveViewActivity.deviceInfo.nickName, 
                        "", "", "admin", 
                        LiveViewActivity.deviceInfo.viewPassword, 
                        LiveViewActivity.deviceInfo.eventNotification, 
                        LiveViewActivity.deviceInfo.channel, 4);
                activity.streamQuality = 5;
                break;
        }
        // If no case matched, streamQuality keeps its old value and is written back unchanged; the
        // entry is picked by activity.cameraChannel, not channel.
        MultiViewActivity.deviceList.get(activity.cameraChannel).videoQuality = activity.streamQuality;
        // The stream is torn down in this order before the restart; RestartStreamRunnable
        // reattaches and starts the show again in reverse.
        if (LiveViewActivity.camera != null) {
            LiveViewActivity.camera.stopSpeaking(activity.channel);
            LiveViewActivity.camera.stopListening(activity.channel);
            LiveViewActivity.camera.stopShow(activity.channel);
        }
        if (activity.monitor != null) {
            activity.monitor.deattachCamera();
        }
        // Restart the stream shortly so the new quality takes effect
        new Handler().postDelayed(new RestartStreamRunnable(this), 500L);
    }
}
