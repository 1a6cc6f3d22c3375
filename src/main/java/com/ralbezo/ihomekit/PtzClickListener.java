/*
 * Sends a PTZ command for the quick and side buttons, then schedules a follow-up whose first byte
 * is 0 to go out 1500 ms later, so each press produces a short movement. Both use request type
 * 4097 on the activity's channel and end with that channel cast to a byte. The follow-up is posted
 * even when the view id matches no case, and then only the zero command is sent.
 */
package com.ralbezo.ihomekit;

import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs;

class PtzClickListener implements View.OnClickListener {
    final LiveViewActivity activity;

    PtzClickListener(LiveViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Each press posts its own follow-up through view.postDelayed, and the lambda reads
     * LiveViewActivity.camera when it runs, not at the press; three fast presses queue three zero
     * commands, the last about 1500 ms after the third press.
     */
    @Override
    public void onClick(View view) {
        // The quick buttons differ only in the first byte (6, 3, 1, 2); the side buttons use 23
        // and 24 and also set the second byte to 3.
        switch (view.getId()) {
            case R.id.btnQuick1:
                // The first sendIOCtrl argument is activity.channel here, while the other
                // listeners pass 0 and keep the device channel inside the request; the last field
                // keeps only the low 8 bits, so channel 257 would go out as 1.
                LiveViewActivity.camera.sendIOCtrl(
                        activity.channel,
                        4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                (byte) 6,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) activity.channel
                        )
                );
                break;
            case R.id.btnQuick2:
                LiveViewActivity.camera.sendIOCtrl(
                        activity.channel,
                        4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                (byte) 3,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) activity.channel
                        )
                );
                break;
            case R.id.btnQuick3:
                LiveViewActivity.camera.sendIOCtrl(
                        activity.channel,
                        4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                (byte) 1,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) activity.channel
                        )
                );
                break;
            case R.id.btnQuick4:
                LiveViewActivity.camera.sendIOCtrl(
                        activity.channel,
                        4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                (byte) 2,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) activity.channel
                        )
                );
                break;
            case R.id.btnSideLeft:
                LiveViewActivity.camera.sendIOCtrl(
                        activity.channel,
                        4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                (byte) 23,
                                (byte) 3,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) activity.channel
                        )
                );
                break;
            case R.id.btnSideRight:
                LiveViewActivity.camera.sendIOCtrl(
                        activity.channel,
                        4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                (byte) 24,
                                (byte) 3,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) activity.channel
                        )
                );
                break;
        }
        // Clicks arrive on the main thread, so the final command is posted to run 1500 ms later
        // rather than holding that thread.
        // Stop the movement after it has run for a moment
        view.postDelayed(() -> LiveViewActivity.camera.sendIOCtrl(
                activity.channel,
                4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                        (byte) 0,
                        (byte) 0,
                        (byte) 0,
                        (byte) 0,
                        (byte) 0,
                        (byte) activity.channel
                )
        ), 1500L);
    }
}
