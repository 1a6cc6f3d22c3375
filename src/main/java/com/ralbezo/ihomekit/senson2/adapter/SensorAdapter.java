/*
 * Builds one list row per stored sensor. reload fills sensors, and the type-60 subset pirItems,
 * from ContentsDeviceActivity.sensorManager. getView draws each row by its sensor type and passes
 * its controls to the SensorActionListener. A delete tap keeps the uid in deletedId and tells the
 * listener; a later refresh removes that uid from the store, reloads and reports how many rows are
 * left. getView and the delete click call the listener directly, so setListener has to come before
 * rows with controls or delete icons are drawn.
 */
package com.ralbezo.ihomekit.senson2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.ContentsDeviceActivity;
import com.ralbezo.ihomekit.senson2.entity.SensorDevice;
import com.ralbezo.ihomekit.senson2.ui.SensorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of SensorActivity's list, read from ContentsDeviceActivity.sensorManager. Door (6), PIR (9,
 * 10) and plug (60) rows carry an on/off radio group and bell rows (-67) two buttons; the listener
 * wires them. In SensorActivity.editMode each row shows a delete icon instead.
 */
public class SensorAdapter extends BaseAdapter {

	public List<SensorDevice> sensors = new ArrayList<SensorDevice>();
	/**
	 * items is the same list object as sensors, not a copy, so every clear and add in reload also
	 * shows through items.
	 */
	public List<SensorDevice> items = sensors;
	/** The smart plugs (type 60) among the sensors: the outlets a sensor can switch. */
	public List<SensorDevice> pirItems = new ArrayList<SensorDevice>();

	private final SensorActivity activity;
	private SensorActionListener listener;
	/** The uid whose removal was asked for; refresh drops it from the store. */
	private String deletedId;

	public SensorAdapter(SensorActivity activity) {
		this.activity = activity;
		// The rows are read when the adapter is built, so the list has its sensors before it first
		// asks for a count.
		reload();
	}

	public void setListener(SensorActionListener listener) {
		this.listener = listener;
	}

	/** Re-reads the rows from the sensor store. */
	public void reload() {
		sensors.clear();
		pirItems.clear();
		// Both lists are cleared and refilled in loadAll's order, so row positions follow the
		// store and a reload after a store change drops stale rows.
		for (SensorDevice sensor : ContentsDeviceActivity.sensorManager.loadAll()) {
			sensors.add(sensor);
			if (sensor.getSensorId() == 60) {
				pirItems.add(sensor);
			}
		}
	}

	/**
	 * Called once the camera has confirmed a change: a removed sensor leaves the store, the rows
	 * are read again and the listener is told how many are left.
	 */
	public void refresh() {
		// Null means no delete is pending; refresh then only reloads and reports the count.
		if (deletedId != null) {
			List<SensorDevice> stored = ContentsDeviceActivity.sensorManager.loadAll();
			// Walks from the last entry down and removes every entry whose uid matches, ignoring
			// case, so any duplicates of that uid all go. deletedId is then cleared so a later
			// refresh removes nothing.
			for (int i = stored.size() - 1; i >= 0; i--) {
				if (stored.get(i).getUid().equalsIgnoreCase(deletedId)) {
					ContentsDeviceActivity.sensorManager.deleteById(
							ContentsDeviceActivity.sensorManager.getIdAt(i));
				}
			}
			deletedId = null;
		}
		reload();
		// The count is taken after the reload: one sensor left after a delete reports 1, and none
		// reports 0, the empty list.
		updateItemCount(getCount());
	}

	public void updateItemCount(int count) {
		if (listener != null) {
			listener.onPositionDeleted(count);
		}
	}

	@Override
	public int getCount() {
		return sensors.size();
	}

	@Override
	public Object getItem(int position) {
		return sensors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled. A null convertView is inflated once, and every view below is set on
		// each call, in both its visible and gone case, so nothing from the previous sensor shows.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_sensor, parent, false);
		}
		final SensorDevice sensor = sensors.get(position);
		ImageView deleteIcon = (ImageView) convertView.findViewById(R.id.del_iv);
		ImageView typeIcon = (ImageView) convertView.findViewById(R.id.type_iv);
		TextView name = (TextView) convertView.findViewById(R.id.contentName);
		TextView id = (TextView) convertView.findViewById(R.id.contentId);
		RadioGroup radioGroup = (RadioGroup) convertView.findViewById(R.id.rgSensorStatusSW);
		RadioButton radioOn = (RadioButton) convertView.findViewById(R.id.radioON);
		RadioButton radioOff = (RadioButton) convertView.findViewById(R.id.radioOFF);
		Button buttonOn = (Button) convertView.findViewById(R.id.btnOn);
		Button buttonOff = (Button) convertView.findViewById(R.id.btnOff);

		name.setText(sensor.getName().trim());
		id.setText(sensor.getUid());
		int type = sensor.getSensorId();
		// Type 10 has no case and takes the PIR icon. Type 13 shares the bell icon with -67 but
		// gets no buttons below.
		switch (type) {
		case 1:
			typeIcon.setImageResource(R.drawable.sensor_type_sos);
			break;
		case 6:
			typeIcon.setImageResource(R.drawable.sensor_type_door);
			break;
		case 9:
			typeIcon.setImageResource(R.drawable.sensor_type_smoke);
			break;
		case 60:
			typeIcon.setImageResource(R.drawable.sensor_type_plug);
			break;
		case -67:
		case 13:
			typeIcon.setImageResource(R.drawable.sensor_type_bell);
			break;
		default:
			typeIcon.setImageResource(R.drawable.sensor_type_pir);
			break;
		}

		// Only types 6, 9, 10 and 60 get the radio group, and only -67 gets the two buttons; edit
		// mode turns both off below.
		boolean radios = type == 6 || type == 9 || type == 10 || type == 60;
		boolean buttons = type == -67;
		// The old change listener is removed before check() below, because check fires it and a
		// recycled row would otherwise report this sensor's state to the previous row's handler.
		radioGroup.setOnCheckedChangeListener(null);
		if (SensorActivity.editMode) {
			deleteIcon.setVisibility(View.VISIBLE);
			deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The uid is only kept here; it leaves the store when refresh runs.
					deletedId = sensor.getUid();
					listener.onSensorDeleted(sensor.getUid());
				}
			});
			radios = false;
			buttons = false;
		} else {
			deleteIcon.setVisibility(View.GONE);
		}
		radioGroup.setVisibility(radios ? View.VISIBLE : View.GONE);
		buttonOn.setVisibility(buttons ? View.VISIBLE : View.GONE);
		buttonOff.setVisibility(buttons ? View.VISIBLE : View.GONE);
		if (radios) {
			// A sensitivity of 1 checks the on radio and any other value checks off. The state is
			// set before the listener wires the group.
			radioGroup.check(sensor.getSensitivity() == 1 ? radioOn.getId() : radioOff.getId());
			listener.bindRadioState(radioGroup, radioOn, radioOff, type, position, sensor.getUid());
		}
		if (buttons) {
			listener.bindButtons(buttonOn, buttonOff, type, position, sensor.getUid());
		}
		return convertView;
	}
}
