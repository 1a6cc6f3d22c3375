package com.ralbezo.ihomekit;

import android.view.View;

/**
 * Keeps the screen's alarm choices in alarmConfig and closes the alarm settings.
 */
class SaveClickListener3 implements View.OnClickListener {
	final AlarmSettingActivity activity;

	SaveClickListener3(AlarmSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlarmConfig config = activity.alarmConfig;
		// Without a loaded config the choices are dropped, but the screen still closes through
		// exit(true).
		if (config != null) {
			config.armed = activity.armSwitch.isChecked();
			// Each sensitivity entry stands for 25 points, as refreshViews reads it.
			config.sensitivity = activity.sensitivitySpinner.getSelectedItemPosition() * 25;
			config.motionEnabled = activity.motionSwitch.isChecked();
			// Phone numbers are trimmed, so a blank field is stored as "".
			config.number1 = activity.numberEdit1.getText().toString().trim();
			config.number2 = activity.numberEdit2.getText().toString().trim();
			config.number3 = activity.numberEdit3.getText().toString().trim();
			config.notifyEnabled = activity.notifySwitch.isChecked();
			config.recordEnabled = activity.recordSwitch.isChecked();
		}
		activity.exit(true);
	}
}
