/*
 * Click listener that finishes the given sensor list activity after setting result code 0, which
 * Android defines as RESULT_CANCELED.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final SensorListActivity activity;

    CloseClickListener(SensorListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
