/*
 * Runs the pairing screen for one sensor type. It finds the device's camera, registers itself as
 * that camera's IOTC listener, sends a set-paired request, and starts a SensorMatchTimeoutThread
 * after recording the start time. Camera replies arrive in receiveIOCtrlData and are forwarded to
 * SensorMatchHandler as Messages. exitMatch undoes this setup: it clears the running flag,
 * unregisters the listener and finishes with RESULT_CANCELED.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

public class SensorMatchActivity extends Activity implements View.OnClickListener, IRegisterIOTCListener {
	ImageView typeIcon,backButton;
	TextView titleText;
	int sensorType;
	final int resultCode=0x11e;
	final int errorResultCode=0x14e;
	private String  devUid,devUuid;
	private String  connStatus = "";
	MyCamera camera = null;
	private int cameraChannel;
	private DeviceInfo deviceInfo = null;
	/**
	 * Set just before the timeout thread starts.
	 */
	long startTime=0;
	protected SensorMatchTimeoutThread matchThread = null;
	/**
	 * Volatile, so a change made by exitMatch on one thread is visible to other threads that read
	 * it.
	 */
	volatile boolean running=true;
	private Handler handler=new SensorMatchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903070);
		LogUtil.logPackageName(this);
		Bundle bundle=getIntent().getExtras();
		devUid=bundle.getString("dev_uid");
		devUuid=bundle.getString("dev_uuid");
		connStatus=bundle.getString("conn_status");
		cameraChannel=bundle.getInt("camera_channel");
		for (MyCamera c : SingleMainActivity.cameras) {
			if (devUid.equalsIgnoreCase(c.getUID())
					&& devUuid.equalsIgnoreCase(c.getUUID())) {
				camera = c;
				// The listener is registered only when a camera matches, and exitMatch likewise
				// unregisters only when camera is non-null.
				camera.registerIOTCListener(this);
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
		setupViews();
		// Without a matching camera, no request is sent and no timeout thread starts, leaving the
		// screen open with only its views set up.
		if (camera != null) {
			camera.sendIOCtrl(0, 1537,
					AVIOCTRLDEFs.SMsgAVIoctrlSetPairedReq.parseContent(0));
			// The null check keeps this activity to a single timeout thread even if this code runs
			// again.
			if (matchThread == null) {
				startTime = System.currentTimeMillis();
				matchThread = new SensorMatchTimeoutThread(SensorMatchActivity.this);
				matchThread.start();
			}
		}
	}
	private void bindViews() {
		titleText=(TextView)findViewById(R.id.textView_title);
		typeIcon=(ImageView) findViewById(R.id.imageView_type_icon);
		backButton=(ImageView)findViewById(R.id.imageView_sensor_back_button);
	}
	private void setupViews() {
		// Defaults to 0 when the extra is missing; 0 matches no case, so no background is set
		// here.
		sensorType=getIntent().getIntExtra("sensor_type",0);
		switch(sensorType){
		case 1:
			typeIcon.setBackgroundResource(2130968585);
			titleText.setText(getText(2131231440));
			break;
		case 2:
			typeIcon.setBackgroundResource(2130968586);
			titleText.setText(getText(2131231441));
			break;
		case 3:
			typeIcon.setBackgroundResource(2130968587);
			titleText.setText(getText(2131231442));
			break;
		case 4:
			typeIcon.setBackgroundResource(2130968590);
			titleText.setText(getText(2131231443));
			break;
		case 5:
			typeIcon.setBackgroundResource(2130968584);
			titleText.setText(getText(2131231444));
			break;
		case 6:
			typeIcon.setBackgroundResource(2130968591);
			titleText.setText(getText(2131231445));
			break;
		}
		 /** Get MATCH sensor animoation */
        AnimationDrawable mAnimationDrawable = (AnimationDrawable)typeIcon.getBackground();  
        // The cast requires the icon's background to be an AnimationDrawable; start then plays its
        // frames.
        mAnimationDrawable.start();
		backButton.setOnClickListener(new SensorMatchClickListener(this));
	}
	
	final void exitMatch(){
		// Clearing running and dropping the thread reference happen only if a thread was started.
		if (matchThread != null) {
			running = false;
			matchThread = null;
		}
		if(camera != null) {
			camera.unregisterIOTCListener(this);
		}
		// SensorListActivity treats RESULT_CANCELED as no action.
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(2130968582, 2130968583);
	}
	@Override
	public void onClick(View v) {	
	}
	/**
	 * Only IO-control replies matter for pairing; the session, channel and frame callbacks are
	 * left empty.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}
	@Override
	public void receiveChannelInfo(Camera camera, int resultCode, int arg1) {
	}
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int i, byte[] bytes, int j, int k, byte[] bytes2, boolean flag, int l) {		
	}
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {	
	}
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// The cast to MyCamera means the sender must be one. The "requestDevice" and "data" keys
		// are the same ones AddSensorHandler reads, and the message type becomes msg.what so the
		// handler can switch on it.
		Bundle bundle=new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		bundle.putByteArray("data", data);
		Message msg = handler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		// Posting lets the handler process the reply on its own looper thread instead of inside
		// this callback.
		handler.sendMessage(msg);	
	}
}
