/*
 * Closes the security edit screen on click without sending anything to the camera, unlike
 * SecuritySaveClickListener.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final EditDeviceSecurityActivity activity;

    FinishClickListener(EditDeviceSecurityActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
    }
}
