/*
 * Turns a change on a sensor row's on/off radio group into a set-request sent to the camera
 * through sendIOCtrl. Each listener is bound to one row by index, type and sensor id, and the type
 * picks the request. Type 6 sends SetSensorDoorSmokeReq (command 1180), types 9 and 10 send
 * SetSensorPIRReq (1178), and type 60 sends SetNeoSwitchReq (1086). For 6, 9 and 10 the stored
 * SensorDevice is looked up by uid and its fields are resent with the new flag, while 60 sends
 * only the id and flag. Each handled type records the selected sensor on the activity and ends by
 * calling disableTemporarily with both radio buttons.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralbezo.ihomekit.senson2.entity.SensorDevice;
import com.ralbezo.ihomekit.ralbezo.ContentsDeviceActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.view.DialogFactory;
import com.tutk.IOTC.AVIOCTRLDEFs;

class SensorRadioListener implements RadioGroup.OnCheckedChangeListener
{
    private RadioButton button;

    /**
     * The button whose id means on; any other checked id is treated as off.
     */
    private RadioButton onButton;

    /**
     * Position of this row in the activity's sensorAdapter.items, used to get the uid that the
     * stored sensors are matched against.
     */
    private int index;

    private RadioGroup group;

    /**
     * Selects the branch in onCheckedChanged; for any type other than 6, 9, 10 or 60 nothing is
     * sent and no buttons are disabled.
     */
    private int type;

    private String sensorId;

    final SensorActivity activity;

    boolean ignoreChange;

    public SensorRadioListener(SensorActivity activity, RadioGroup group, RadioButton button,
            RadioButton onButton, int index, int type, String sensorId)
    {
        this.activity = activity;
        this.ignoreChange = false;
        this.group = group;
        this.button = button;
        this.onButton = onButton;
        this.index = index;
        this.type = type;
        this.sensorId = sensorId;
    }

    @Override
    public void onCheckedChanged(RadioGroup group_arg, int per_chk_id)
    {
        // Cleared on every change, including for types that match no case below.
        this.activity.settingsChanged = false;
        switch (this.type)
        {
            case 6:
                this.activity.selectedSensorId = this.sensorId;
                int sensorSW = 0;
                SensorDevice sensor6 = null;
                // Linear search of the stored sensors for the first whose uid equals this row's
                // adapter uid, ignoring case. loadAll() is called on every pass and again for the
                // get.
                for (int i = 0; i < ContentsDeviceActivity.sensorManager.loadAll().size(); i++)
                {
                    SensorDevice sensor = ContentsDeviceActivity.sensorManager.loadAll().get(i);
                    if (this.activity.sensorAdapter.items.get(this.index).getUid()
                            .equalsIgnoreCase(sensor.getUid()))
                    {
                        sensor6 = ContentsDeviceActivity.sensorManager.loadAll().get(i);
                        break;
                    }
                }
                // Only the on button gives 1. Any other id gives 0, including the -1 that
                // RadioGroup passes when its check is cleared.
                if (per_chk_id == this.onButton.getId())
                {
                    sensorSW = 1;
                }
                else
                {
                    sensorSW = 0;
                }
                // The flag is stored on the activity as well as sent.
                this.activity.sensorSwitchNotifyStatus = sensorSW;

                String msg6 = "sensorId = " + this.sensorId + "; sensorSW = " + sensorSW + "; sensor.getSensorID() = " + sensor6.getUid();
                LogUtil.logVerbose(this.activity, msg6);
                // Resends the sensor's stored uid, name, subtype, address and timeout with the new
                // flag. The level goes out as getLevel() + 1, so a stored level of 2 is sent as 3.
                this.activity.camera.sendIOCtrl(0, 1180,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetSensorDoorSmokeReq.parseContent(
                                sensor6.getUid(), sensor6.getName(), sensorSW,
                                sensor6.getSubType(), sensor6.getLevel() + 1, sensor6.getAddress(),
                                sensor6.getTimeout()));
                this.activity.disableTemporarily(onButton, button);
                break;
            // Types 9 and 10 run the same lookup and flag steps as type 6, but their request also
            // carries the sensor's duration.
            case 9:
                this.activity.selectedSensorId = this.sensorId;
                int sensorSW9 = 0;
                SensorDevice sensor9 = null;
                for (int i = 0; i < ContentsDeviceActivity.sensorManager.loadAll().size(); i++)
                {
                    SensorDevice sensor = ContentsDeviceActivity.sensorManager.loadAll().get(i);
                    if (this.activity.sensorAdapter.items.get(this.index).getUid()
                            .equalsIgnoreCase(sensor.getUid()))
                    {
                        sensor9 = ContentsDeviceActivity.sensorManager.loadAll().get(i);
                        break;
                    }
                }

                if (per_chk_id == this.onButton.getId())
                {
                    sensorSW9 = 1;
                }
                else
                {
                    sensorSW9 = 0;
                }
                this.activity.sensorSwitchNotifyStatus = sensorSW9;
                String msg9 = "sensorId = " + this.sensorId + "; sensorSW9 = " + sensorSW9 + "; sensor9.getSensorID() = " + sensor9.getUid();
                LogUtil.logVerbose(this.activity, msg9);
                // The stored address is sent only while the adapter's pirItems list has entries.
                // With an empty list, an empty string goes in its place and every other field
                // stays the same.
                if (this.activity.sensorAdapter.pirItems.size() > 0)
                {
                    this.activity.camera.sendIOCtrl(0, 1178,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetSensorPIRReq.parseContent(
                                    sensor9.getUid(), sensor9.getName(),
                                    sensorSW9, sensor9.getSubType(), sensor9.getLevel() + 1,
                                    sensor9.getAddress(), sensor9.getTimeout(), sensor9.getDuration()));
                }
                else
                {
                    this.activity.camera.sendIOCtrl(0, 1178,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetSensorPIRReq.parseContent(
                                    sensor9.getUid(), sensor9.getName(),
                                    sensorSW9, sensor9.getSubType(), sensor9.getLevel() + 1,
                                    "", sensor9.getTimeout(), sensor9.getDuration()));
                }
                this.activity.disableTemporarily(onButton, button);
                break;
            // Same steps as type 9, with the same command and the same address rule based on
            // pirItems.
            case 10:
                this.activity.selectedSensorId = this.sensorId;
                int sensorSW10 = 0;
                SensorDevice sensor10 = null;
                for (int i = 0; i < ContentsDeviceActivity.sensorManager.loadAll().size(); i++)
                {
                    SensorDevice sensor = ContentsDeviceActivity.sensorManager.loadAll().get(i);
                    if (this.activity.sensorAdapter.items.get(this.index).getUid()
                            .equalsIgnoreCase(sensor.getUid()))
                    {
                        sensor10 = ContentsDeviceActivity.sensorManager.loadAll().get(i);
                        break;
                    }
                }
                if (per_chk_id == this.onButton.getId())
                {
                    sensorSW10 = 1;
                }
                else
                {
                    sensorSW10 = 0;
                }
                this.activity.sensorSwitchNotifyStatus = sensorSW10;
                String msg10 = "sensorId = " + this.sensorId + "; sensorSW10 = " + sensorSW10 + "; sensor10.getSensorID() = " + sensor10.getUid();
                LogUtil.logVerbose(this.activity, msg10);

                if (this.activity.sensorAdapter.pirItems.size() > 0)
                {
                    this.activity.camera.sendIOCtrl(0, 1178,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetSensorPIRReq.parseContent(
                                    sensor10.getUid(), sensor10.getName(),
                                    sensorSW10, sensor10.getSubType(), sensor10.getLevel() + 1,
                                    sensor10.getAddress(), sensor10.getTimeout(),
                                    sensor10.getDuration()));
                }
                else
                {
                    this.activity.camera.sendIOCtrl(0, 1178,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetSensorPIRReq.parseContent(
                                    sensor10.getUid(), sensor10.getName(),
                                    sensorSW10, sensor10.getSubType(), sensor10.getLevel() + 1,
                                    "", sensor10.getTimeout(), sensor10.getDuration()));
                }
                this.activity.disableTemporarily(onButton, button);
                break;
            // No sensor lookup here: the request carries only selectedSensorId and 1 for on or 0
            // for off.
            case 60:
                this.activity.selectedSensorId = this.sensorId;
                if (per_chk_id == this.onButton.getId())
                {
                    // Before sending, a dialog built from a string resource goes into
                    // activity.alertDialog and pendingSocketAction gets a matching text. The on
                    // and off branches use different resources for both.
                    this.activity.alertDialog = DialogFactory.createDialog(this.activity, null, this.activity.getString(2131230901));
                    this.activity.pendingSocketAction = this.activity.getText(2131231380).toString();
                    this.activity.camera.sendIOCtrl(0,
                            1086,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(this.activity.selectedSensorId, 1));
                    String msg = "index = " + this.index + "; type = " + this.type + "; sensorID" +
                            " = " + this.activity.selectedSensorId;
                    LogUtil.logInfo(this.activity, msg);
                }
                else
                {
                    this.activity.alertDialog = DialogFactory.createDialog(this.activity, null, this.activity.getString(2131230902));
                    this.activity.pendingSocketAction = this.activity.getText(2131231379).toString();
                    this.activity.camera.sendIOCtrl(0,
                            1086,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(this.activity.selectedSensorId, 0));
                    String msg = "index = " + this.index + "; type = " + this.type + "; sensorID" +
                            " = " + this.activity.selectedSensorId;
                    LogUtil.logInfo(this.activity, msg);
                }
                // Runs after either branch, so the two radio buttons are handed over whether the
                // switch went on or off.
                this.activity.disableTemporarily(onButton, button);
                break;
        }
    }
}
