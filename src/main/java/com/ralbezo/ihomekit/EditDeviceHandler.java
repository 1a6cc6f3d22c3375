/*
 * Decodes camera IO control replies: each Message carries the raw reply bytes under the "data"
 * key, and msg.what picks the decoding. Each case reads little-endian values at fixed offsets,
 * writes them into fields of the shared EditDeviceActivity, then refreshes its views or calls its
 * update methods. Some cases send follow-up requests through the activity's camera or post a
 * delayed ListWifiApRunnable. The progress dialog is a static field on EditDeviceActivity, closed
 * either through dismissProgress or directly in a case.
 */
package com.ralbezo.ihomekit;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralbezo.ihomekit.util.DeviceModelUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;

class EditDeviceHandler extends Handler {
    final EditDeviceActivity activity;

    EditDeviceHandler(EditDeviceActivity act) {
        this.activity = act;
    }

    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // getByteArray returns null when the bundle has no "data" entry; case 1 never reads the
        // array.
        byte[] cmdData = data.getByteArray("data");

        switch (msg.what) {
            // Shows the same placeholder status text and scanning title that case 833 sets before
            // it parses a list.
            case 1:
                this.activity.wifiStatusText.setText(this.activity.getText(R.string.wifi_vertical_line));
                this.activity.wifiStatusText.setTypeface(null, Typeface.BOLD);
                this.activity.wifiTitle.setText(this.activity.getText(R.string.ssid_scanning_total));
                break;
            // Wi-Fi access point list
            case 833: {
                // The first 4 bytes hold the AP count; entries start at offset 4, each structSize
                // bytes after the last.
                int nCount = Packet.byteArrayToInt_Little(cmdData, 0);
                int structSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
                // Clearing first makes each reply replace the list instead of adding to it.
                EditDeviceActivity.wifiApList.clear();
                this.activity.wifiStatusText.setText(this.activity.getText(R.string.wifi_vertical_line));
                this.activity.wifiStatusText.setTypeface(null, Typeface.BOLD);
                this.activity.wifiTitle.setText(this.activity.getText(R.string.ssid_scanning_total));
                // At least one whole entry must be present: 4 count bytes plus 36 entry bytes is
                // 40.
                if (nCount > 0 && cmdData.length >= 40) {
                    // Stops at nCount or at the first entry whose 36 bytes would run past the
                    // buffer, so a count larger than the data is cut short; with structSize 36 and
                    // a 100-byte buffer, entry 1 ends at 4+36+36=76 and entry 2 would end at 112,
                    // so only two entries are read.
                    for (int i = 0; i < nCount && 4 + i * structSize + 36 <= cmdData.length; i++) {
                        byte[] ssid = new byte[32];
                        // Entry layout: 32 SSID bytes, then one byte each for signal, mode,
                        // encryption type and status.
                        System.arraycopy(cmdData, 4 + i * structSize, ssid, 0, ssid.length);
                        byte signal = cmdData[4 + i * structSize + 32];
                        byte mode = cmdData[4 + i * structSize + 33];
                        byte enctype = cmdData[4 + i * structSize + 34];
                        byte status = cmdData[4 + i * structSize + 35];
                        EditDeviceActivity.wifiApList.add(new AVIOCTRLDEFs.SWifiAp(ssid, signal, mode, enctype, status));
                        // Status 1 to 4 each show that SSID with a different title and set
                        // scanning and initialized and clear syncThread; any other status only
                        // adds the entry. If several entries carry these codes, the last one
                        // processed stays on screen.
                        if (status == 1) {
                            this.activity.wifiStatusText.setText(EditDeviceActivity.bytesToString(ssid));
                            this.activity.wifiStatusText.setTypeface(null, Typeface.BOLD);
                            this.activity.wifiTitle.setText(this.activity.getText(R.string.current_connected_wifi));
                            this.activity.scanning = true;
                            this.activity.initialized = true;
                            this.activity.syncThread = null;
                        } else if (status == 2) {
                            this.activity.wifiStatusText.setText(EditDeviceActivity.bytesToString(ssid));
                            this.activity.wifiStatusText.setTypeface(null, Typeface.BOLD);
                            this.activity.wifiTitle.setText(this.activity.getText(R.string.current_disconnected_wifi));
                            this.activity.scanning = true;
                            this.activity.initialized = true;
                            this.activity.syncThread = null;
                        } else if (status == 3) {
                            this.activity.wifiStatusText.setText(EditDeviceActivity.bytesToString(ssid));
                            this.activity.wifiStatusText.setTypeface(null, Typeface.BOLD);
                            this.activity.wifiTitle.setText(this.activity.getText(R.string.current_connecting_wifi));
                            this.activity.scanning = true;
                            this.activity.initialized = true;
                            this.activity.syncThread = null;
                        } else if (status == 4) {
                            this.activity.wifiStatusText.setText(EditDeviceActivity.bytesToString(ssid));
                            this.activity.wifiStatusText.setTypeface(null, Typeface.BOLD);
                            this.activity.wifiTitle.setText(this.activity.getText(R.string.current_wifi_password_error));
                            this.activity.scanning = true;
                            this.activity.initialized = true;
                            this.activity.syncThread = null;
                        }
                    }
                }
                // Runs even when no entry was parsed, so the scan button and the loading and ready
                // flags come back after every list reply.
                this.activity.wifiScanButton.setEnabled(true);
                this.activity.loading = true;
                this.activity.ready = true;
                this.activity.dismissProgress();
                break;
            }
            // re-request the Wi-Fi list after 30 seconds
            case 835:
                // ListWifiApRunnable sends request 832 through the camera once the 30000 ms delay
                // on ioctrlHandler has passed.
                this.activity.ioctrlHandler.postDelayed(new ListWifiApRunnable(this), 30000);
                break;
            case 817: {
                // The first 16 bytes are read as text into userName, which DeviceModelUtil checks
                // to decide whether the temperature section is shown and set up.
                byte[] bufPwd = new byte[16];
                System.arraycopy(cmdData, 0, bufPwd, 0, 16);
                this.activity.userName = EditDeviceActivity.bytesToString(bufPwd);
                if (DeviceModelUtil.isSupportedDevice(this.activity, this.activity.userName)) {
                    this.activity.tempSettingsLayout.setVisibility(View.VISIBLE);
                    this.activity.updateTempDisplay();
                    this.activity.setupSpinners();
                    // The follow-up requests 948 (zero int payload) and 1145 (argument 0) go out
                    // only when a camera is attached; the layout is set up either way.
                    if (this.activity.camera != null) {
                        this.activity.camera.sendIOCtrl(0, 948,
                                IntPacketEncoder.intToBytes(0));
                        this.activity.camera.sendIOCtrl(0, 1145,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetTemperatureHumidityReq.parseContent(0));
                    }
                }
                break;
            }
            // alarm settings
            case 1057: {
                // Every read in this case is at a fixed offset up to 428 (the last 4-byte field
                // starts at 424), so cmdData must be at least 428 bytes long or arraycopy throws.
                byte[] u32Version = new byte[4];
                byte[] u32Arm = new byte[4];
                byte[] szMacAddr1 = new byte[4];
                byte[] szName1 = new byte[24];
                byte[] u32Zone = new byte[4];
                byte[] szMacAddr2 = new byte[4];
                byte[] szName2 = new byte[24];
                byte[] bAlarmEnable = new byte[4];
                byte[] bSoundEnable = new byte[4];
                byte[] szEmailTitle1 = new byte[68];
                byte[] szEmailTitle2 = new byte[68];
                byte[] szEmailTitle3 = new byte[68];
                byte[] szEmailTitle4 = new byte[68];
                byte[] bSMSEnable = new byte[4];
                byte[] bPushEnable = new byte[4];
                byte[] bMobiPushEnable = new byte[4];
                // Created once and reused, so fields not set by this case keep earlier values.
                if (this.activity.alarmState == null) {
                    this.activity.alarmState = new AlarmConfig();
                }
                System.arraycopy(cmdData, 0, u32Version, 0, 4);
                // Armed only when the value is exactly 1; any other value, such as 2, counts as
                // disarmed.
                int alarmEnabled = Packet.byteArrayToInt_Little(cmdData, 4);
                if (1 == alarmEnabled) {
                    this.activity.alarmState.armed = true;
                } else {
                    this.activity.alarmState.armed = false;
                }
                System.arraycopy(cmdData, 8, u32Arm, 0, 4);
                this.activity.alarmState.mode = Packet.byteArrayToInt_Little(u32Arm);
                // Slot one is four ints at 12 to 24, a 4-byte address at 28, a 24-byte name at 32
                // and four ints at 56 to 68; slot two repeats this 60-byte layout from 76, with
                // the int at 72 between them.
                DeviceButtonListener slot1 = new DeviceButtonListener();
                slot1.paired = Packet.byteArrayToInt_Little(cmdData, 12);
                slot1.camPreset = Packet.byteArrayToInt_Little(cmdData, 16);
                slot1.linkOutlet = Packet.byteArrayToInt_Little(cmdData, 20);
                slot1.activated = Packet.byteArrayToInt_Little(cmdData, 24);
                this.activity.alarmState.slot1 = slot1;
                // Each slot gets a new RegisterRunnable that holds its address string, name and
                // four detail ints.
                this.activity.alarmState.slot1.detail = new RegisterRunnable();
                System.arraycopy(cmdData, 28, szMacAddr1, 0, 4);
                System.arraycopy(cmdData, 32, szName1, 0, 24);
                String newstr1 = "";
                // Builds two-digit lowercase hex per byte, space separated with no trailing space:
                // bytes 0x0A 0xFF 0x01 0x3C give "0a ff 01 3c". The & 255 keeps negative bytes
                // from sign extension, so 0xFF prints as "ff" rather than "ffffffff".
                for (int i = 0; i < szMacAddr1.length; i++) {
                    if (i != szMacAddr1.length - 1) {
                        newstr1 = newstr1 + ((String.valueOf(Integer.toHexString(szMacAddr1[i] & 255))).length() == 1 ? "0" + Integer.toHexString(szMacAddr1[i] & 255) + " " : String.valueOf(Integer.toHexString(szMacAddr1[i] & 255)) + " ");
                    } else {
                        newstr1 = newstr1 + ((String.valueOf(Integer.toHexString(szMacAddr1[i] & 255))).length() == 1 ? "0" + Integer.toHexString(szMacAddr1[i] & 255) : String.valueOf(Integer.toHexString(szMacAddr1[i] & 255)));
                    }
                }
                this.activity.alarmState.slot1.detail.mac = newstr1;
                this.activity.alarmState.slot1.detail.name = EditDeviceActivity.bytesToString(szName1);
                this.activity.alarmState.slot1.detail.type = Packet.byteArrayToInt_Little(cmdData, 56);
                this.activity.alarmState.slot1.detail.version = Packet.byteArrayToInt_Little(cmdData, 60);
                this.activity.alarmState.slot1.detail.flags = Packet.byteArrayToInt_Little(cmdData, 64);
                this.activity.alarmState.slot1.detail.status = Packet.byteArrayToInt_Little(cmdData, 68);
                System.arraycopy(cmdData, 72, u32Zone, 0, 4);
                // The int at offset 72 sits between the two slots and fills alarmState.flags.
                this.activity.alarmState.flags = Packet.byteArrayToInt_Little(u32Zone);
                DeviceButtonListener slot2 = new DeviceButtonListener();
                slot2.paired = Packet.byteArrayToInt_Little(cmdData, 76);
                slot2.camPreset = Packet.byteArrayToInt_Little(cmdData, 80);
                slot2.linkOutlet = Packet.byteArrayToInt_Little(cmdData, 84);
                slot2.activated = Packet.byteArrayToInt_Little(cmdData, 88);
                this.activity.alarmState.slot2 = slot2;
                this.activity.alarmState.slot2.detail = new RegisterRunnable();
                System.arraycopy(cmdData, 92, szMacAddr2, 0, 4);
                System.arraycopy(cmdData, 96, szName2, 0, 24);
                String newstr2 = "";
                // Same hex formatting as slot one, applied to the address at offset 92.
                for (int i = 0; i < szMacAddr2.length; i++) {
                    if (i != szMacAddr2.length - 1) {
                        newstr2 = newstr2 + ((String.valueOf(Integer.toHexString(szMacAddr2[i] & 255))).length() == 1 ? "0" + Integer.toHexString(szMacAddr2[i] & 255) + " " : String.valueOf(Integer.toHexString(szMacAddr2[i] & 255)) + " ");
                    } else {
                        newstr2 = newstr2 + ((String.valueOf(Integer.toHexString(szMacAddr2[i] & 255))).length() == 1 ? "0" + Integer.toHexString(szMacAddr2[i] & 255) : String.valueOf(Integer.toHexString(szMacAddr2[i] & 255)));
                    }
                }
                this.activity.alarmState.slot2.detail.mac = newstr2;
                this.activity.alarmState.slot2.detail.name = EditDeviceActivity.bytesToString(szName2);
                this.activity.alarmState.slot2.detail.type = Packet.byteArrayToInt_Little(cmdData, 120);
                this.activity.alarmState.slot2.detail.version = Packet.byteArrayToInt_Little(cmdData, 124);
                this.activity.alarmState.slot2.detail.flags = Packet.byteArrayToInt_Little(cmdData, 128);
                this.activity.alarmState.slot2.detail.status = Packet.byteArrayToInt_Little(cmdData, 132);
                Log.i("", "ssSoundInfo.nPaired = " + slot2.paired);
                Log.i("", "ssSoundInfo.nCamPreset = " + slot2.camPreset);
                Log.i("", "ssSoundInfo.nLinkOutlet = " + slot2.linkOutlet);
                Log.i("", "ssSoundInfo.nActivated = " + slot2.activated);
                System.arraycopy(cmdData, 136, bSoundEnable, 0, 4);
                // Offset 136 holds the sound flag and 140 the alarm flag; each is true only for
                // exactly 1.
                int soundEnabled = Packet.byteArrayToInt_Little(cmdData, 136);
                if (1 == soundEnabled) {
                    this.activity.alarmState.soundEnabled = true;
                } else {
                    this.activity.alarmState.soundEnabled = false;
                }
                System.arraycopy(cmdData, 140, bAlarmEnable, 0, 4);
                int alarmEnabled2 = Packet.byteArrayToInt_Little(bAlarmEnable);
                if (1 == alarmEnabled2) {
                    this.activity.alarmState.alarmEnabled = true;
                } else {
                    this.activity.alarmState.alarmEnabled = false;
                }
                // Four 68-byte text fields at 144, 212, 280 and 348 fill name1 to name4.
                System.arraycopy(cmdData, 144, szEmailTitle1, 0, 68);
                System.arraycopy(cmdData, 212, szEmailTitle2, 0, 68);
                System.arraycopy(cmdData, 280, szEmailTitle3, 0, 68);
                System.arraycopy(cmdData, 348, szEmailTitle4, 0, 68);
                this.activity.alarmState.name1 = new String(EditDeviceActivity.bytesToString(szEmailTitle1));
                this.activity.alarmState.name1 = new String(EditDeviceActivity.bytesToString(szEmailTitle1));
                this.activity.alarmState.name2 = new String(EditDeviceActivity.bytesToString(szEmailTitle2));
                this.activity.alarmState.name3 = new String(EditDeviceActivity.bytesToString(szEmailTitle3));
                this.activity.alarmState.name4 = new String(EditDeviceActivity.bytesToString(szEmailTitle4));
                System.arraycopy(cmdData, 416, bSMSEnable, 0, 4);
                int smsEnabled = Packet.byteArrayToInt_Little(bSMSEnable);
                // Offsets 416 and 420 set flag3 and flag4, again true only for exactly 1.
                if (1 == smsEnabled) {
                    this.activity.alarmState.flag3 = true;
                } else {
                    this.activity.alarmState.flag3 = false;
                }
                System.arraycopy(cmdData, 420, bPushEnable, 0, 4);
                int pushEnabled = Packet.byteArrayToInt_Little(bPushEnable);
                if (1 == pushEnabled) {
                    this.activity.alarmState.flag4 = true;
                } else {
                    this.activity.alarmState.flag4 = false;
                }
                System.arraycopy(cmdData, 424, bMobiPushEnable, 0, 4);
                int mobiPushEnabled = Packet.byteArrayToInt_Little(bMobiPushEnable);
                // Called after every alarmState field is filled, so the views see one complete
                // reply.
                this.activity.updateDeviceState();
                break;
            }
            // device name
            case 1106: {
                // The whole payload is decoded as UTF-8 and trimmed, which drops trailing zero
                // padding because trim removes all characters up to U+0020; an empty result leaves
                // the rename field unchanged.
                String szOrign = null;
                if (cmdData != null) {
                    try {
                        szOrign = new String(cmdData, "UTF-8").trim();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (szOrign != null && szOrign.length() > 0) {
                        if (this.activity.renameField != null) {
                            this.activity.renameField.setText(szOrign);
                        }
                    }
                }
                break;
            }
            // time zone settings
            case 1138: {
                // The zone value is the int at offset 8; the DST flag is the first byte of the
                // last four, true only when it equals 1.
                int iTimeZone = Packet.byteArrayToInt_Little(cmdData, 8);
                boolean isDSTEager = cmdData[cmdData.length - 4] == 1;
                if (isDSTEager) {
                    this.activity.timeReady = true;
                    this.activity.timePickerButton
                            .setBackgroundResource(R.drawable.ico_online);
                } else {
                    this.activity.timeReady = false;
                    this.activity.timePickerButton
                            .setBackgroundResource(R.drawable.ico_offline);
                }
                this.activity.daylightSaving = isDSTEager ? 1 : 0;
                if (this.activity.timeZoneOffsets != null) {
                    // After each toFahrenheit call with that entry's name, a match between
                    // timeZoneHours and iTimeZone records index i; when several entries match, the
                    // last one stays.
                    for (int i = 0; i < this.activity.timeZoneOffsets.length; i++) {
                        EditDeviceActivity.toFahrenheit(this.activity, this.activity.timeZoneNames[i]);
                        if (this.activity.timeZoneHours == iTimeZone) {
                            this.activity.timeZoneIndex = i;
                        }
                    }
                }
                // An index of -1 skips this check. A zone whose sign entry is "0" (any case)
                // forces DST off and hides the time row, and the break skips the lines that show
                // and enable it.
                if (this.activity.timeZoneIndex != -1 && this.activity.timeZoneSigns[this.activity.timeZoneIndex] != null
                        && "0".equalsIgnoreCase(this.activity.timeZoneSigns[this.activity.timeZoneIndex])) {
                    this.activity.daylightSaving = 0;
                    this.activity.timePickerButton
                            .setBackgroundResource(R.drawable.ico_offline);
                    this.activity.timeReady = false;
                    this.activity.timeLayout.setVisibility(View.GONE);
                    this.activity.timeIcon.setVisibility(View.GONE);
                    break;
                }
                this.activity.timePickerButton.setEnabled(true);
                this.activity.timeLayout.setVisibility(View.VISIBLE);
                this.activity.timeIcon.setVisibility(View.VISIBLE);
                break;
            }
            case 1140:
                // Requires at least 268 bytes; a shorter payload throws here, before the dialog
                // below is closed.
                System.arraycopy(cmdData, 0, new byte[268], 0, 268);
                for (int i = 0; i < this.activity.timeZoneOffsets.length; i++) {
                    EditDeviceActivity.toFahrenheit(this.activity, this.activity.timeZoneNames[i]);
                }
                // Closes the static dialog directly rather than through dismissProgress.
                if (EditDeviceActivity.progressDialog != null) {
                    EditDeviceActivity.progressDialog.dismiss();
                    EditDeviceActivity.progressDialog = null;
                }
                break;
            // device UTC time
            case 1114: {
                // A zero value leaves the time text as it was, but the loading flag and dialog
                // dismissal below still run.
                if (EditDeviceActivity.bytesToLong(cmdData) != 0) {
                    this.activity.lastTimeMillis = EditDeviceActivity
                            .bytesToLong(cmdData);
                    this.activity.timeZoneText.setTypeface(null, Typeface.BOLD);
                    this.activity.timeZoneSetButton.setEnabled(true);
                    String timeString = "";
                    // The device value is in seconds and is scaled to milliseconds, so 1,000,000
                    // becomes 1,000,000,000. daylightSaving comes from case 1138 or the DST
                    // toggle, so a 1114 reply handled before 1138 is formatted with the earlier
                    // value.
                    if (this.activity.daylightSaving == 1) {
                        timeString = EditDeviceActivity.formatLocalTime(this.activity,
                                this.activity.lastTimeMillis * 1000L, true);
                    } else {
                        timeString = EditDeviceActivity.formatLocalTime(this.activity,
                                this.activity.lastTimeMillis * 1000L, false);
                    }
                    this.activity.timeZoneText.setText(timeString);
                }
                this.activity.loading = true;
                this.activity.dismissProgress();
                break;
            }
            case 1116: {
                int result = Packet.byteArrayToInt_Little(cmdData, 0);
                // Result 0 is success, but the follow-up requests 1137 and 1113 and the success
                // toast happen only while a progress dialog is still open; any nonzero result
                // shows the other toast.
                if (result == 0) {
                    if (EditDeviceActivity.progressDialog != null) {
                        EditDeviceActivity.progressDialog.dismiss();
                        EditDeviceActivity.progressDialog = null;
                        this.activity.camera.sendIOCtrl(0, 1137,
                                AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
                        this.activity.camera.sendIOCtrl(0, 1113,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetDevUTCTimeReq.parseContent(0));
                        Toast.makeText(this.activity,
                                this.activity.getText(2131230839),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.activity, this.activity.getText(2131231321),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 949: {
                // The level is the int at offset 4 and is stored in soundLevel before the volume
                // spinner is refreshed.
                int level = Packet.byteArrayToInt_Little(cmdData, 4);
                if (1 == level) {
                    this.activity.soundLevel = 1;
                } else {
                    this.activity.soundLevel = level;
                }
                this.activity.updateVolumeSpinner();
                break;
            }
            // temperature, humidity and limits
            case 1152: {
                // enabled works as a one-shot latch: only the first 1152 reply after it is set
                // true is applied, and later replies are ignored until it is set true again.
                if (this.activity.enabled) {
                    this.activity.enabled = false;
                    // Eight 4-byte fields, so the payload must be at least 32 bytes: temperature,
                    // humidity, upper, lower, start and end are floats at 0 to 20, and the sensor
                    // and pair indexes are ints at 24 and 28.
                    byte[] temperature = new byte[4];
                    System.arraycopy(cmdData, 0, temperature, 0, 4);
                    byte[] humidity = new byte[4];
                    System.arraycopy(cmdData, 4, humidity, 0, 4);
                    byte[] upper = new byte[4];
                    System.arraycopy(cmdData, 8, upper, 0, 4);
                    byte[] lower = new byte[4];
                    System.arraycopy(cmdData, 12, lower, 0, 4);
                    byte[] start = new byte[4];
                    System.arraycopy(cmdData, 16, start, 0, 4);
                    byte[] end = new byte[4];
                    System.arraycopy(cmdData, 20, end, 0, 4);
                    byte[] sensorIndex = new byte[4];
                    System.arraycopy(cmdData, 24, sensorIndex, 0, 4);
                    byte[] pairIndex = new byte[4];
                    System.arraycopy(cmdData, 28, pairIndex, 0, 4);
                    this.activity.sensorIndex = Packet.byteArrayToInt_Little(sensorIndex);
                    this.activity.pairIndex = Packet.byteArrayToInt_Little(pairIndex);
                    // The casts truncate, so a humidity of 45.9 becomes 45; start and end are
                    // truncated the same way into static fields on the activity.
                    int hValue = (int) EditDeviceActivity.bytesToFloat(humidity, 0);
                    EditDeviceActivity.startTime = (int) EditDeviceActivity
                            .bytesToFloat(start, 0);
                    EditDeviceActivity.endTime = (int) EditDeviceActivity.bytesToFloat(end, 0);
                    this.activity.maxTempValue = EditDeviceActivity.bytesToFloat(upper, 0);
                    this.activity.minTempValue = EditDeviceActivity.bytesToFloat(lower, 0);
                    EditDeviceActivity.updateTemperature(this.activity,
                            EditDeviceActivity.bytesToFloat(temperature, 0));
                    this.activity.applyModes(this.activity.sensorIndex, this.activity.pairIndex);
                    this.activity.updateHumidity(hValue, EditDeviceActivity.startTime,
                            EditDeviceActivity.endTime);
                    this.activity.applyTempValues();
                    this.activity.dismissProgress();
                }
                break;
            }
        }
        // Codes with no case fall through the switch with no effect; the base
        // Handler.handleMessage does nothing by default.
        super.handleMessage(msg);
    }
}
