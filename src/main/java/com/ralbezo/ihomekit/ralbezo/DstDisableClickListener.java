/*
 * Click handler that calls TimeZoneActivity.saveSettings with false, the counterpart of
 * DstEnableClickListener.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class DstDisableClickListener implements View.OnClickListener {

    final TimeZoneActivity activity;

    DstDisableClickListener(TimeZoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveSettings(false);
    }
}
