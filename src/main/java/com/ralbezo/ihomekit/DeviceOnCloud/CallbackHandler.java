/*
 * Delivers status codes from background request threads to a ResultListener on the thread whose
 * Looper this Handler was bound to. Message.what picks the callback: 0 calls onSuccess, 1 calls
 * onPending, and -1, -2, -3, -4 and 3 call onError. Each callback receives the same code, and any
 * other code is dropped.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import android.os.Handler;
import android.os.Message;

/**
 * 接口请求响应句柄
 * 
 * 
 */
class CallbackHandler extends Handler {
	final CloudDeviceClient client;

	CallbackHandler(CloudDeviceClient client) {
		this.client = client;
	}

	@Override
	public void handleMessage(Message msg) {

		// The listener is read fresh for each message, so it can be set or replaced after the
		// handler exists, and a null listener simply swallows the result.
		switch (msg.what) {
		case 0:
			if (client.listener != null) {
				client.listener.onSuccess(0);
			}
			break;
		case -1:
			if (client.listener != null) {
				client.listener.onError(-1);
			}
			break;
		case 1:
			if (client.listener != null) {
				client.listener.onPending(1);
			}
			break;
		case -2:
			if (client.listener != null) {
				client.listener.onError(-2);
			}
			break;
		case 3:
			if (client.listener != null) {
				client.listener.onError(3);
			}
			break;
		case -3:
			if (client.listener != null) {
				client.listener.onError(-3);
			}
			break;
		case -4:
			if (client.listener != null) {
				client.listener.onError(-4);
			}
			break;
		}

	}
}
