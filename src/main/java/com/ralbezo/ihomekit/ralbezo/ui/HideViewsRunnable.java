/*
 * Hides the playback screen's top and bottom bars with GONE, so that, unlike INVISIBLE, they also
 * give up their layout space.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.view.View;

class HideViewsRunnable implements Runnable {
    final VideoPlayBackActivity activity;

    HideViewsRunnable(VideoPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.topBar.setVisibility(View.GONE);
        activity.bottomBar.setVisibility(View.GONE);
    }
};
