package com.ralbezo.ihomekit.senson2.adapter;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Receives the actions of SensorAdapter's rows: a delete in edit mode, the row count after a
 * change, and the on/off controls of each row to wire up.
 */
public interface SensorActionListener {

	/**
	 * Called with the row's uid when its delete icon is tapped in edit mode.
	 */
	void onSensorDeleted(String sensorId);

	/** Told the number of rows left; 0 means the list is empty. */
	void onPositionDeleted(int position);

	/**
	 * Called on every bind of an on/off row, after the group is checked and its old listener
	 * cleared.
	 */
	void bindRadioState(RadioGroup radioGroup, RadioButton yesRadio, RadioButton noRadio,
			int sensorType, int position, String sensorId);

	void bindButtons(Button yesButton, Button noButton, int sensorType, int position,
			String sensorId);
}
