/*
 * Runs one keyed command through client.sendCommandWithKey off the calling thread. It then posts
 * the returned status code as Message.what to client.handler, which turns it into listener
 * callbacks on the handler's thread.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import android.os.Message;

import org.json.JSONObject;

class MultiParamRequestThread extends Thread {
	CloudDeviceClient client;
	private String key;
	private String deviceId;
	private String command;
	private JSONObject payload;
	private boolean cancelled;

	MultiParamRequestThread(CloudDeviceClient client, String command, String key, String deviceId,
			JSONObject payload) {
		this.client = client;
		this.command = command;
		this.key = key;
		this.deviceId = deviceId;
		this.payload = payload;
	}

	@Override
	public void run() {
		super.run();
		// Message.obtain targets the message at client.handler before the blocking request starts,
		// so only the status code is filled in afterwards.
		Message msg = Message.obtain(client.handler);
		msg.what = client.sendCommandWithKey(command, key, deviceId, payload);
		if (cancelled) {
			return;
		}
		client.handler.sendMessage(msg);
	}
}
