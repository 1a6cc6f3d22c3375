/*
 * Sends a sensor configuration request with message code 1562 on channel 0. It packs the sensor
 * id, the trimmed text of the activity's name field and the sensor type. The name is read when the
 * runnable runs, not when it is created.
 */
package com.ralbezo.ihomekit.senson2.ui;

import com.tutk.IOTC.AVIOCTRLDEFs;

class SensorSettingSendRunnable implements Runnable {

	final SensorSettingActivity activity;
	private final String sensorId;
	private final int sensorType;

	SensorSettingSendRunnable(SensorSettingActivity activity,
			String sensorId, int sensorType) {
		this.activity = activity;
		this.sensorId = sensorId;
		this.sensorType = sensorType;
	}
	
	@Override
	public void run() {
		activity.camera.sendIOCtrl(
				0,
				1562,
				AVIOCTRLDEFs.SMsgAVIoctrlSetSensorSocketReq.parseContent(
						sensorId, activity.nameEdit.getText().toString().trim(),
						sensorType));
	}

}
