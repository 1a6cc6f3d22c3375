/*
 * Loads the HiSmartWifiSet native library once at class initialization and exposes its native
 * smart Wi-Fi connection call.
 */
package com.velrevia;

import android.util.Log;

public class HiSmartWifiSet {
	
	static{
		Log.d("tag", "install  libHiSmartWifiSet.so");		
		System.loadLibrary("HiSmartWifiSet");
	}
	
	public static native int HiStartSmartConnection(String sSSID,String sPass,byte nDesireUseSearchType);

}
