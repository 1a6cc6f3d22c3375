/*
 * Main-thread handler for security device responses, keyed by msg.what, with the response bytes
 * under "data" and the device uuid under "requestDevice". Responses 1079, 1083 and 1097 carry a
 * little-endian result code in their first four bytes. A zero result triggers a fresh status
 * request 1080 to neoCamera, and a nonzero 1083 result shows "Remove Fail". Response 1081 rebuilds
 * the shared nodeList and nodeCount from neoCamera's node info. Afterwards the matching device, if
 * one is found, takes the matching camera's session mode.
 */
package com.ralbezo.ihomekit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

class SecurityStatusHandler extends Handler {
    final MainActivitySecurity activity;

    SecurityStatusHandler(MainActivitySecurity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bBundle = msg.getData();
        String did = bBundle.getString("requestDevice");
        byte[] data = bBundle.getByteArray("data");
        MyCamera neoC = null;
        DeviceInfo dev = null;
        // The device and the camera are each found by a case-insensitive uuid match, stopping at
        // the first hit.
        for (int i = 0; i < MainActivitySecurity.deviceList.size(); i++) {
            if (MainActivitySecurity.deviceList.get(i).uuid.equalsIgnoreCase(did)) {
                dev = MainActivitySecurity.deviceList.get(i);
                break;
            }
        }
        int j = 0;
        while (j < MainActivitySecurity.cameraList.size()) {
            if (MainActivitySecurity.cameraList.get(j).getUUID().equalsIgnoreCase(did)) {
                neoC = MainActivitySecurity.cameraList.get(j);
                break;
            }
            j++;
        }
        // The first four bytes of each response hold the result code
        byte[] ani;
        switch (msg.what) {
            case 1079:
            	ani = new byte[4]; 
                // data must hold at least four bytes, or arraycopy throws before any check runs.
                System.arraycopy(data, 0, ani, 0, 4);
                // Result bytes {0,0,0,0} decode to 0 and trigger the status request; bytes
                // {1,0,0,0} decode little-endian to 1 and nothing is sent.
                if( Packet.byteArrayToInt_Little(ani) == 0 ) {
                    if (this.activity.neoCamera != null) {
                        this.activity.neoCamera.sendIOCtrl(0, 1080, AVIOCTRLDEFs.SMsgAVIoctrlGetNeoDevStatusReq.parseContent(0));
                    }
                }
                break;
            case 1081:
                // The list and count are reset first, so a repeated 1081 response replaces the
                // nodes instead of appending to them.
                MainActivitySecurity.nodeList.clear();
                this.activity.nodeCount = 0;
                for (j = 0; j < this.activity.neoCamera.sNeoDevNodeInfo.length; j++) {
                    String t = this.activity.neoCamera.sNeoDevNodeInfo[j].info.name;
                    Log.i("", this.activity.neoCamera.sNeoDevNodeInfo[j].info.name);
                    // Only entries with a non-empty mac are kept, and nodeCount ends equal to the
                    // number kept; for example, 8 entries with 3 filled macs give nodeCount 3.
                    if (!"".equals(this.activity.neoCamera.sNeoDevNodeInfo[j].info.mac)) {
                        MainActivitySecurity.nodeList.add(this.activity.neoCamera.sNeoDevNodeInfo[j]);
                        this.activity.nodeCount = this.activity.nodeCount + 1;
                    }
                }
                this.activity.nodeAdapter.notifyDataSetChanged();
                break;
            case 1083:
            	ani = new byte[4]; 
                System.arraycopy(data, 0, ani, 0, 4);
                if( Packet.byteArrayToInt_Little(ani) == 0 ) {
                	if (this.activity.neoCamera != null) {
                        this.activity.neoCamera.sendIOCtrl(0, 1080, AVIOCTRLDEFs.SMsgAVIoctrlGetNeoDevStatusReq.parseContent(0));
                    }
                }else{
                	// A duration of 0 is Toast.LENGTH_SHORT.
                	Toast.makeText(this.activity, "Remove Fail", 0).show();
                }
                break;
            case 1097:
            	ani = new byte[4]; 
                System.arraycopy(data, 0, ani, 0, 4);
                if( Packet.byteArrayToInt_Little(ani) == 0 ) {
                	// A successful 1097 result refreshes the status the same way as 1079 and 1083,
                	// so each of these confirmations leads to a new 1081 node list.
                	if (this.activity.neoCamera != null) {
                        this.activity.neoCamera.sendIOCtrl(0, 1080, AVIOCTRLDEFs.SMsgAVIoctrlGetNeoDevStatusReq.parseContent(0));
                    }
                }
                break;
        }
        if (dev != null) {
            dev.sessionMode = neoC.getSessionMode();
        }
        super.handleMessage(msg);
    }
}
