/*
 * Decodes byte payloads carried by Messages under the "data" key and applies them to the
 * SensorActivity this handler was built with, choosing the action by message.what. The
 * sensor-total case stores pendingCount, fills sensorEntries with 12-byte ids and calls
 * sendSensorCommands. The per-type list cases each decode up to ten fixed-width slots, insert
 * sensors whose id is not yet in ContentsDeviceActivity.sensorManager, and update the matching
 * static id and name lists on SensorActivity. Each list case adds its count to retryCount, and the
 * shared progress dialog is dismissed once that sum equals pendingCount. The remaining cases
 * forward status payloads unless settingsChanged is set, report a removal result, dismiss an
 * alert, or toggle the edit button.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.senson2.entity.SensorDevice;
import com.ralbezo.ihomekit.ralbezo.ContentsDeviceActivity;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;

/**
 * As an android.os.Handler, it runs handleMessage on the thread of the Looper it was bound to when
 * it was constructed, one message at a time.
 */
class SensorMessageHandler extends Handler {
    /**
     * Every case reads or writes through this reference: flags, counters, dialogs, the adapter and
     * the edit button all live on the activity.
     */
    final SensorActivity activity;

    SensorMessageHandler(SensorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        Bundle bundle = message.getData();
        String requestDevice = bundle.getString("requestDevice");
        // The raw response body for the case chosen below. Each list case copies fixed-size blocks
        // out of it with System.arraycopy, which throws IndexOutOfBoundsException if the array is
        // shorter than that case's layout.
        byte[] payload = bundle.getByteArray("data");
        DeviceInfo device = null;

        int index;
        for(index = 0; index < SingleMainActivity.records.size(); ++index) {
            if (((DeviceInfo)SingleMainActivity.records.get(index)).uid.equalsIgnoreCase(requestDevice)) {
                device = (DeviceInfo)SingleMainActivity.records.get(index);
                break;
            }
        }

        MyCamera camera = null;

        for(index = 0; index < SingleMainActivity.cameras.size(); ++index) {
            if (((MyCamera)SingleMainActivity.cameras.get(index)).getUUID().equalsIgnoreCase(requestDevice)) {
                camera = (MyCamera)SingleMainActivity.cameras.get(index);
                break;
            }
        }

        // The cases below share no state except through the activity. Each ends with break, so
        // exactly one branch runs before the call to the base class.
        switch(message.what) {
            case 1083:
                LogUtil.logError(activity, "IOTYPE_USER_IPCAM_REMOVENEODEV_RESP");
                // A leading int of zero is treated as success. Only then is deleteSensorId removed
                // from the lists; any other value shows the second message and leaves the lists as
                // they were.
                if (Packet.byteArrayToInt_Little(payload, 0) == 0) {
                    activity.showProgress(activity.getText(2131231427), 2000, false);
                    activity.removeSensorFromLists(activity.deleteSensorId);
                    break;
                }
                activity.showProgress(activity.getText(2131231428), 2000, false);
                break;
            case 1087:
                // While settingsChanged is true, incoming status payloads are dropped so they
                // cannot overwrite values the user is editing. The same gate guards the two
                // switch-result cases further down.
                if (!activity.settingsChanged) {
                    activity.onSocketStatusResult(payload);
                }
                break;
            case 1103: {
                // The value is only logged; the alert dialog is dismissed whatever it holds.
                int reserved = Packet.byteArrayToInt_Little(payload, 0);
                LogUtil.logDebug(activity, "reserved = " + reserved);
                if (activity.alertDialog != null) {
                    activity.alertDialog.dismiss();
                }
                break;
            }
            case 1170: {
                // The flag is set before dismissProgressIfDone runs, so that call already counts
                // this response as received.
                activity.guide3 = true;
                activity.dismissProgressIfDone();
                // Capped at ten because the payload always carries exactly ten slots. A header of
                // 14 becomes 10, and a negative header skips the per-sensor loop entirely.
                int count = Math.min(Packet.byteArrayToInt_Little(payload, 0), 10);
                // Reflective form of new byte[10][12]: ten id slots of 12 bytes each. The name and
                // zone arrays are ten slots of 24 bytes.
                byte[][] idBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 12);
                byte[][] nameBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 24);
                int[] firstValues = new int[10];
                int[] secondValues = new int[10];
                int[] thirdValues = new int[10];
                int[] linkCameraValues = new int[10];
                int[] fifthValues = new int[10];
                byte[][] zoneBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 24);
                int[] sixthValues = new int[10];
                int[] soundDetectTypes = new int[10];
                // The payload is column-major, with all ten values of one field stored before the
                // next field begins. Ids take offsets 4–123, names 124–363, five int blocks
                // 364–563, zones 564–803, the sixth block 804–843 and sound types 844–883, so 884
                // bytes are read even when count is smaller.
                int offset = 4;

                int n;
                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, idBytes[n], 0, 12);
                    offset += 12;
                }

                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, nameBytes[n], 0, 24);
                    offset += 24;
                }

                for(n = 0; n < 10; ++n) {
                    firstValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    secondValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    thirdValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    linkCameraValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    fifthValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, zoneBytes[n], 0, 24);
                    offset += 24;
                }

                for(n = 0; n < 10; ++n) {
                    sixthValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                // Sound detection types 1..4 map to indexes 0..3
                int[] soundDetectIndexes = new int[10];
                // A type outside 1..4 leaves its index at the array default of 0, the same index
                // as type 1.
                for(n = 0; n < 10; ++n) {
                    soundDetectTypes[n] = Packet.byteArrayToInt_Little(payload, offset);
                    if (soundDetectTypes[n] == 1) {
                        soundDetectIndexes[n] = 0;
                    } else if (soundDetectTypes[n] == 2) {
                        soundDetectIndexes[n] = 1;
                    } else if (soundDetectTypes[n] == 3) {
                        soundDetectIndexes[n] = 2;
                    } else if (soundDetectTypes[n] == 4) {
                        soundDetectIndexes[n] = 3;
                    }

                    offset += 4;
                }

                // Only the first count slots are turned into sensors; the rest were decoded but
                // are ignored.
                for(n = 0; n < count; ++n) {
                    String zone = "";
                    String name = "";
                    String rawId = "";

                    try {
                        // All 12 bytes are decoded, so zero padding stays in the string as NUL
                        // characters. The later trim() calls remove them, because trim strips
                        // every leading and trailing char at or below U+0020.
                        rawId = new String(idBytes[n], 0, idBytes[n].length, "utf-8");
                        name = new String(nameBytes[n], 0, nameBytes[n].length, "utf-8");
                        zone = SensorActivity.bytesToString(zoneBytes[n]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    String typeCode = "";
                    // The two-character type code comes from the id with whitespace removed. Ids
                    // of two characters or fewer, or with fewer than two left without whitespace,
                    // get an empty code.
                    if (rawId.length() > 2 && rawId.replaceAll("\\s+", "").length() >= 2) {
                        typeCode = rawId.replaceAll("\\s+", "").substring(0, 2);
                    }

                    // The cleaned id is used both for the duplicate check and as the key in the
                    // static lists.
                    String deviceId = activity.keepAlphanumeric(rawId);
                    // Compares the id case-insensitively against every stored sensor. There is no
                    // break, so the whole list is scanned, and loadAll() is called again on each
                    // pass.
                    int size = ContentsDeviceActivity.sensorManager.loadAll().size();
                    boolean isNew = true;

                    for(int k = 0; k < size; ++k) {
                        if (((SensorDevice)ContentsDeviceActivity.sensorManager.loadAll().get(k)).getUid().equalsIgnoreCase(deviceId)) {
                            isNew = false;
                        }
                    }

                    Log.i("MMMMM", isNew + "=============" + "checkDev");
                    // Only unknown ids are inserted, so a sensor that already exists keeps its
                    // stored fields even if this payload differs. The fifth value is stored one
                    // lower, e.g. 3 becomes 2, and the sound-detect index goes in the last
                    // position.
                    if (isNew) {
                        Log.i("MMMMM", isNew + "=============" + "checkDev");
                        Log.i("MMMMM", soundDetectIndexes[n] + "=============" + "nSoundDetectPIRIndex[nCount]");
                        Log.i("MMMMM", linkCameraValues[n] + "=============" + "nLinkCamera_PIR[nCount]");
                        ContentsDeviceActivity.sensorManager.insert(new SensorDevice(activity.sensorTypeToByte(typeCode), name, deviceId, firstValues[n], secondValues[n], thirdValues[n], linkCameraValues[n], fifthValues[n] - 1, zone, sixthValues[n], soundDetectIndexes[n]));
                    }

                    // The type code is compared case-insensitively, so "0A" also matches the
                    // second test. Codes other than these two are only stored in sensorManager and
                    // reach neither list pair; ids and names are trimmed before addOrReplaceEntry.
                    if (typeCode.equalsIgnoreCase("09")) {
                        activity.addOrReplaceEntry(SensorActivity.smokeIdList, SensorActivity.smokeNameList, deviceId.trim(), name.trim());
                    }

                    if (typeCode.equalsIgnoreCase("0a")) {
                        activity.addOrReplaceEntry(SensorActivity.pirIdList, SensorActivity.pirNameList, deviceId.trim(), name.trim());
                    }
                }

                LogUtil.logVerbose(activity, "smokeIdList.size() = " + SensorActivity.smokeIdList.size() + "; smokeNameList.size() = " + SensorActivity.smokeNameList.size());
                LogUtil.logVerbose(activity, "pirIdList.size() = " + SensorActivity.pirIdList.size() + "; pirNameList.size() = " + SensorActivity.pirNameList.size());
                // Counts sensors received across all list responses. With pendingCount 7, a door
                // response of 3 followed by this one with 4 gives 7, which dismisses the dialog
                // and resets the counter. When the dialog is already null, the counter is not
                // reset here.
                activity.retryCount += count;
                if (activity.pendingCount == activity.retryCount && SensorActivity.progressDialog != null) {
                    SensorActivity.progressDialog.dismiss();
                    SensorActivity.progressDialog = null;
                    activity.retryCount = 0;
                }

                // reload must come before getCount so the item count reflects the data just
                // inserted.
                activity.sensorAdapter.reload();
                activity.sensorAdapter.notifyDataSetChanged();
                activity.sensorAdapter.updateItemCount(activity.sensorAdapter.getCount());
                break;
            }
            case 1172: {
                activity.guide2 = true;
                activity.dismissProgressIfDone();
                Log.i("", "IOTYPE_USER_IPCAM_GET_SENSOR_DOOR_SMOKE_RESP");
                int count = Math.min(Packet.byteArrayToInt_Little(payload, 0), 10);
                byte[][] idBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 12);
                byte[][] nameBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 24);
                int[] firstValues = new int[10];
                int[] secondValues = new int[10];
                int[] thirdValues = new int[10];
                int[] fourthValues = new int[10];
                int[] fifthValues = new int[10];
                byte[][] zoneBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 24);
                int[] sixthValues = new int[10];
                // Layout: ids 4–123, names 124–363, five int blocks 364–563, zones 564–803, sixth
                // block 804–843, so 844 bytes are read. There is no sound-type block.
                int offset = 4;

                int n;
                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, idBytes[n], 0, 12);
                    offset += 12;
                }

                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, nameBytes[n], 0, 24);
                    offset += 24;
                }

                for(n = 0; n < 10; ++n) {
                    firstValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    secondValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    thirdValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    fourthValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    fifthValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, zoneBytes[n], 0, 24);
                    offset += 24;
                }

                for(n = 0; n < 10; ++n) {
                    sixthValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < count; ++n) {
                    String zone = "";
                    String name = "";
                    String rawId = "";

                    try {
                        rawId = new String(idBytes[n], 0, idBytes[n].length, "utf-8");
                        name = new String(nameBytes[n], 0, nameBytes[n].length, "utf-8");
                        zone = SensorActivity.bytesToString(zoneBytes[n]);
                        Log.i("aaaa", "sDevSensor_Door is" + zone);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    String typeCode = "";
                    if (rawId.length() > 2 && rawId.replaceAll("\\s+", "").length() >= 2) {
                        typeCode = rawId.replaceAll("\\s+", "").substring(0, 2);
                    }

                    String deviceId = activity.keepAlphanumeric(rawId);
                    int size = ContentsDeviceActivity.sensorManager.loadAll().size();
                    boolean isNew = true;

                    for(int k = 0; k < size; ++k) {
                        if (((SensorDevice)ContentsDeviceActivity.sensorManager.loadAll().get(k)).getUid().equalsIgnoreCase(deviceId)) {
                            isNew = false;
                        }
                    }

                    if (isNew) {
                        // The fourth int comes from the payload's fourth block, and the last
                        // constructor argument is fixed at 0.
                        ContentsDeviceActivity.sensorManager.insert(new SensorDevice(activity.sensorTypeToByte(typeCode), name, deviceId, firstValues[n], secondValues[n], thirdValues[n], fourthValues[n], fifthValues[n] - 1, zone, sixthValues[n], 0));
                    }

                    // Every decoded entry here goes into the door lists, whatever its type code.
                    activity.addOrReplaceEntry(SensorActivity.doorIdList, SensorActivity.doorNameList, deviceId.trim(), name.trim());
                }

                LogUtil.logVerbose(activity, "doorIdList.size() = " + SensorActivity.doorIdList.size() + "; doorNameList.size() = " + SensorActivity.doorNameList.size());
                activity.retryCount += count;
                if (activity.pendingCount == activity.retryCount && SensorActivity.progressDialog != null) {
                    SensorActivity.progressDialog.dismiss();
                    SensorActivity.progressDialog = null;
                    activity.retryCount = 0;
                }

                activity.sensorAdapter.reload();
                activity.sensorAdapter.notifyDataSetChanged();
                activity.sensorAdapter.updateItemCount(activity.sensorAdapter.getCount());
                break;
            }
            case 1174: {
                activity.guide1 = true;
                activity.dismissProgressIfDone();
                LogUtil.logInfo(activity, "IOTYPE_USER_IPCAM_GET_SENSOR_SOS_RESP");
                int count = Math.min(Packet.byteArrayToInt_Little(payload, 0), 10);
                byte[][] idBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 12);
                byte[][] nameBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 24);
                int[] firstValues = new int[10];
                int[] secondValues = new int[10];
                int[] thirdValues = new int[10];
                int[] fourthValues = new int[10];
                byte[][] zoneBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 24);
                int[] fifthValues = new int[10];
                // Layout: ids 4–123, names 124–363, four int blocks 364–523, zones 524–763, fifth
                // block 764–803, so 804 bytes are read.
                int offset = 4;

                int n;
                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, idBytes[n], 0, 12);
                    offset += 12;
                }

                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, nameBytes[n], 0, 24);
                    offset += 24;
                }

                for(n = 0; n < 10; ++n) {
                    firstValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    secondValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    thirdValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    fourthValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, zoneBytes[n], 0, 24);
                    offset += 24;
                }

                for(n = 0; n < 10; ++n) {
                    fifthValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < count; ++n) {
                    String zone = "";
                    String name = "";
                    String rawId = "";

                    try {
                        rawId = new String(idBytes[n], 0, idBytes[n].length, "utf-8");
                        name = new String(nameBytes[n], 0, nameBytes[n].length, "utf-8");
                        zone = SensorActivity.bytesToString(zoneBytes[n]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    String typeCode = "";
                    if (rawId.length() > 2 && rawId.replaceAll("\\s+", "").length() >= 2) {
                        typeCode = rawId.replaceAll("\\s+", "").substring(0, 2);
                    }

                    String deviceId = activity.keepAlphanumeric(rawId);
                    int size = ContentsDeviceActivity.sensorManager.loadAll().size();
                    boolean isNew = true;

                    for(int k = 0; k < size; ++k) {
                        if (((SensorDevice)ContentsDeviceActivity.sensorManager.loadAll().get(k)).getUid().equalsIgnoreCase(deviceId)) {
                            isNew = false;
                        }
                    }

                    if (isNew) {
                        // The third constructor int is fixed at 0. The payload's third and fourth
                        // blocks fill the next two positions, with the fourth stored one lower.
                        ContentsDeviceActivity.sensorManager.insert(new SensorDevice(activity.sensorTypeToByte(typeCode), name, deviceId, firstValues[n], secondValues[n], 0, thirdValues[n], fourthValues[n] - 1, zone, fifthValues[n], 0));
                    }

                    // All entries from this response go into the sos lists.
                    activity.addOrReplaceEntry(SensorActivity.sosIdList, SensorActivity.sosNameList, deviceId.trim(), name.trim());
                }

                LogUtil.logVerbose(activity, "sosIdList.size() = " + SensorActivity.sosIdList.size() + "; sosNameList.size() = " + SensorActivity.sosNameList.size());
                // Here the adapter is reloaded before the counter check. That order does not
                // change the result, since updateItemCount still runs after reload.
                activity.sensorAdapter.reload();
                activity.sensorAdapter.notifyDataSetChanged();
                activity.retryCount += count;
                if (activity.pendingCount == activity.retryCount && SensorActivity.progressDialog != null) {
                    SensorActivity.progressDialog.dismiss();
                    SensorActivity.progressDialog = null;
                    activity.retryCount = 0;
                }

                activity.sensorAdapter.updateItemCount(activity.sensorAdapter.getCount());
                break;
            }
            case 1176: {
                activity.guide5 = true;
                activity.dismissProgressIfDone();
                Log.i("", "IOTYPE_USER_IPCAM_GET_SENSOR_ALARM_RESP");
                int count = Math.min(Packet.byteArrayToInt_Little(payload, 0), 10);
                byte[][] idBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 12);
                byte[][] nameBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 24);
                int[] firstValues = new int[10];
                int[] secondValues = new int[10];
                int[] thirdValues = new int[10];
                // Layout: ids 4–123, names 124–363, three int blocks 364–483, so 484 bytes are
                // read. There are no zone slots.
                int offset = 4;

                int n;
                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, idBytes[n], 0, 12);
                    offset += 12;
                }

                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, nameBytes[n], 0, 24);
                    offset += 24;
                }

                for(n = 0; n < 10; ++n) {
                    firstValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    secondValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    thirdValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < count; ++n) {
                    String rawId = "";
                    String name = "";

                    try {
                        rawId = new String(idBytes[n], 0, idBytes[n].length, "utf-8");
                        name = new String(nameBytes[n], 0, nameBytes[n].length, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // Only the name is reset. rawId keeps whatever was decoded before the
                        // exception.
                        name = "";
                    }

                    LogUtil.logDebug(activity, "sDevName_ALARM = " + name);
                    String typeCode = "";
                    if (rawId.length() > 2 && rawId.replaceAll("\\s+", "").length() >= 2) {
                        typeCode = rawId.replaceAll("\\s+", "").substring(0, 2);
                    }

                    String deviceId = activity.keepAlphanumeric(rawId);
                    int size = ContentsDeviceActivity.sensorManager.loadAll().size();
                    boolean isNew = true;

                    for(int k = 0; k < size; ++k) {
                        if (((SensorDevice)ContentsDeviceActivity.sensorManager.loadAll().get(k)).getUid().equalsIgnoreCase(deviceId)) {
                            isNew = false;
                        }
                    }

                    if (isNew) {
                        // With no further fields in this payload, the remaining ints are 0 and the
                        // zone is a single space.
                        ContentsDeviceActivity.sensorManager.insert(new SensorDevice(activity.sensorTypeToByte(typeCode), name, deviceId, firstValues[n], secondValues[n], thirdValues[n], 0, 0, " ", 0, 0));
                    }

                    // All entries from this response go into the alarm lists.
                    activity.addOrReplaceEntry(SensorActivity.alarmIdList, SensorActivity.alarmNameList, deviceId.trim(), name.trim());
                }

                LogUtil.logVerbose(activity, "alarmIdList.size() = " + SensorActivity.alarmIdList.size() + "; alarmNameList.size() = " + SensorActivity.alarmNameList.size());
                activity.sensorAdapter.reload();
                activity.sensorAdapter.notifyDataSetChanged();
                activity.retryCount += count;
                if (activity.pendingCount == activity.retryCount && SensorActivity.progressDialog != null) {
                    SensorActivity.progressDialog.dismiss();
                    SensorActivity.progressDialog = null;
                    activity.retryCount = 0;
                }

                activity.sensorAdapter.updateItemCount(activity.sensorAdapter.getCount());
                break;
            }
            case 1179:
                if (!activity.settingsChanged) {
                    activity.onSensorSwitchResult(payload);
                }
                break;
            case 1181:
                if (!activity.settingsChanged) {
                    activity.onSensorSwitchResult(payload);
                }
                break;
            case 1549: {
                LogUtil.logDebug(activity, "IOTYPE_USER_IPCAM_GET_SENSOR_TOTAL_RESP");
                // The header is bounded by how many whole 12-byte ids actually follow. For a
                // 64-byte payload whose header says 8, (64 − 4) / 12 = 5, so total is 5.
                int total = Math.min(Packet.byteArrayToInt_Little(payload, 0), (payload.length - 4) / 12);
                // Becomes the target that the list cases' retryCount sum must reach before the
                // dialog is dismissed.
                activity.pendingCount = total;
                // Cleared first so ids from an earlier total response are not sent again.
                activity.sensorEntries.clear();
                int offset = 4;

                for(int n = 0; n < total; ++n) {
                    SensorPayload entry = new SensorPayload();
                    // Each entry holds one 12-byte id, the same width as the id slots in the list
                    // responses.
                    System.arraycopy(payload, offset, entry.data, 0, 12);
                    offset += 12;
                    activity.sensorEntries.add(entry);
                }

                // Commands are sent only when there is at least one sensor. A negative header
                // matches neither test, so nothing is sent or shown and pendingCount is left
                // negative.
                if (total > 0) {
                    activity.sendSensorCommands(total);
                }

                if (total == 0) {
                    activity.showProgress(activity.getText(2131231425), 2000, false);
                }
                break;
            }
            case 1561: {
                activity.guide4 = true;
                activity.dismissProgressIfDone();
                Log.i("", "IOTYPE_USER_IPCAM_GET_SENSOR_SOCKET_RESP");
                int count = Math.min(Packet.byteArrayToInt_Little(payload, 0), 10);
                byte[][] idBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 12);
                byte[][] nameBytes = (byte[][])Array.newInstance(Byte.TYPE, 10, 24);
                int[] firstValues = new int[10];
                int[] secondValues = new int[10];
                int[] thirdValues = new int[10];
                int[] fourthValues = new int[10];
                // Layout: ids 4–123, names 124–363, four int blocks 364–523, so 524 bytes are
                // read.
                int offset = 4;

                int n;
                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, idBytes[n], 0, 12);
                    offset += 12;
                }

                for(n = 0; n < 10; ++n) {
                    System.arraycopy(payload, offset, nameBytes[n], 0, 24);
                    offset += 24;
                }

                for(n = 0; n < 10; ++n) {
                    firstValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    secondValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    thirdValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < 10; ++n) {
                    fourthValues[n] = Packet.byteArrayToInt_Little(payload, offset);
                    offset += 4;
                }

                for(n = 0; n < count; ++n) {
                    String socketName = "";
                    String rawId = "";

                    try {
                        rawId = new String(idBytes[n], 0, idBytes[n].length, "utf-8");
                        // Unlike the other cases, the name goes through bytesToString rather than
                        // the UTF-8 constructor; the id is still decoded as UTF-8.
                        socketName = SensorActivity.bytesToString(nameBytes[n]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    String typeCode = "";
                    String deviceId = activity.keepAlphanumeric(rawId);
                    // Here the type code is taken from the cleaned id and needs more than two
                    // characters, e.g. "AB1234" gives "AB". A cleaned id of two characters or
                    // fewer gets an empty code.
                    if (deviceId.length() > 2) {
                        typeCode = deviceId.replaceAll("\\s+", "").substring(0, 2);
                    }

                    int size = ContentsDeviceActivity.sensorManager.loadAll().size();
                    boolean isNew = true;

                    for(int k = 0; k < size; ++k) {
                        if (((SensorDevice)ContentsDeviceActivity.sensorManager.loadAll().get(k)).getUid().equalsIgnoreCase(deviceId)) {
                            isNew = false;
                        }
                    }

                    if (isNew) {
                        ContentsDeviceActivity.sensorManager.insert(new SensorDevice(activity.sensorTypeToByte(typeCode), socketName, deviceId, firstValues[n], secondValues[n], thirdValues[n], 0, 0, " ", 0, 0));
                    }

                    // All entries from this response go into the socket lists.
                    activity.addOrReplaceEntry(SensorActivity.socketIdList, SensorActivity.socketNameList, deviceId.trim(), socketName.trim());
                }

                LogUtil.logVerbose(activity, "socketIdList.size() = " + SensorActivity.socketIdList.size() + "; socketNameList.size() = " + SensorActivity.socketNameList.size());
                activity.sensorAdapter.reload();
                activity.sensorAdapter.notifyDataSetChanged();
                activity.retryCount += count;
                if (activity.pendingCount == activity.retryCount && SensorActivity.progressDialog != null) {
                    SensorActivity.progressDialog.dismiss();
                    SensorActivity.progressDialog = null;
                    activity.retryCount = 0;
                }

                activity.sensorAdapter.updateItemCount(activity.sensorAdapter.getCount());
                break;
            }
            // The first of the two edit codes disables the edit button, swaps its background and
            // clears the static editMode.
            case 286331153:
                activity.editButton.setBackgroundResource(2130838237);
                activity.editButton.setEnabled(false);
                SensorActivity.editMode = false;
                break;
            case 286331154:
                // The second code only re-enables the button; its background and editMode are left
                // as they are.
                activity.editButton.setEnabled(true);
                break;
            default:
                break;
        }

        // Every message reaches the base Handler after the switch, including codes that match no
        // case.
        super.handleMessage(message);
    }
}
