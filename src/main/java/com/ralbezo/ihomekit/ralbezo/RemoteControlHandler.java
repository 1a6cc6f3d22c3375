/*
 * Decodes camera replies for the remote-control screen from each message's "data" bytes, choosing
 * the branch by message code. The branches pass sensor data to the activity's parsers, report a
 * command result, rebuild four switch states from alarm-system values, split sensor frames, close
 * the loading dialog, or add new sensors to the shared sensor store.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.senson2.entity.SensorDevice;
import com.ralbezo.ihomekit.senson2.ui.SensorPayload;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;

class RemoteControlHandler extends Handler {
    final RemoteControlActivity activity;

    RemoteControlHandler(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int index;
        Bundle bundle = msg.getData();
        // The "avChannel" extra is read and discarded.
        bundle.getInt("avChannel");
        byte[] payload = bundle.getByteArray("data");

        switch (msg.what) {
            case 1176:
                activity.parseSensorList(payload, 10);
                break;
            case 1087:
                // The reply holds a 4-byte result code, where zero means success, followed by a
                // second field that is read and discarded.
                int result = Packet.byteArrayToInt_Little(payload, 0);
                Packet.byteArrayToInt_Little(payload, 4);
                if (result == 0) {
                    activity.showWaitDialog(activity.dialogMessage + " " + activity.getText(R.string.ipc_alarm_open_ok), 2000L, false, true);
                } else {
                    activity.showWaitDialog(activity.dialogMessage + " " + activity.getText(R.string.ipc_alarm_open_failed), 2000L, false, true);
                }
                // Controls are re-enabled whatever the result, and a sensor-total request is then
                // sent on channel 0.
                activity.setControlsEnabled(true);
                activity.camera.sendIOCtrl(0, 1548, AVIOCTRLDEFs.SMsgAVIoctrlGetSensorTotalResp.parseContent(0));
                break;
            case 1085:
                // Every switch is reset first, so one stays on only if the current data marks it;
                // with no camera, all stay off.
                for (int i = 0; i < activity.switchStates.length; ++i) {
                    activity.switchStates[i] = false;
                }
                if (activity.camera != null) {
                    for (int n = 0; n < activity.camera.sNeoAlarmSystemData.count; ++n) {
                        // Only positions 0 to 3 map to switches, and a value of 5 at position n
                        // turns switch n on; e.g. values {5, 0, 5} with count 3 turn on switches 0
                        // and 2.
                        if (5 == activity.camera.sNeoAlarmSystemData.values[n]) {
                            switch (n) {
                                case 0:
                                    activity.switchStates[0] = true;
                                    break;
                                case 1:
                                    activity.switchStates[1] = true;
                                    break;
                                case 2:
                                    activity.switchStates[2] = true;
                                    break;
                                case 3:
                                    activity.switchStates[3] = true;
                                    break;
                            }
                        }
                    }
                }
                activity.refreshSwitchViews();
                break;
            case 1549:
                int sensorCount = Packet.byteArrayToInt_Little(payload, 0);
                index = 4;
                // The count is clamped to the whole 12-byte frames after the 4-byte count, which
                // keeps the copies in bounds; e.g. a 40-byte payload holds (40 - 4) / 12 = 3
                // frames, so 5 becomes 3.
                int maxSensors = (payload.length - index) / 12;
                if (sensorCount < 0) {
                    sensorCount = 0;
                } else if (sensorCount > maxSensors) {
                    sensorCount = maxSensors;
                }
                activity.sensorFrames.clear();
                for (int i = 0; i < sensorCount; ++i) {
                    SensorPayload sensor = new SensorPayload();
                    System.arraycopy(payload, index, sensor.data, 0, 12);
                    index += 12;
                    activity.sensorFrames.add(sensor);
                }
                if (sensorCount > 0) {
                    // index now points just past the last frame; this parse is skipped when no
                    // frames were read.
                    activity.parseSensorFrames(payload, sensorCount, index);
                }
                // 设备控制操作指引
                boolean showGuide = Boolean.valueOf(activity.getSharedPreferences("guidesetting", 0).getBoolean("c", true));
                if (showGuide) {
                    activity.showOverlay(R.drawable.guide_gone);
                }
                break;
            case 1103:
                int resp = Packet.byteArrayToInt_Little(payload, 0);
                LogUtil.logDebug(activity, "reserved = " + resp);
                // The dialog is dismissed only if it is showing; the controls are re-enabled
                // either way.
                if (activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.setControlsEnabled(true);
                break;
            case 1561:
                index = 4;
                // Null or short replies are dropped; the fixed layout is 4 count bytes plus 10
                // slots of 12 UID bytes, 24 name bytes and four 4-byte ints, 4 + 10 * 52 = 524
                // bytes.
                if (payload == null || payload.length < index + 10 * (12 + 24 + 4 * 4)) {
                    break;
                }
                // Only the first addedCount slots, clamped to 0..10, are stored, though all 10 are
                // parsed.
                int addedCount = Packet.byteArrayToInt_Little(payload, 0);
                if (addedCount < 0) {
                    addedCount = 0;
                } else if (addedCount > 10) {
                    addedCount = 10;
                }
                byte[][] sensorUidList = new byte[10][12];
                byte[][] sensorDeviceIdList = new byte[10][24];
                int[] sensorModelList = new int[10];
                int[] sensorStatusList = new int[10];
                int[] sensorVoltageList = new int[10];
                int[] sensorRssiList = new int[10];

                // Fields are grouped by kind, not by slot: UIDs, names, then model, status,
                // voltage and rssi.
                for (int i = 0; i < 10; ++i) {
                    System.arraycopy(payload, index, sensorUidList[i], 0, 12);
                    index += 12;
                }
                for (int i = 0; i < 10; ++i) {
                    System.arraycopy(payload, index, sensorDeviceIdList[i], 0, 24);
                    index += 24;
                }
                for (int i = 0; i < 10; ++i) {
                    sensorModelList[i] = Packet.byteArrayToInt_Little(payload, index);
                    index += 4;
                }
                for (int i = 0; i < 10; ++i) {
                    sensorStatusList[i] = Packet.byteArrayToInt_Little(payload, index);
                    index += 4;
                }
                for (int i = 0; i < 10; ++i) {
                    sensorVoltageList[i] = Packet.byteArrayToInt_Little(payload, index);
                    index += 4;
                }
                for (int i = 0; i < 10; ++i) {
                    sensorRssiList[i] = Packet.byteArrayToInt_Little(payload, index);
                    index += 4;
                }
                for (int i = 0; i < addedCount; ++i) {
                    String name = "";
                    String prefix = "";
                    try {
                        // The whole fixed-length fields are decoded without trimming.
                        prefix = new String(sensorUidList[i], 0, sensorUidList[i].length, "utf-8");
                        name = new String(sensorDeviceIdList[i], 0, sensorDeviceIdList[i].length, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String typeCode = "";
                    String sensorId = activity.filterAlphanumeric(prefix);
                    // The type code is the first two characters of the id with whitespace removed,
                    // taken only for ids longer than 2; e.g. "AB12" gives "AB".
                    if (sensorId.length() > 2) {
                        typeCode = sensorId.replaceAll("\\s+", "").substring(0, 2);
                    }
                    // The id is compared case-insensitively with every stored sensor's uid, and
                    // loadAll is called again for each comparison.
                    int existCount = ContentsDeviceActivity.sensorManager.loadAll().size();
                    boolean notExist = true;
                    for (int j = 0; j < existCount; ++j) {
                        if (ContentsDeviceActivity.sensorManager.loadAll().get(j).getUid().equalsIgnoreCase(sensorId)) {
                            notExist = false;
                        }
                    }
                    if (notExist) {
                        // A new sensor gets toDeviceType's result for the code, the decoded name,
                        // the slot's model, status and voltage, and fixed values for the rest.
                        ContentsDeviceActivity.sensorManager.insert(new SensorDevice(activity.toDeviceType(typeCode), name, sensorId, sensorModelList[i], sensorStatusList[i], sensorVoltageList[i], 0, 0, " ", 0, 0));
                    }
                }
                activity.loadSwitchDevices();
                break;
        }
        // Every message reaches this line, including short replies that were dropped.
        super.handleMessage(msg);
    }
}
