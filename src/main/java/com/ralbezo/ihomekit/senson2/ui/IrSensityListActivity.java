/*
 * Lets the user pick a sensitivity level from a string-array resource and returns the label and an
 * index with result code 0x5e. The "add_sensor_key" extra decides whether the choice is also
 * written into SensorActivity.selectedSensor or only passed back.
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

public class IrSensityListActivity extends Activity implements AdapterView.OnItemClickListener {
	ListView listView;
	ImageView backButton;
	SensorListAdapter adapter;
	String[]irSensityNames;
	final int requestCode=0x5e;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903074);
		LogUtil.logPackageName(this);
		bindViews();
		setupList();
	}
	private void bindViews() {
		listView=(ListView)findViewById(2131492995);
		backButton=(ImageView)findViewById(R.id.imageView_sensor_back_button);
	}
	private void setupList() {
		irSensityNames=getResources().getStringArray(2131558416);
		adapter=new SensorListAdapter(this,irSensityNames,-1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(new IrSensityListBackListener(this));
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		((SensorViewHolder)view.getTag()).icon.setVisibility(View.VISIBLE);
		int sensity=0;
		// getExtras must be non-null here. When editing an existing sensor, the row index is
		// stored as its duration and index 0 is returned; when adding, the row index itself is
		// returned, so row 2 sends 2.
		if(!getIntent().getExtras().getBoolean("add_sensor_key", false)){
			sensity=0;
			SensorActivity.selectedSensor.setDuration(arg2);
		}else{
			sensity=arg2;
		}
		// The intent names SensorActivity but serves only as result data for setResult.
		Intent intent=new Intent(this,SensorActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("ir_sen", irSensityNames[arg2]);
		bundle.putInt("sensor_sensitity_index", sensity);
		intent.putExtras(bundle);
		setResult(requestCode, intent);
		finish();
		overridePendingTransition(2130968582, 2130968583);
	}

}
