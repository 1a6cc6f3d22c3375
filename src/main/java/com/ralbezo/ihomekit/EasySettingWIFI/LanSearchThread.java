/*
 * Background search that fills searchedUid on SeclectAP_PasswordActivity and reports through its
 * handler: message what 2 when a UID is found, what 1 when every round comes back empty. It runs
 * alongside SearchTimeoutThread, which reads the isSearching flag this thread clears on success.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

// Searches the LAN up to four times for a camera and reports the first UID found
class LanSearchThread extends Thread {

    final SeclectAP_PasswordActivity activity;

    LanSearchThread(SeclectAP_PasswordActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // Cleared first so a UID from an earlier run is not left in place while this search runs.
        activity.searchedUid = "";
        for (int i = 0; i < 4; i++) {
            st_LanSearchInfo[] LanSerchRess = Camera.SearchLAN();
            if (LanSerchRess != null && LanSerchRess.length > 0) {
                for (st_LanSearchInfo res : LanSerchRess) {
                    // Trimming strips padding such as trailing zero bytes or spaces, so a blank
                    // entry becomes empty and the scan moves on to the next result.
                    activity.searchedUid = new String(res.UID).trim();
                    if (activity.searchedUid != null && !activity.searchedUid.equals("")) {
                        activity.isSearching = false;
                        Message message = activity.handler.obtainMessage();
                        message.what = 2;
                        activity.handler.sendMessage(message);
                        return;
                    }
                }
            }
            try {
                // The pause also follows the last round, so a fruitless search takes four searches
                // plus 8 seconds before what 1 is sent.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
