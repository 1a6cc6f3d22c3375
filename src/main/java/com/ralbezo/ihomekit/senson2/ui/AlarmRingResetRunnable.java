/*
 * Restores the alarm button's background and re-enables both buttons that AlarmRingTestListener
 * disabled, once that listener's one-second delay has passed.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.widget.Button;

class AlarmRingResetRunnable implements Runnable {
	
	final AlarmRingTestListener parent;
	private final Button alarmBtn;
	private final Button belBtn;

	AlarmRingResetRunnable(AlarmRingTestListener p, Button alarmButton, Button disarmButton) {
		this.parent = p;
		this.alarmBtn = alarmButton;
		this.belBtn = disarmButton;
	}
	
	@Override
	public void run() {
		alarmBtn.setBackgroundResource(2130837715);
		alarmBtn.setEnabled(true);
		belBtn.setEnabled(true);
	}

}
