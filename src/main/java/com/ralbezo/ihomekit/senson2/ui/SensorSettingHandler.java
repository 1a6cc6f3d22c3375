/*
 * Dispatches camera replies for SensorSettingActivity by message code. Codes 1145, 1179, 1181,
 * 1183 and 1563 carry a little-endian result; 0 sets requestInFlight and shows one message for two
 * seconds, and any other value clears the flag and shows another. When that dialog's time ends, a
 * set flag finishes the activity. Code 1561 goes to handleSensorListResponse, 1599 to
 * handleTimerListResponse, and 1601 and 1603 to handleSetResponse.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;

class SensorSettingHandler extends Handler {

	final SensorSettingActivity activity;

	SensorSettingHandler(SensorSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		byte[] data = bundle.getByteArray("data");
		switch (msg.what) {

		case 1145: {
			// Reads the int at offset 0. Bytes 00 00 00 00 give 0 and take the success path; bytes
			// 01 00 00 00 give 1 and take the failure path.
			int result = Packet.byteArrayToInt_Little(data, 0);
			if (result == 0) {
				activity.requestInFlight = true;
				// The 2000 ms duration is also when SensorSettingDismissRunnable runs and checks
				// requestInFlight.
				activity.showWaitDialog(activity.getText(2131231406),
						2000, false);
			} else {
				activity.requestInFlight = false;
				activity.showWaitDialog(activity.getText(2131231407),
						2000, false);
			}
			break;
		}

		case 1179: {
			int result = Packet.byteArrayToInt_Little(data, 0);
			if (result == 0) {
				activity.requestInFlight = true;
				activity.showWaitDialog(activity.getText(2131231406),
						2000, false);
			} else {
				activity.requestInFlight = false;
				activity.showWaitDialog(activity.getText(2131231407),
						2000, false);
			}
			break;
		}

		case 1181: {
			int result = Packet.byteArrayToInt_Little(data, 0);
			if (result == 0) {
				activity.requestInFlight = true;
				activity.showWaitDialog(activity.getText(2131231406),
						2000, false);
			} else {
				activity.requestInFlight = false;
				activity.showWaitDialog(activity.getText(2131231407),
						2000, false);
			}
			break;
		}

		case 1183: {
			int result = Packet.byteArrayToInt_Little(data, 0);
			if (result == 0) {
				activity.requestInFlight = true;
				activity.showWaitDialog(activity.getText(2131231406),
						2000, false);
			} else {
				activity.requestInFlight = false;
				activity.showWaitDialog(activity.getText(2131231407),
						2000, false);
			}
			break;
		}

		// 读取列表
		case 1561: {
			// The raw reply bytes go to the activity unchanged; no result field is checked here.
			activity.handleSensorListResponse(data);
			break;
		}

		// 配置设备
		case 1563: {
			int result = Packet.byteArrayToInt_Little(data, 0);
			if (result == 0) {
				activity.requestInFlight = true;
				activity.showWaitDialog(activity.getText(2131231406),
						2000, false);
			} else {
				activity.requestInFlight = false;
				activity.showWaitDialog(activity.getText(2131231407),
						2000, false);
			}
			break;
		}
			
		case 1599: {
			try {
				LogUtil.logInfo(activity, "==== IOTYPE_USER_HOST_GET_TIMING_PLUG_RESP ===");
				activity.handleTimerListResponse(data);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
			
		case 1601: {
			LogUtil.logInfo(activity, "== IOTYPE_USER_HOST_SET_TIMING_PLUG_RESP ==\n" + "isTimSetRet = " + activity.waitingTimerReload);
			// While waitingTimerReload is set, a 1601 reply is logged but otherwise ignored; 1603
			// has no such check.
			if (!activity.waitingTimerReload) {
				activity.handleSetResponse(data);
			}
			break;
		}

		case 1603: {
			activity.handleSetResponse(data);
			break;
			
		}
		default: {
			break;
		}
		}
		
		// Runs for every message code, after the case handling above.
		super.handleMessage(msg);
	}

}
