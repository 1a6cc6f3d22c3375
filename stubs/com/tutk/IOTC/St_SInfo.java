// Stand-in for the camera SDK (com.tutk): what IOTCAPIs.IOTC_Session_Check reports of a session.
package com.tutk.IOTC;

public class St_SInfo {

    public int NatType;
}
