/*
 * Finishes CameraListActivity on any click, which removes it from the back stack so the previous
 * screen shows again.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.view.View;

/**
 * 返回按钮监听器
 */
class CameraListBackListener implements View.OnClickListener {

    final CameraListActivity activity;

    CameraListBackListener(CameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
