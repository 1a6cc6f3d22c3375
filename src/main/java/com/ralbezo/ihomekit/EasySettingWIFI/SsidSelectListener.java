/*
 * Item-click handler for the access point list in SeclectAPActivity: it passes the activity's ssid
 * and password, plus the tapped entry as select_device_ssid, to SeclectAP_PasswordActivity with
 * request code 0.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.content.Intent;
import android.os.Bundle;

class SsidSelectListener implements UITable.OnItemClickListener {

    final SeclectAPActivity activity;

    SsidSelectListener(SeclectAPActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("wifi_ssid", activity.ssid);
        bundle.putString("wifi_password", activity.password);
        // position indexes getApList directly, so the list rows must keep the same order as that
        // array.
        bundle.putString("select_device_ssid", activity.wifiScanner.getApList()[position].toString());
        intent.putExtras(bundle);
        intent.setClass(activity, SeclectAP_PasswordActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
