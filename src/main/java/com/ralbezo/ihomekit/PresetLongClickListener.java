/*
 * Handles a long press on the four preset buttons: it sends the preset request for that button's
 * index through the static camera, shows a success message and then gives all four buttons
 * activity.channelClickListener as their click listener.
 */
package com.ralbezo.ihomekit;

import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs;

class PresetLongClickListener implements View.OnLongClickListener {

    final LiveViewActivity activity;

    PresetLongClickListener(LiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        // Click listeners come off all four buttons while the request is sent and are set back
        // below, so after any long press each button ends up with channelClickListener.
        activity.btnPreset1.setOnClickListener(null);
        activity.btnPreset2.setOnClickListener(null);
        activity.btnPreset3.setOnClickListener(null);
        activity.btnPreset4.setOnClickListener(null);

        switch (view.getId()) {
            // Buttons map to zero-based indexes, so btnPreset3 sends 2; with camera null nothing
            // is sent.
            case R.id.btnPreset1:
                if (LiveViewActivity.camera != null) {
                    LiveViewActivity.camera.sendIOCtrl(
                            0,
                            1088,
                            AVIOCTRLDEFs.SMsgAVIoctrlGetPresetReq.parseContent(LiveViewActivity.deviceInfo.channel, 0));
                }
                break;

            case R.id.btnPreset2:
                if (LiveViewActivity.camera != null) {
                    LiveViewActivity.camera.sendIOCtrl(
                            0,
                            1088,
                            AVIOCTRLDEFs.SMsgAVIoctrlGetPresetReq.parseContent(LiveViewActivity.deviceInfo.channel, 1));
                }
                break;

            case R.id.btnPreset3:
                if (LiveViewActivity.camera != null) {
                    LiveViewActivity.camera.sendIOCtrl(
                            0,
                            1088,
                            AVIOCTRLDEFs.SMsgAVIoctrlGetPresetReq.parseContent(LiveViewActivity.deviceInfo.channel, 2));
                }
                break;

            case R.id.btnPreset4:
                if (LiveViewActivity.camera != null) {
                    LiveViewActivity.camera.sendIOCtrl(
                            0,
                            1088,
                            AVIOCTRLDEFs.SMsgAVIoctrlGetPresetReq.parseContent(LiveViewActivity.deviceInfo.channel, 3));
                }
                break;
        }

        // Shown for 2000 ms right after the send, without waiting for any reply from the camera.
        activity.showMessage(activity.getText(R.string.tips_preset_set_successful), 2000L, false);
        activity.btnPreset1.setOnClickListener(activity.channelClickListener);
        activity.btnPreset2.setOnClickListener(activity.channelClickListener);
        activity.btnPreset3.setOnClickListener(activity.channelClickListener);
        activity.btnPreset4.setOnClickListener(activity.channelClickListener);

        // Returning false leaves the long press unconsumed under Android's View rules.
        return false;
    }
}
