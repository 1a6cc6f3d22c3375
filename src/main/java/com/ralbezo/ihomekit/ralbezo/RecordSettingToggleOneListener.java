/*
 * Toggles the static record mode between 1 and 0, then refreshes the views: any mode other than 1,
 * including 2, becomes 1, and 1 becomes 0.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class RecordSettingToggleOneListener implements View.OnClickListener {
    final RecordSettingActivity activity;

    RecordSettingToggleOneListener(RecordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RecordSettingActivity.recordMode != 1) {
            RecordSettingActivity.recordMode = 1;
        } else {
            RecordSettingActivity.recordMode = 0;
        }
        activity.updateViews();
    }
}
