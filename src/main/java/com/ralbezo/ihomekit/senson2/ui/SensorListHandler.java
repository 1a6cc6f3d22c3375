/*
 * Handler subclass that keeps the sensor list activity passed at construction and overrides
 * handleMessage with an empty body.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.os.Handler;
import android.os.Message;

class SensorListHandler extends Handler
{
    final SensorListActivity activity;

    SensorListHandler(SensorListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
    }
}
