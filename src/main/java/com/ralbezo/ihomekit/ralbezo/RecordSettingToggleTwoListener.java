/*
 * Toggles the static record mode between 2 and 0, then refreshes the views; e.g. mode 1 becomes 2,
 * and 2 becomes 0.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class RecordSettingToggleTwoListener implements View.OnClickListener {
    final RecordSettingActivity activity;

    RecordSettingToggleTwoListener(RecordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RecordSettingActivity.recordMode != 2) {
            RecordSettingActivity.recordMode = 2;
        } else {
            RecordSettingActivity.recordMode = 0;
        }
        activity.updateViews();
    }
}
