// Stand-in for com.velrevia.a, the Wi-Fi helper that ships with the HiSmartWifiSet library (not
// served by any registry): a small working replacement over Android's WifiManager, with only the
// members this project calls.
package com.velrevia;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class a {
    private final WifiManager wifiManager;

    public a(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Starts a scan of the access points. */
    public void c() {
        wifiManager.startScan();
    }

    /** Whether Wi-Fi is on. */
    public boolean d() {
        return wifiManager.isWifiEnabled();
    }

    /** The access points of the last scan. */
    public List<ScanResult> e() {
        return wifiManager.getScanResults();
    }

    /** The SSID of the network the phone is on, as Android gives it (in quotes). */
    public String g() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? "" : info.getSSID();
    }

    /** The capabilities (e.g. "[WPA2-PSK-CCMP][ESS]") of the access point named ssid, or null. */
    public String a(String ssid) {
        for (ScanResult result : e()) {
            if (result.SSID.equals(ssid)) {
                return result.capabilities;
            }
        }
        return null;
    }

    /** The SSIDs of the last scan, in the order of e(). */
    public String[] getApList() {
        List<ScanResult> results = e();
        String[] ssids = new String[results.size()];
        for (int i = 0; i < ssids.length; i++) {
            ssids[i] = results.get(i).SSID;
        }
        return ssids;
    }
}
