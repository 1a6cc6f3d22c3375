/*
 * Handles camera replies while a sensor is being paired; every message code other than 1538 passes
 * straight to the superclass. For 1538 it reads a little-endian result and the eight bytes after
 * it, and when the result is 0 and those bytes do not sum to zero it decodes an id. A valid
 * eight-character hex id gets a two-digit hex digit sum appended. The id and the activity's
 * sensorType are returned as result 286, then the match loop is stopped and the activity finishes.
 * Device and camera are first looked up by the requestDevice uuid in SingleMainActivity's static
 * lists.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

class SensorMatchHandler extends Handler {

    final SensorMatchActivity activity;

    SensorMatchHandler(SensorMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String uuid = bundle.getString("requestDevice");
        byte[] data = bundle.getByteArray("data");
        DeviceInfo deviceEntity = null;
        MyCamera camera = null;
        // Matching ignores case and the first hit wins; deviceEntity stays null when no record has
        // this uuid.
        for (int i = 0; i < SingleMainActivity.records.size(); i++) {
            if (SingleMainActivity.records.get(i).uuid.equalsIgnoreCase(uuid)) {
                deviceEntity = SingleMainActivity.records.get(i);
                break;
            }
        }
        // Same case-insensitive first-match search over the shared camera list; camera stays null
        // if none matches.
        for (int i = 0; i < SingleMainActivity.cameras.size(); i++) {
            if (SingleMainActivity.cameras.get(i).getUUID().equalsIgnoreCase(uuid)) {
                camera = SingleMainActivity.cameras.get(i);
                break;
            }
        }

        String sensorID = "";

        switch (msg.what) {
            case 1538: {
                // Bytes 0 to 3 of data hold the result; bytes 4 to 11 hold the id, so data must be
                // at least 12 bytes long or arraycopy throws.
                int result = Packet.byteArrayToInt_Little(data);
                byte[] packet = new byte[8];
                System.arraycopy(data, 4, packet, 0, 8);
                LogUtil.logWarn(activity, Arrays.toString(packet));
                // Sums the eight bytes as signed values. A zero sum skips the whole result: no
                // activity result is set and the activity stays open.
                int checksum = 0;
                for (byte element : packet) {
                    checksum += element;
                }
                LogUtil.logWarn(activity, checksum + "");

                if (result == 0 && checksum != 0) {
                    try {
                        // trim drops leading and trailing characters up to space, including NUL
                        // padding, so a short id fails the length check below.
                        sensorID = new String(packet, 0, packet.length, "utf-8").trim();
                        Log.i("AAAA", sensorID);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Only an eight-character id other than "00000000" gets a suffix; anything
                    // else becomes "" but is still returned. Every character must be a hex digit,
                    // or parseInt throws.
                    if (sensorID != null && sensorID.length() == 8 && !"00000000".equals(sensorID)) {
                        LogUtil.logError(activity, "sensorId = " + sensorID);
                        // Adds the eight hex digits as numbers. For example, 1234ABCD gives
                        // 1+2+3+4+10+11+12+13 = 56, which is 38 in hex.
                        String sum = Integer.toHexString(Integer.parseInt(
                                sensorID.substring(0, 1), 16)
                                + Integer.parseInt(sensorID.substring(1, 2), 16)
                                + Integer.parseInt(sensorID.substring(2, 3), 16)
                                + Integer.parseInt(sensorID.substring(3, 4), 16)
                                + Integer.parseInt(sensorID.substring(4, 5), 16)
                                + Integer.parseInt(sensorID.substring(5, 6), 16)
                                + Integer.parseInt(sensorID.substring(6, 7), 16)
                                + Integer.parseInt(sensorID.substring(7, 8), 16));

                        // The sum lies between 0 and 120 (0x78), so it has one or two hex digits.
                        // A single digit is zero-padded: 00000001 sums to 1 and the id becomes
                        // 0000000101. A two-digit sum is appended as is, so 1234ABCD becomes
                        // 1234ABCD38.
                        if (sum != null) {
                            if (sum.length() == 1) {
                                sensorID += "0" + sum;
                            } else if (sum.length() == 2) {
                                sensorID += sum;
                            } else if (sum.length() > 2) {
                                sensorID += sum.substring(sum.length() - 2);
                            }
                        }
                    } else {
                        sensorID = "";
                    }

                    // The caller reads sensorID and sensor_type from the extras under result code
                    // 286; sensorID is empty when the id failed the check.
                    Bundle bd = new Bundle();
                    bd.putString("sensorID", sensorID);
                    bd.putInt("sensor_type", activity.sensorType);
                    Intent intent = new Intent();
                    intent.putExtras(bd);
                    activity.setResult(286, intent);

                    // Clearing running stops the match loop before the activity finishes, and the
                    // camera lets go of the activity, as in exitMatch.
                    if (activity.matchThread != null) {
                        activity.running = false;
                        activity.matchThread = null;
                    }
                    if (activity.camera != null) {
                        activity.camera.unregisterIOTCListener(activity);
                    }
                    activity.finish();
                    activity.overridePendingTransition(2130968582,
                            2130968583);
                }
                break;
            }
            default: {
                break;
            }
        }
        super.handleMessage(msg);
    }
}
