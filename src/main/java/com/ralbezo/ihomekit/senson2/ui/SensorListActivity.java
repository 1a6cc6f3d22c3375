/*
 * Presents six sensor-type buttons for one device and starts SensorMatchActivity to pair the
 * chosen type, refusing when that type's list in SensorActivity is already full. onCreate resolves
 * the device's camera and record from SingleMainActivity's shared lists using the "dev_uid" and
 * "dev_uuid" extras, and startMatchActivity forwards that record's fields. When pairing reports a
 * sensor ID, it is passed up to this activity's own caller and the activity closes. A failure
 * result shows a message through the shared static loading dialog.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.LoadingDialog;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;

public class SensorListActivity extends Activity implements View.OnClickListener {
	/**
	 * The dialog is static and shared; showProgress and DismissDialogRunnable both dismiss it and
	 * clear the reference.
	 */
	public static LoadingDialog loadingDialog;
	ImageView sensorButton1,sensorButton2,sensorButton3,
	sensorButton4,sensorButton5,sensorButton6;
	/**
	 * Result code 0x11e equals SensorMatchActivity.resultCode and 0x14e equals its
	 * errorResultCode; 0x13e is what this activity hands back to its own caller.
	 */
	final int matchRequestCode=0x123;
	final int addSensorResultCode=0x11e;
	final int sensorSavedResultCode=0x13e;
	final int failedResultCode=0x14e;
	private String  devUid,devUuid;
	private String  connStatus = "";
	private MyCamera camera = null;
	private int cameraChannel;
	private DeviceInfo deviceInfo = null;
	Handler handler=new SensorListHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logPackageName(this);
		ActionBar actionBar = getActionBar();
		// The custom action-bar view is installed before setContentView so that the title and
		// close views can be found.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(2130903170);
		TextView titleTextView=(TextView)findViewById(R.id.textView_ac_title);
		titleTextView.setText(getText(2131231356).toString());
		ImageView closeButton=(ImageView)findViewById(R.id.imageView_ac_title_close);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setBackgroundResource(2130837752);
		closeButton.setOnClickListener(new CloseClickListener(this));
		setContentView(2130903084);
		Bundle bundle=getIntent().getExtras();
		// devUid and devUuid must be present, because equalsIgnoreCase is called on them below.
		devUid=bundle.getString("dev_uid");
		devUuid=bundle.getString("dev_uuid");
		connStatus=bundle.getString("conn_status");
		cameraChannel=bundle.getInt("camera_channel");
		// A camera or record matches only when both UID and UUID agree, ignoring case; without a
		// match the field stays null.
		for (MyCamera c : SingleMainActivity.cameras) {
			if (devUid.equalsIgnoreCase(c.getUID())
					&& devUuid.equalsIgnoreCase(c.getUUID())) {
				camera = c;
				break;
			}
		}
		for (DeviceInfo deviceInfo : SingleMainActivity.records) {
			if (devUid.equalsIgnoreCase(deviceInfo.uid)
					&& devUuid.equalsIgnoreCase(deviceInfo.uuid)) {
				this.deviceInfo = deviceInfo;
				break;
			}
		}
		bindViews();
		bindListeners();
	}
	private void bindViews() {
		sensorButton1=(ImageView)findViewById(R.id.imageView_sensor_door);
		sensorButton2=(ImageView) findViewById(R.id.imageView_sensor_switch);
		sensorButton3=(ImageView) findViewById(R.id.imageView_sensor_pir);
		sensorButton4=(ImageView) findViewById(R.id.imageView_sensor_smoke);
		sensorButton5=(ImageView) findViewById(R.id.imageView_sensor_emergency_button);
		sensorButton6=(ImageView) findViewById(R.id.imageView_sensor_panic_button);
	}
	private void bindListeners() {
		sensorButton1.setOnClickListener(this);
		sensorButton2.setOnClickListener(this);
		sensorButton3.setOnClickListener(this);
		sensorButton4.setOnClickListener(this);
		sensorButton5.setOnClickListener(this);
		sensorButton6.setOnClickListener(this);
	} 

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_sensor_door:
			// Door, switch, PIR, smoke and panic types allow at most ten sensors: a list of size
			// 10 or more shows a warning instead of pairing.
			if (SensorActivity.doorIdList.size() > 9) {
				this.showProgress(this.getText(2131231433),2000, false);
			} else {
				// Type codes 1 to 6 are the values SensorMatchActivity.setupViews switches on to
				// pick its icon and title.
				startMatchActivity(1);
			}
			break;
		case R.id.imageView_sensor_switch:
			if (SensorActivity.socketIdList.size() > 9) {
				this.showProgress(this.getText(2131231437),2000, false);
			} else {
				startMatchActivity(2);
			}
			break;
		case R.id.imageView_sensor_pir:
			if (SensorActivity.pirIdList.size() > 9) {
				this.showProgress(this.getText(2131231434),2000, false);
			} else {
				startMatchActivity(3);
			}
			break;
		case R.id.imageView_sensor_smoke:
			if (SensorActivity.smokeIdList.size() > 9) {
				this.showProgress(this.getText(2131231435),2000, false);
			} else {
				startMatchActivity(4);
			}
			break;
		case R.id.imageView_sensor_emergency_button:
			// The emergency button allows at most two entries, unlike the limit of ten used for
			// the other types.
			if (SensorActivity.alarmIdList.size() > 1) {
				this.showProgress(this.getText(2131231438),2000, false);
			} else {
				startMatchActivity(5);
			}
			break;
		case R.id.imageView_sensor_panic_button:
			if (SensorActivity.sosIdList.size() > 9) {
				this.showProgress(this.getText(2131231436),2000, false);
			} else {
				startMatchActivity(6);
			}
			break;
		}
		Log.i("AAAA", "onClick");
	}
	/**
	 * Needs the deviceInfo found in onCreate; if no record matched, the field accesses below fail.
	 * The outcome returns to onActivityResult, which switches on the result code alone.
	 */
	private void startMatchActivity(int type){
		Intent intent=new Intent(SensorListActivity.this,SensorMatchActivity.class);
		intent.putExtra("sensor_type",type);
		
		Bundle bundle = new Bundle();
		bundle.putString("dev_uid", deviceInfo.uid);
		bundle.putString("dev_uuid", deviceInfo.uuid);
		bundle.putString("dev_nickname", deviceInfo.nickName);
		bundle.putString("conn_status", deviceInfo.status);
		bundle.putString("view_acc", deviceInfo.viewAccount);
		bundle.putString("view_pwd", deviceInfo.viewPassword);
		bundle.putInt("camera_channel", deviceInfo.channel);
		bundle.putInt("camera_channel", deviceInfo.channel);
		intent.putExtras(bundle);
		startActivityForResult(intent,matchRequestCode);
		overridePendingTransition(2130968580, 2130968581);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode){
		// RESULT_CANCELED, which SensorMatchActivity.exitMatch sends, needs no action.
		case Activity.RESULT_CANCELED:
			Log.i("", "");
			break;
		case addSensorResultCode:
			Bundle bundle=data.getExtras();
			String sensorID="0";
			sensorID=bundle.getString("sensorID","0");
			// An ID must be longer than four characters to count as a success: an eight-character
			// ID is forwarded with code 0x13e, while the default "0" leaves the screen open.
			if(sensorID!=null && sensorID.length()>4){//sen:success
				Intent i=new Intent();
				i.putExtras(bundle);
				setResult(sensorSavedResultCode,i);
				finish();
				overridePendingTransition(2130968582, 2130968583);
			}
			break;
		case failedResultCode:
			this.showProgress(this.getText(2131231374),2000,false);
			break;
		}
	}
	public void showProgress(CharSequence msg, int val, boolean progress) {
		// Any earlier dialog is dismissed first, then the new one is shown through
		// ShowDialogRunnable on the UI thread.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		runOnUiThread(new ShowDialogRunnable(this,msg,val,progress));
	}
}
