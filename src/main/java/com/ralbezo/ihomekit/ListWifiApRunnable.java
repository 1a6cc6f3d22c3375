/*
 * Sends the Wi-Fi list request, command 832, through the activity's camera; EditDeviceHandler
 * posts this 30 seconds after an 835 reply.
 */
package com.ralbezo.ihomekit;

import com.tutk.IOTC.AVIOCTRLDEFs;

class ListWifiApRunnable implements Runnable {
	final EditDeviceHandler handler;

	ListWifiApRunnable(EditDeviceHandler hand) {
		this.handler = hand;
	}

	@Override
	public void run() {
		this.handler.activity.camera
				.sendIOCtrl(0,
						832,
						AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
	}
}
