/*
 * Shows the static RecordSettingActivity.modeItems list as choices for one device and lets a
 * picker report back. The device is resolved from the "dev_uid" and "dev_uuid" extras the same way
 * as on the channel screen: a case-insensitive match on both ids against SingleMainActivity's
 * camera and record lists. Taps go to QualityItemClickListener. returnResult puts the matched
 * device's identity and view credentials into a result intent with code 62. The title reuses the
 * channel_title string.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;

public class SelectQualityActivity extends Activity implements View.OnClickListener {
	
	private ImageButton backButton  = null;
	private ListView qualityListView = null;
	QualityListAdapter qualityAdapter;
	/**
	 * Same number that returnResult passes to setResult.
	 */
	final int requestCode = 62;
	private String devUid = null;
	private String devUuid = null;
	private String connStatus = "";
	private int cameraChannel;
	private MyCamera camera = null;
	private DeviceInfo deviceInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.title_bar);
		LogUtil.logPackageName(this);
		
		Bundle bundle = this.getIntent().getExtras();
		devUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		connStatus = bundle.getString("conn_status");
		cameraChannel = bundle.getInt("camera_channel");
		TextView barTitle = (TextView)this.findViewById(R.id.bar_title);
		barTitle.setText(this.getText(R.string.channel_title));
		setContentView(R.layout.select_item);
		// The first match wins; camera and deviceInfo stay null when no entry matches both ids.
		for (MyCamera cam : SingleMainActivity.cameras) {
			if (devUid.equalsIgnoreCase(cam.getUID()) && devUuid.equalsIgnoreCase(cam.getUUID())) {
				camera = cam;
				break;
			}
		}
		for (DeviceInfo devInfo : SingleMainActivity.records) {
			if (devUid.equalsIgnoreCase(devInfo.uid) && devUuid.equalsIgnoreCase(devInfo.uuid)) {
				deviceInfo = devInfo;
				break;
			}
		}
		backButton = (ImageButton)this.findViewById(R.id.bar_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.title_bar_button_back);
		backButton.setOnClickListener(this);

		IntentFilter mainFilter = new IntentFilter();
		mainFilter.addAction(NeoAddDeviceActivity.class.getName());

		qualityListView = (ListView)this.findViewById(R.id.select_list);
		qualityAdapter = new QualityListAdapter(this, RecordSettingActivity.modeItems);
		
		qualityListView.setAdapter(qualityAdapter);
		qualityListView.setOnItemClickListener(new QualityItemClickListener(this));
}

	/**
	 * Only sets the result, so the activity must still finish for the caller to receive it.
	 * deviceInfo is read without a check, so a device record must have matched in onCreate.
	 * setClass here only sets the class on the intent carried as result data; nothing is started.
	 */
	final void returnResult() {
		Bundle bundle = new Bundle();
		Intent mIntent = new Intent();
		bundle.putString("dev_uid", deviceInfo.uid);
		bundle.putString("dev_uuid", deviceInfo.uuid);
		bundle.putString("dev_nickname", deviceInfo.nickName);
		bundle.putString("conn_status", deviceInfo.status);
		bundle.putString("view_acc", deviceInfo.viewAccount);
		bundle.putString("view_pwd", deviceInfo.viewPassword);
		mIntent.putExtras(bundle);
		mIntent.setClass(SelectQualityActivity.this, NeoRecordListActivity.class);
		SelectQualityActivity.this.setResult(62, mIntent);
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			this.finish();
			// Finishing through the back button sets no result here.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			//返回
			break;
		default:
			break;
		}

	}
	
	/**
	 * Results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}
}
