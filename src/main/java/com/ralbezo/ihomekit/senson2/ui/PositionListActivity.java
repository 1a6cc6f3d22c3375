/*
 * Offers a list of positions from a string-array resource. Tapping one stores its row index as
 * SensorActivity.selectedSensor's level and returns the label under "position" with result code
 * 0x3e.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.senson2.adapter.SensorListAdapter;
import com.ralbezo.ihomekit.senson2.adapter.SensorViewHolder;
import com.ralbezo.ihomekit.util.LogUtil;

public class PositionListActivity extends Activity implements AdapterView.OnItemClickListener {
	ListView listView;
	ImageView backButton;
	SensorListAdapter adapter;
	String[] positionNames;
	final int requestCode=0x3e;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903079);
		LogUtil.logPackageName(this);
		bindViews();
		setupList();
	}
	private void bindViews() {
		listView=(ListView)findViewById(2131492999);
		backButton=(ImageView)findViewById(R.id.imageView_sensor_back_button);
	}
	private void setupList() {
		// Row order in this resource defines the level numbers stored on selection, so reordering
		// the array changes the levels that are saved.
		positionNames=getResources().getStringArray(2131558414);
		adapter=new SensorListAdapter(this,positionNames,-1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(new PositionListBackListener(this));
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		((SensorViewHolder)view.getTag()).icon.setVisibility(View.VISIBLE);
		// Row 0 stores level 0 and row 3 stores level 3; just before this, the tapped row's icon
		// is made visible as selection feedback.
		SensorActivity.selectedSensor.setLevel(arg2);
		Intent intent=new Intent();
		intent.putExtra("position", positionNames[arg2]);
		setResult(requestCode, intent);
		finish();
		overridePendingTransition(2130968582, 2130968583);
	}

}
