// Stand-in for the camera SDK (com.tutk): one camera found by Camera.SearchLAN (UID and IP are
// NUL-padded text).
package com.tutk.IOTC;

public class st_LanSearchInfo {

    public byte[] UID;
    public byte[] IP;
    public int port;
}
