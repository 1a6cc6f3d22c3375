/*
 * Click handler that closes EasySettingAddDeviceActivity with RESULT_CANCELED and an empty Intent,
 * so the caller's onActivityResult gets no device data.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final EasySettingAddDeviceActivity activity;

    CancelClickListener(EasySettingAddDeviceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, it);
        activity.finish();
    }
}
