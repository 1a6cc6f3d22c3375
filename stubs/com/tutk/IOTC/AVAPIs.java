// Stand-in for the camera SDK (com.tutk): the AV module's version, one byte per component, most
// significant first (1.0.0.0 for the stand-in).
package com.tutk.IOTC;

public class AVAPIs {

    public static int avGetAVApiVer() {
        // The real SDK reads this from its native library.
        return 0x01000000;
    }
}
