/*
 * Click handler that calls TimeZoneActivity.saveSettings with true, the counterpart of
 * DstDisableClickListener.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class DstEnableClickListener implements View.OnClickListener {

    final TimeZoneActivity activity;

    DstEnableClickListener(TimeZoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveSettings(true);
    }
}
