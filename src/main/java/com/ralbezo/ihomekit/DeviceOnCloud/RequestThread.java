/*
 * Runs client.sendCommand with the command and JSON payload on a background thread. The resulting
 * status code goes to client.handler as Message.what, so listener callbacks happen on the
 * handler's thread rather than here.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import android.os.Message;

import org.json.JSONObject;

class RequestThread extends Thread {
	final CloudDeviceClient client;
	private String command;
	private JSONObject payload;
	private boolean cancelled = false;

	RequestThread(CloudDeviceClient client, String command, JSONObject payload) {
		this.client = client;
		this.command = command;
		this.payload = payload;
		cancelled = false;
	}

	@Override
	public void run() {
		super.run();
		Message msg = Message.obtain(client.handler);
		// The call blocks this worker thread, and its int result is copied directly into what for
		// CallbackHandler to map.
		msg.what = client.sendCommand(command, payload);

		if (cancelled) {
			return;
		}
		client.handler.sendMessage(msg);
	}
}
