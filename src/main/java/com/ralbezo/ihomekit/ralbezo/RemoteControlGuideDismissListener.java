/*
 * On click, hides the remote-control guide overlay and records in the "guidesetting" preferences
 * that it was seen.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;
import android.widget.RelativeLayout;

class RemoteControlGuideDismissListener implements View.OnClickListener {
    final RemoteControlActivity activity;
    private final RelativeLayout guideLayout;

    RemoteControlGuideDismissListener(RemoteControlActivity activity, RelativeLayout guideLayout) {
        this.activity = activity;
        this.guideLayout = guideLayout;
    }

    @Override
    public void onClick(View v) {
        // Storing false under key "c" stops RemoteControlHandler from calling showOverlay again,
        // because it reads that key with a default of true.
        activity.getSharedPreferences("guidesetting", 0).edit().putBoolean("c", false).commit();
        guideLayout.setVisibility(View.GONE);
    }
}
