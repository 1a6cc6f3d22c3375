/*
 * Stores the selected spinner position as the activity's status, which SecuritySaveClickListener
 * later maps to a device type.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.widget.AdapterView;

class SecurityTypeSelectListener implements AdapterView.OnItemSelectedListener
{
    final EditDeviceSecurityActivity activity;

    SecurityTypeSelectListener(EditDeviceSecurityActivity activity)
    {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View v, int status, long id) {
        this.activity.status = status;
    }

    public void onNothingSelected(AdapterView<?> arg0)
    {
    }
}
