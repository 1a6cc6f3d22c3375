/*
 * Handles the two control messages of the playback screen, and only while the activity's controls
 * object exists. Code 0x11111111 shows the controls and 0x11111112 hides them. Any other code, or
 * a null controls object, passes straight to the base handler with no effect.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

class PlayBackHandler extends Handler {
    final VideoPlayBackActivity activity;
    PlayBackHandler(VideoPlayBackActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (activity.controls != null) {
            switch (msg.what) {
                case 0x11111111:
                    try {
                        activity.controls.show();
                    }catch (WindowManager.BadTokenException exception){
                        // Showing throws BadTokenException once the window is no longer valid;
                        // cancelling the activity's hideTimer stops it from scheduling anything
                        // more.
                        activity.hideTimer.cancel();
                        exception.printStackTrace();
                    }

                    break;
                case 0x11111112:
                    activity.controls.hide();
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
