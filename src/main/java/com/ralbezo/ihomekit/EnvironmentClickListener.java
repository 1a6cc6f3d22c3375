/*
 * Serves btnTab1 and btnTab2: every click first puts the zoom button icon, ptzOpen, zoomPanel and
 * mainControlsLayout back to their closed state, then sends the environment request with byte 0
 * for btnTab1 or 1 for btnTab2 and stores the same number in the static selectedTab.
 */
package com.ralbezo.ihomekit;

import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * Sends the indoor or outdoor setting to the camera and closes the panel that btnPtzRight in
 * ControlClickListener opens.
 */
class EnvironmentClickListener implements View.OnClickListener {
    final LiveViewActivity activity;

    EnvironmentClickListener(LiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.btnPtzRight.setBackgroundResource(R.drawable.ic_cam_zoom210);
        activity.ptzOpen = false;
        activity.zoomPanel.setVisibility(View.GONE);
        activity.mainControlsLayout.setVisibility(View.VISIBLE);
        // An id with no case still closes the panel, but nothing is sent and selectedTab keeps its
        // value.
        switch (view.getId()) {
            case R.id.btnTab1:
                // Sent on session channel 0 with the device channel inside the request, like the
                // flip and mirror requests.
                LiveViewActivity.camera.sendIOCtrl(
                        0, 
                        864,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq.parseContent(
                                LiveViewActivity.deviceInfo.channel,
                                (byte) 0));
                LiveViewActivity.selectedTab = 0;
                break;
            case R.id.btnTab2:
                LiveViewActivity.camera.sendIOCtrl(
                        0, 
                        864,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq.parseContent(
                                LiveViewActivity.deviceInfo.channel,
                                (byte) 1));
                LiveViewActivity.selectedTab = 1;
                break;
        }
    }
}
