/*
 * Background thread that sends the chosen notification sound to each address of the push server.
 * Each request is a save_data GET carrying the device udid, push token and language.
 */
package com.ralbezo.ihomekit.util;

import android.net.Uri;

import com.ralbezo.ihomekit.DatabaseHelper;

class SetSoundThread extends Thread {

    final PushSyncManager manager;

    public SetSoundThread(PushSyncManager manager, String sound) {
        super();
        this.manager = manager;
        this.sound = sound;
    }

    private String sound;

    @Override
    public void run() {
        String[] ips = manager.resolveHostIps(PushSyncManager.serverHost());
        String udid = DatabaseHelper.getUdid(manager.context);
        String appId = "YOUR_APP_ID";
        String os = "android";
        String device = "0";
        String cmd = "save_data";
        String dataJson = "{\"sound\":\"" + sound + "\"}";
        String token = manager.token;

        // Characters in the second argument stay unencoded. For the sound ding, {"sound":"ding"}
        // becomes %7B%22sound%22:%22ding%22%7D, with the colon kept.
        String data = Uri.encode(dataJson, "!*'();:@&=+$,/?%#[]");

        // A null token only logs a warning; the requests are still sent.
        if(token == null) {
            LogUtil.logError("wannning:message push token is null");
        }

        for (int i = 0; i < ips.length; ++i) {
            String ip = ips[i];

            String url = "http://" + ip + "/apns/Client.setPushSound.php?cmd=" + cmd + "&token=" + token
                    + "&appid=" + appId + "&dev=" + device
                    + "&udid=" + udid + "&os=" + os
                    + "&lang=" + DatabaseHelper.getLanguage() + "&data=" + data;

            String urlLog = "url:" + url;

            // Each address is tried in turn and its outcome logged; a failure does not stop the
            // loop.
            HttpResult result = PushSyncManager.httpGet(url);
            if (result.success) {
                LogUtil.logError("set sound succeeed, ip" + ip
                        + ", respData:" + result.response);
            } else {
                LogUtil.logError("set sound failed, ip" + ip
                        + ", respData:" + result.response);
            }
        }
    }

}
