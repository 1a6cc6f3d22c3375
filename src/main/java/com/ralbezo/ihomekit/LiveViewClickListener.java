/*
 * Handles the live view's control buttons by sending requests on channel 0 to the static
 * LiveViewActivity.camera for the current deviceInfo channel. Next and Prev send command 1102 with
 * 1 or 0 and close the menu. ChannelUp and ChannelDown send command 1109 with 1 or 0 and clear
 * audioOpen. The four preset buttons record a mode index and send command 1090 with that same
 * index. Each request is skipped when no camera is set, but the first four buttons still reset the
 * button backgrounds, and Next and Prev still set menuOpen to false.
 */
package com.ralbezo.ihomekit;

import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs;

class LiveViewClickListener implements View.OnClickListener {
    final LiveViewActivity activity;

    LiveViewClickListener(LiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.btnNext:
                this.activity.resetButtonBackgrounds();
                if( LiveViewActivity.camera != null ) {
                	// Next passes 1 as the second argument and Prev passes 0; both use command
                	// 1102.
                	LiveViewActivity.camera.sendIOCtrl(0, 1102, AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmRingReq.parseContent(LiveViewActivity.deviceInfo.channel, 1));
                }
                // menuOpen is cleared whether or not a camera exists.
                activity.menuOpen = false;
                break;
            case R.id.btnPrev:
                this.activity.resetButtonBackgrounds();
                if( LiveViewActivity.camera != null ) {
                	LiveViewActivity.camera.sendIOCtrl(0, 1102, AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmRingReq.parseContent(LiveViewActivity.deviceInfo.channel, 0));
                }
                activity.menuOpen = false;
                break;
            case R.id.btnChannelUp:
                this.activity.resetButtonBackgrounds();
                if (LiveViewActivity.camera != null) {
                    // audioOpen is cleared only when a camera exists, unlike the background reset
                    // just above.
                    activity.audioOpen = false;
                    LiveViewActivity.camera.sendIOCtrl(0, 1109, AVIOCTRLDEFs.SMsgAVIoctrlSetIRLightReq.parseContent(LiveViewActivity.deviceInfo.channel, 1));
                }
                break;
            case R.id.btnChannelDown:
                this.activity.resetButtonBackgrounds();
                if (LiveViewActivity.camera != null) {
                    activity.audioOpen = false;
                    LiveViewActivity.camera.sendIOCtrl(0, 1109, AVIOCTRLDEFs.SMsgAVIoctrlSetIRLightReq.parseContent(LiveViewActivity.deviceInfo.channel, 0));
                }
                break;
            case R.id.btnPreset1:
                if( LiveViewActivity.camera != null ) {
                	// selectedModeIndex is set to the same slot index, 0 to 3, that goes into the
                	// preset request.
                	activity.selectedModeIndex = 0;
                	LiveViewActivity.camera.sendIOCtrl(0, 1090, AVIOCTRLDEFs.SMsgAVIoctrlGetPresetReq.parseContent(LiveViewActivity.deviceInfo.channel, 0));
                }
                break;
            case R.id.btnPreset2:
                if( LiveViewActivity.camera != null ) {
                	activity.selectedModeIndex = 1;
                	LiveViewActivity.camera.sendIOCtrl(0, 1090, AVIOCTRLDEFs.SMsgAVIoctrlGetPresetReq.parseContent(LiveViewActivity.deviceInfo.channel, 1));
                }
                break;
            case R.id.btnPreset3:
                if( LiveViewActivity.camera != null ) {
                	// For example, Preset3 sets selectedModeIndex to 2 and sends command 1090 for
                	// slot 2 on the device's channel.
                	activity.selectedModeIndex = 2;
                	LiveViewActivity.camera.sendIOCtrl(0, 1090, AVIOCTRLDEFs.SMsgAVIoctrlGetPresetReq.parseContent(LiveViewActivity.deviceInfo.channel, 2));
                }
                break;
            case R.id.btnPreset4:
                if( LiveViewActivity.camera != null ) {
                	activity.selectedModeIndex = 3;
                	LiveViewActivity.camera.sendIOCtrl(0, 1090, AVIOCTRLDEFs.SMsgAVIoctrlGetPresetReq.parseContent(LiveViewActivity.deviceInfo.channel, 3));
                }
                break;
            default:
                break;
        }
    }
}
