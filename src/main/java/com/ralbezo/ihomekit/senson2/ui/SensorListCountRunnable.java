/*
 * Tells the activity's uiHandler whether the sensor list is empty. It sends message 286331153 when
 * the adapter count is 0 and 286331154 otherwise.
 */
package com.ralbezo.ihomekit.senson2.ui;

class SensorListCountRunnable implements Runnable {
	
	final SensorActivity activity;

	SensorListCountRunnable(SensorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.sensorAdapter.getCount() == 0) {
			activity.uiHandler.sendEmptyMessage(286331153);
		} else {
			activity.uiHandler.sendEmptyMessage(286331154);
		}
	}
}
