/*
 * Registers this client at a single server IP and, only if that succeeds, sends the device sync to
 * the same IP through the manager. It builds a Client.register.php query from the manager's token,
 * the stored udid and app and OS details, and sends it with PushSyncManager.httpGet. Each outcome
 * is written to the log and to the debug overlay, and a failed registration skips the sync.
 */
package com.ralbezo.ihomekit.util;

import android.content.Context;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.util.debugoverlay.DebugOverlay;

class RegisterClientThread extends Thread {

	final PushSyncManager manager;

	public RegisterClientThread(PushSyncManager manager, String ip, DeviceEntry[] uidList) {
		super();
		this.manager = manager;
		this.ip = ip;
		this.uidList = uidList;
	}

	private String ip;
	private DeviceEntry[] uidList;

	@Override
	public void run() {
		Context context = manager.context;
		String udid = DatabaseHelper.getUdid(context);
		String appId = "YOUR_APP_ID";
		String os = "android";
        String appVersion = DatabaseHelper.getAppVersion(context);
        String device = "0";
		String lang = DatabaseHelper.getLanguage();
        String osver = DatabaseHelper.getOsVersion();
		String model = DatabaseHelper.getModel();
		String cmd = "reg_client";
		// The token is read when the thread runs, not when it is built; a null token is added to
		// the query as the text "null".
		String token = manager.token;

        // The values are joined as key=value pairs separated by "&" and added to the URL
        // unchanged.
        String json = "cmd=" + cmd + "&token=" + token
                + "&appid=" + appId + "&dev=" + device
                + "&udid=" + udid + "&os=" + os
                + "&lang=" + lang + "&osver=" + osver
                + "&appver=" + appVersion + "&model=" + model;

		String url = "http://" + ip + "/apns/Client.register.php?" + json;
		LogUtil.logError("register at ip " + ip);
		DebugOverlay.getInstance().showOnUiThread("ip:" + ip + ", requset data:" + json);

		// httpGet is static and synchronized, so registrations running on several threads send
		// their GETs one after another.
		HttpResult result = PushSyncManager.httpGet(url);
		if (result.success) {
			String log = "doCmdRegClientForIp succeeed, ip" + ip
					+ ", respData:" + result.response;
			DebugOverlay.getInstance().showOnUiThread(log);
			LogUtil.logError(log);
			// The sync reuses the same IP and device list, so it reaches only the server that
			// accepted the registration.
			HttpResult syncResult = manager.postSyncData(ip, uidList);
			if(syncResult.success) {
				log = "doCmdSync succeeed, ip" + ip
						+ ", respData:" + syncResult.response;
				LogUtil.logError(log);
				DebugOverlay.getInstance().showOnUiThread(log);
			} else {
				log = "doCmdSync failed, ip" + ip
						+ ", respData:" + syncResult.response;
				LogUtil.logError(log);
				DebugOverlay.getInstance().showOnUiThread(log);
			}
		} else {
			String log = "doCmdRegClientForIp failed, ip" + ip + ", uidList:" + uidList + ", respData:" + result.response;
			LogUtil.logError(log);
			DebugOverlay.getInstance().showOnUiThread(log);
		}
	}

}
