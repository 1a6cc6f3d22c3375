/*
 * Saves the security-device edit. An empty name shows an alert. Otherwise the spinner status picks
 * a device type, an edit request goes out over channel 0 when a camera exists, and the screen
 * closes.
 */
package com.ralbezo.ihomekit;

import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs;

class SecuritySaveClickListener implements View.OnClickListener
{
    final EditDeviceSecurityActivity activity;

    SecuritySaveClickListener(EditDeviceSecurityActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        String deviceName = this.activity.deviceNameEdit.getText().toString();
        this.activity.deviceIdText.getText().toString().trim();

        // The name is not trimmed, so a name made only of spaces passes this check.
        if (deviceName.length() == 0)
        {
            MainActivity.showAlert(this.activity, this.activity.getText(2131231187), this.activity.getText(2131231201), this.activity.getText(2131230997));
        }
        else
        {
            int deviceType = 0;

            // Status values 0–3 map to types 1, 3, 5 and 7, so status 2 sends 5; any other status
            // leaves 0.
            if (0 == this.activity.status)
                deviceType = 1;
            else if (1 == this.activity.status) {
                deviceType = 3;
            }
            else if (2 == this.activity.status) {
                deviceType = 5;
            }
            else if (3 == this.activity.status) {
                deviceType = 7;
            }

            if (this.activity.camera != null) {

                // Whitespace is stripped from devId, so "AB 12" is sent as "AB12".
                this.activity.camera.sendIOCtrl(0, 1096,
                        AVIOCTRLDEFs.SMsgAVIoctrlEditNeoDevReq.parseContent(0, this.activity.devId.replaceAll("\\s+", ""), deviceName, this.activity.index, 0, 0, 0, this.activity.securityLevel, this.activity.index, deviceType));
            }

            this.activity.finish();
        }
    }
}
