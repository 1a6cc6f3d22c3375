/*
 * Click handler for a pair of sensor buttons. It shows a waiting dialog, sends an alarm ring
 * request for the row's index to the camera, and locks both buttons until a delayed task releases
 * them.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.view.View;
import android.widget.Button;

import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.view.DialogFactory;
import com.tutk.IOTC.AVIOCTRLDEFs;

class SensorSwitchClickListener implements View.OnClickListener
{
    private final Button button;

    private final Button otherButton;

    private final int index;

    private final String sensorId;

    private final int type;

    final SensorActivity activity;

    SensorSwitchClickListener(SensorActivity activity,
            int index, Button button, Button otherButton, int type, String sensorId)
    {
        this.activity = activity;
        this.index = index;
        this.button = button;
        this.otherButton = otherButton;
        this.type = type;
        this.sensorId = sensorId;
    }

    @Override
    public void onClick(View arg0)
    {
        // The dialog is created and shown before the request is sent, and it stays in the
        // activity's alertDialog field.
        this.activity.alertDialog = DialogFactory.createDialog(this.activity, null, this.activity.getString(2131230896));
        this.activity.alertDialog.show();

        // Command 1102 carries the row index rather than the sensor id, with 0 as its second
        // value.
        this.activity.camera.sendIOCtrl(0,
                1102,
                AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmRingReq.parseContent(this.index, 0));

        // The clicked button gets a different background, and both buttons stay disabled until
        // ReenableButtonsRunnable restores them.
        button.setBackgroundResource(2130837779);
        button.setEnabled(false);
        this.otherButton.setEnabled(false);
        String content = "index = " + this.index + "; type = " + this.type + "; sensorID"
                + " = " + this.sensorId;
        LogUtil.logInfo(this.activity, content);
        // both buttons stay disabled for one second
        this.activity.uiHandler.postDelayed(new ReenableButtonsRunnable(this, button,
                this.otherButton), 1000L);
    }
}
