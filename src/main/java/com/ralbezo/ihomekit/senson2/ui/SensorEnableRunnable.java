/*
 * Re-enables the two given SensorActivity views when run; posting it with a delay keeps them
 * disabled until then.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.view.View;

class SensorEnableRunnable implements Runnable {

    final SensorActivity activity;
    private final View dbView;
    private final View posView;

    SensorEnableRunnable(SensorActivity activity, View dbView, View posView) {
        this.activity = activity;
        this.dbView = dbView;
        this.posView = posView;
    }

    @Override
    public void run() {
        dbView.setEnabled(true);
        posView.setEnabled(true);
    }

}
