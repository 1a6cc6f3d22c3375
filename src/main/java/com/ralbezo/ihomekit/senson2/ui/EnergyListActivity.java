/*
 * Builds a pick list of the sensors in ContentsDeviceActivity.sensorManager whose UID starts with
 * "3C", headed by a fixed first entry. The chosen name is stored as
 * SensorActivity.selectedSensor's address and returned under "energy" with result code 0x4e.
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
import com.ralbezo.ihomekit.senson2.entity.SensorDevice;
import com.ralbezo.ihomekit.ralbezo.ContentsDeviceActivity;
import com.ralbezo.ihomekit.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EnergyListActivity extends Activity implements AdapterView.OnItemClickListener {
	ListView listView;
	ImageView backButton;
	SensorListAdapter adapter;
	private String[] energyItems;
	/**
	 * This list is static, so it outlives the activity; setupList clears it first so reopening the
	 * screen does not repeat names.
	 */
	public static List<String> energyNames=new ArrayList<String>();
	final int requestCode=0x4e;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903072);
		LogUtil.logPackageName(this);
		bindViews();
		setupList();
	}
	private void bindViews() {
		listView=(ListView)findViewById(2131492994);
		backButton=(ImageView)findViewById(R.id.imageView_sensor_back_button);
	}
	private void setupList() {
		int size;
		SensorDevice sd;
		/** 显示列表中的内容 */
		energyNames.clear();
		size=ContentsDeviceActivity.sensorManager.loadAll().size();
		for(int i=0;i<size;++i){
			sd=(SensorDevice)ContentsDeviceActivity.sensorManager.loadAll().get(i);
			// The prefix test ignores case, so "3c" also matches; substring needs UIDs of at least
			// two characters.
			if(sd.getUid().substring(0, 2).equalsIgnoreCase("3C")){
				energyNames.add(sd.getName());
			}
		}
		// There is one extra slot for the fixed entry: with two matching sensors the array has
		// three rows, with the names at 1 and 2.
		energyItems=new String[energyNames.size()+1];
		energyItems[0]=this.getString(2131230998);
		for(int n=0;n<energyNames.size();n++){
			energyItems[n+1]=energyNames.get(n);
		}
		adapter=new SensorListAdapter(this,energyItems,-1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(new EnergyListBackListener(this));
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		((SensorViewHolder)view.getTag()).icon.setVisibility(View.VISIBLE);
		// The fixed first row clears the address to an empty string rather than storing its label.
		if(arg2==0){
			SensorActivity.selectedSensor.setAddress("");
		}else{
			SensorActivity.selectedSensor.setAddress(energyItems[arg2]);
		}
		Intent intent=new Intent();
		intent.putExtra("energy", energyItems[arg2]);
		setResult(requestCode, intent);
		finish();
		overridePendingTransition(2130968582, 2130968583);
	}

}
