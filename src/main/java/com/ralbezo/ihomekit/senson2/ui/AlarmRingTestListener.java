/*
 * Handles a click that asks the camera to ring a sensor's alarm. It sends the alarm-ring request
 * for this sensor index, logs the sensor, shows a dialog, swaps the alarm button's background and
 * disables both buttons. It then posts AlarmRingResetRunnable on the activity's uiHandler to undo
 * that after one second.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.view.View;
import android.widget.Button;

import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.view.DialogFactory;
import com.tutk.IOTC.AVIOCTRLDEFs;

class AlarmRingTestListener implements View.OnClickListener {

	final SensorActivity activity;
	private final int index;
	private final int type;
	private final String sensorId;
	private final Button alarmBtn;
	private final Button belBtn;

	AlarmRingTestListener(SensorActivity activity, int index, int type,
			String id, Button alarmButton, Button disarmButton) {
		this.activity = activity;
		this.index = index;
		this.type = type;
		this.sensorId = id;
		this.alarmBtn = alarmButton;
		this.belBtn = disarmButton;
	}
	
	@Override
	public void onClick(View v) {
		// Sent on channel 0 with message code 1102; parseContent packs the sensor index together
		// with the value 1.
		activity.camera.sendIOCtrl(
				0,
				1102,
				AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmRingReq.parseContent(index,
						1));
		LogUtil.logInfo(activity, "index = " + index + "; type = " + type
				+ "; sensorID = " + sensorId);
		activity.alertDialog = DialogFactory.createDialog(activity, null,
				activity.getString(2131230895));
		activity.alertDialog.show();
		// Both buttons stay disabled until the reset runnable runs, so taps within that second
		// send no extra requests.
		alarmBtn.setBackgroundResource(2130837781);
		alarmBtn.setEnabled(false);
		belBtn.setEnabled(false);
		/** 延迟重置状态下次点击重试 */
		activity.uiHandler.postDelayed(new AlarmRingResetRunnable(this, alarmBtn, belBtn),
				1000);
	}

}
