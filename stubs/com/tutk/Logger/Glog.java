// Stand-in for the camera SDK (com.tutk): its logger. Written from this project's calls only.
package com.tutk.Logger;

import android.util.Log;

public class Glog {

    public static void D(String tag, String msg) {
        Log.d(tag, msg);
    }
}
