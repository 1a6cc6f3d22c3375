/*
 * Shows a pick list with a fixed first entry followed by the UID of each channel in
 * SensorSettingActivity.channelList. The choice is written into SensorActivity.selectedSensor's
 * sub-type, and the picked name goes back to the caller with result code 0xce.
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

public class CameraListActivity extends Activity implements AdapterView.OnItemClickListener {
	ListView listView;
	ImageView backButton;
	SensorListAdapter adapter;
	String[] cameraNames;
	final int requestCode=0xce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903066);
		LogUtil.logPackageName(this);
		bindViews();
		setupList();
	}
	private void bindViews() {
		listView=(ListView)findViewById(2131492968);
		backButton=(ImageView)findViewById(R.id.imageView_sensor_back_button);
	}
	private void setupList() {
		cameraNames=null;
		// Index 0 is the fixed entry, so entry n holds channelList item n-1; an empty channel list
		// gives a one-row list.
		cameraNames=new String[SensorSettingActivity.channelList.size()+1];
		cameraNames[0]=getString(2131230998);
		for(int n=1;n<SensorSettingActivity.channelList.size()+1;++n){
			cameraNames[n]=SensorSettingActivity.channelList.get(n-1).getUid();
		}
		// The "sensor_linked_camera" extra, defaulting to 0, is handed to the adapter along with
		// the names.
		adapter=new SensorListAdapter(this,cameraNames,getIntent().getIntExtra("sensor_linked_camera", 0));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(new CameraListBackListener(this));
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		((SensorViewHolder)view.getTag()).icon.setVisibility(View.VISIBLE);
		int camera;
		// Row 0 stores sub-type 9; any other row stores its channel plus one, so row 2 whose
		// channel is 1 stores 2.
		if(arg2==0){
			camera=9;
			SensorActivity.selectedSensor.setSubType(camera);
		}else{
			camera=SensorSettingActivity.channelList.get(arg2-1).getChannel();
			SensorActivity.selectedSensor.setSubType(++camera);
		}
		Intent intent=new Intent();
		intent.putExtra("camera", cameraNames[arg2]);
		setResult(requestCode, intent);
		finish();
		overridePendingTransition(2130968582, 2130968583);
	}

}
