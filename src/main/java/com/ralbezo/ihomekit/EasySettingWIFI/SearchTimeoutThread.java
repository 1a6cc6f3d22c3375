/*
 * Watchdog for SeclectAP_PasswordActivity: after sleeping 25 seconds it posts handler message what
 * 0 only if isSearching is still true, which LanSearchThread clears when it finds a UID.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.os.Message;

// Reports a timeout if the search is still running after 25 seconds
class SearchTimeoutThread extends Thread {

    final SeclectAP_PasswordActivity activity;

    SearchTimeoutThread(SeclectAP_PasswordActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        super.run();
        try {
            Thread.sleep(25000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (activity.isSearching) {
            Message message = activity.handler.obtainMessage();
            message.what = 0;
            activity.handler.sendMessage(message);
        }
    }
}
