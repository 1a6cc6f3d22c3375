/*
 * Builds the rows of a single-choice settings list and decides which row shows a check icon, using
 * static state on SensorSettingActivity, SensorActivity and EnergyListActivity plus the host
 * activity's intent extras. getView reuses row views through a SensorViewHolder kept as the view
 * tag, clears the icon on every bind, and then chooses the checked row by the pending result type.
 * For type 3 the list holds a leading "none" row followed by one row per energy name.
 */
package com.ralbezo.ihomekit.senson2.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.senson2.ui.EnergyListActivity;
import com.ralbezo.ihomekit.senson2.ui.SensorActivity;
import com.ralbezo.ihomekit.senson2.ui.SensorSettingActivity;

/**
 * List adapter for a sensor setting screen; which row shows the check icon depends on the static
 * SensorSettingActivity.pendingResultType read on every getView call.
 */
public class SensorListAdapter extends BaseAdapter {
	/**
	 * Row labels; the row count and each row's text come straight from this array.
	 */
	String[] items;

	/**
	 * Row to mark for result type 1; the check is shown only while this value is at most 8.
	 */
	private int selectedIndex;
	LayoutInflater inflater;
	private Context context;

	public SensorListAdapter(Context context, String[] items, int selectedIndex) {
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SensorViewHolder holder = null;

		// A row is inflated only when the list offers no recycled view; otherwise the holder
		// cached in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sensorsetting_list_item,
					parent, false);
			// 构造子View的VoewHolder
			holder = new SensorViewHolder();
			holder.text = ((TextView) convertView.findViewById(R.id.text));
			holder.icon = ((ImageView) convertView.findViewById(R.id.icon));

			convertView.setTag(holder);

		} else {
			holder = (SensorViewHolder) convertView.getTag();
		}
		holder.text.setText(items[position]);
		// Hiding the icon first keeps a recycled row from carrying the check of the position it
		// showed before.
		holder.icon.setVisibility(View.GONE);

		// Types 1 to 3 never touch the intent; later branches cast context to Activity, so for
		// those cases the adapter must be built with an Activity.
		if (SensorSettingActivity.pendingResultType == 1) {
			// Rows that don't match use INVISIBLE, which keeps the icon's space, while other types
			// leave the GONE set above.
			if (position == selectedIndex && selectedIndex <= 8)
				holder.icon.setVisibility(View.VISIBLE);
			else
				holder.icon.setVisibility(View.INVISIBLE);

		} else if (SensorSettingActivity.pendingResultType == 2) {
			// The sensor's level is used directly as a row index, so level 2 checks the third row.
			if (position == SensorActivity.selectedSensor.getLevel()) {
				holder.icon.setVisibility(View.VISIBLE);
			}
		} else if (SensorSettingActivity.pendingResultType == 3) {

			// 寻找上次选择的对应编号
			String linkOutlet = SensorActivity.selectedSensor.getAddress();
			int linkIndex = -1;
			// The loop runs over every energy name without stopping, so when several names match
			// the address ignoring case, the last index wins; linkIndex stays -1 when none match.
			for (int i = 0; i < EnergyListActivity.energyNames.size(); i++) {
				if (linkOutlet != null && linkOutlet.equalsIgnoreCase(EnergyListActivity.energyNames.get(i))) {
					linkIndex = i;
				}
			}
			Log.i("aaaa", "linkoutlet is" + linkOutlet);
			// 上次没选过 且现在不选 选none
			if ((position == 0 && SensorActivity.selectedSensor.getAddress() == null)

					|| (position == 0 && linkOutlet.equalsIgnoreCase(""))
					|| (position == 0 && !SensorSettingActivity.sensorLinked)) {
				// Row 0 stands for no link. The null-address test comes first, so at row 0
				// equalsIgnoreCase never runs on a null address, and at other rows the position
				// test stops the check early.
				holder.icon.setVisibility(View.VISIBLE);
			} else if (position == linkIndex + 1 && SensorSettingActivity.sensorLinked) {
				// Energy rows sit one below their list index because of the none row: a match at
				// energyNames index 2 checks row 3. A linked sensor with no match (linkIndex -1)
				// checks row 0.
				holder.icon.setVisibility(View.VISIBLE);
			}
		} else if (SensorSettingActivity.pendingResultType == 4
				&& ((Activity) context).getIntent().getExtras()
						.getBoolean("add_sensor_key", false) == false) {
			// When add_sensor_key is true, type 4 skips this branch and falls to the next one,
			// which checks the sensitivity index passed in the intent.
			if (position == SensorActivity.selectedSensor.getDuration()) {
				holder.icon.setVisibility(View.VISIBLE);
			}
		} else if (((Activity) context).getIntent().getExtras()
				.getBoolean("add_sensor_key", false)
				&& position == ((Activity) context).getIntent().getExtras()
						.getInt("sensor_sensitity_index", 0)) {
			// while adding a sensor, mark the index passed in the intent
			holder.icon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
