/*
 * For each message, whatever its what or data, sends the shared camera a temperature-and-humidity
 * request built for channel 0; the message itself is not read.
 */
package com.ralbezo.ihomekit;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.tutk.IOTC.AVIOCTRLDEFs;

@SuppressLint("HandlerLeak")
class TemperatureRequestHandler extends Handler {

	final LiveViewActivity activity;

	TemperatureRequestHandler(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LiveViewActivity.camera.sendIOCtrl(0, 1145, AVIOCTRLDEFs.SMsgAVIoctrlGetTemperatureHumidityReq.parseContent(0));
	}
}
