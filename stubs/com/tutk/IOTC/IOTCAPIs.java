// Stand-in for the camera SDK (com.tutk): the connection module's version and session queries.
// The stand-in camera runs in process, so there is no NAT between it and the app (type 0).
package com.tutk.IOTC;

public class IOTCAPIs {

    public static int IOTC_Get_Version(int[] version) {
        version[0] = 0x01000000;
        return 0;
    }

    public static int IOTC_Get_Nat_Type() {
        return 0;
    }

    /** Returns 0 and fills info for a live session id, -1 for any other id. */
    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        if (!Camera.isLiveSession(sid)) {
            return -1;
        }
        info.NatType = IOTC_Get_Nat_Type();
        return 0;
    }
}
