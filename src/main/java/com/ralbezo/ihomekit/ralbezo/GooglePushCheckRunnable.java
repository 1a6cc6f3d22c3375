/*
 * Chooses a push service by probing a configurable address, the Google home page by default, with
 * a 5-second connect timeout. On HTTP 200 it starts the activity's registerIntent service if one
 * is set; otherwise it starts Baidu push with the api_key metadata value. Any exception during the
 * probe also falls back to Baidu push, while any other status code starts nothing.
 */
package com.ralbezo.ihomekit.ralbezo;

import com.baidu.android.pushservice.PushManager;
import com.ralbezo.ihomekit.MessageDialog;
import com.ralbezo.ihomekit.util.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

class GooglePushCheckRunnable implements Runnable {
    final SingleMainActivity activity;

    GooglePushCheckRunnable(SingleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The network calls here must run off the main thread, because Android rejects network I/O
        // on the main thread.
        try {
            LogUtil.logError("Thread start");
            // The probed address is a setting: system property ihomekit.push.check.url.
            URL url = new URL(System.getProperty("ihomekit.push.check.url", "http://www.google.com"));
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            // Only the connect timeout is set, so reading the response uses the default read
            // timeout.
            httpURLConnection.setConnectTimeout(5000);
            LogUtil.logError("ResponseCode:"
                    + httpURLConnection.getResponseCode());
            // Any non-200 code, for example 404, ends the run with no push service started.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                LogUtil.logError("isCanConnectGoogle:true");
                if (activity.registerIntent == null) {
                    LogUtil.logError("CanConnectGoogle but 此设备的系统不支持google推送 注册百度推送");
                    // 以apikey的方式登录
                    PushManager.startWork(
                            activity.getApplicationContext(),
                            0,
                            MessageDialog.getMetaValue(
                                    activity, "api_key"));
                } else {
                    // 启动服务
                    activity.startService(activity.registerIntent);
                }
            }
        } catch (Exception e) {
            // A malformed address, a timeout or any I/O failure lands here, so an unreachable host
            // still ends with Baidu push registered.
            LogUtil.logError("catch:" + e.toString());
            LogUtil.logError("NotCanConnectGoogle and 此设备的系统不支持google推送 注册百度推送");
            // 以apikey的方式登录
            PushManager.startWork(activity.getApplicationContext(),
                    0,
                    MessageDialog.getMetaValue(activity, "api_key"));
            e.printStackTrace();
        }
    }
}
