/*
 * Shows a menu screen for one camera, chosen by the UID and UUID passed in the launching intent.
 * onCreate looks up those values in SingleMainActivity's shared camera and record lists and
 * registers as the camera's IOTC listener. If a camera was found, it shows a progress dialog and
 * sends two IO control requests. Replies reach receiveIOCtrlData, which posts them to
 * messageHandler keyed by ioType. Every menu button except back first calls
 * checkConnectionAndPrompt and acts only when it returns false; the listener is removed again in
 * onDestroy.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.senson2.database.SensorDao;
import com.ralbezo.ihomekit.senson2.ui.SensorActivity;
import com.ralbezo.ihomekit.ralbezo.ui.AdvancedRemoteControlActivity;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ContentsDeviceActivity extends Activity implements
		View.OnClickListener, IRegisterIOTCListener {
	private RelativeLayout titleBar;
	private ImageButton backButton;
	private String devUid;
	private String devUuid;
	/**
	 * Replaced in onCreate by the conn_status extra, which is null when the launching intent lacks
	 * that key.
	 */
	private String connStatus = "";
	private int cameraChannel;
	TextView titleText;
	MyCamera camera = null;
	DeviceInfo device = null;
	/**
	 * Channel used for both IO control requests sent from onCreate.
	 */
	int channelIndex = 0;
	int sessionIndex = 0;

	private ImageButton sensorButton;
	private ImageButton multiViewButton;
	private ImageButton remoteControlButton;
	private ImageButton infraredButton;
	private ImageButton recordButton;
	private ImageButton eventListButton;
	private ImageButton settingButton;
	private ImageButton deviceInfoButton;
	
	/**
	 * Static, so each new instance's onCreate replaces it and the most recent DAO is the one other
	 * code sees.
	 */
	static public SensorDao sensorManager;

	private boolean hasPendingRequest = false;

	LoadingDialog progressDialog;

	private View.OnClickListener confirmClickListener = new DeviceEmptyClickListener(
			ContentsDeviceActivity.this);
	private View.OnClickListener cancelClickListener = new DeviceIdleClickListener(
			ContentsDeviceActivity.this);

	/**
	 * Receives the IO control replies forwarded by receiveIOCtrlData, with Message.what set to the
	 * reply's ioType.
	 */
	Handler messageHandler = new DeviceMessageHandler(ContentsDeviceActivity.this);
	/**
	 * Static flag reset to true on every onCreate, so it is shared across instances and with the
	 * screens opened from here.
	 */
	public static boolean isFirstStartRemoteControl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logPackageName(this);
		// The launching intent must carry extras, and dev_uid and dev_uuid must be non-null,
		// because they are dereferenced by equalsIgnoreCase in the loops below.
		Bundle bundle = this.getIntent().getExtras();
		devUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		connStatus = bundle.getString("conn_status");
		cameraChannel = bundle.getInt("camera_channel");
		isFirstStartRemoteControl = true;
		LogUtil.logDebug(ContentsDeviceActivity.this, "isFirstStartRemoteControl = "+isFirstStartRemoteControl);
		
		// Both UID and UUID must match, ignoring case, and the first match wins. If nothing
		// matches, camera stays null, no listener is registered and no requests are sent.
		for (int i = 0; i < SingleMainActivity.cameras.size(); i++) {
			MyCamera myCamera = SingleMainActivity.cameras.get(i);
			if (devUid.equalsIgnoreCase(myCamera.getUID())
					&& devUuid.equalsIgnoreCase(myCamera.getUUID())) {
				camera = myCamera;
				camera.registerIOTCListener(this);
				break;
			}
		}

		// Also matched on UID and UUID; if no record matches, device stays null, the title falls
		// back to the generic menu text and every menu button except back does nothing.
		for (int i = 0; i < SingleMainActivity.records.size(); i++) {
			DeviceInfo dev = SingleMainActivity.records.get(i);
			if (devUid.equalsIgnoreCase(dev.uid)
					&& devUuid.equalsIgnoreCase(dev.uuid)) {
				device = dev;
				break;
			}
		}

		sensorManager = new SensorDao(ContentsDeviceActivity.this);	
		
		// The content view isn't set until below, so title_text and title_relativelayout must come
		// from this custom action bar layout.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_title);

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setTextColor(Color.WHITE);
		if (device != null)
			titleText.setText(device.nickName);
		else
			titleText.setText(getText(R.string.tv_title_menu));
		titleBar = (RelativeLayout) findViewById(R.id.title_relativelayout);
		titleBar.setBackgroundResource(R.drawable.title_bkg);
		titleBar.setGravity(0x03);
		setContentView(R.layout.activity_neo_contentsdevice);

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.ic_subpage_back);
		backButton.setOnClickListener(this);

		sensorButton = (ImageButton) findViewById(R.id.menu_sensor);
		multiViewButton = (ImageButton) findViewById(R.id.menu_multi_view);
		remoteControlButton = (ImageButton) findViewById(R.id.menu_remote_control);
		infraredButton = (ImageButton) findViewById(R.id.menu_infrared);
		recordButton = (ImageButton) findViewById(R.id.menu_record);
		eventListButton = (ImageButton) findViewById(R.id.menu_event_list);
		settingButton = (ImageButton) findViewById(R.id.menu_setting);
		deviceInfoButton = (ImageButton) findViewById(R.id.menu_device_inside);

		sensorButton.setOnClickListener(this);
		multiViewButton.setOnClickListener(this);
		remoteControlButton.setOnClickListener(this);
		infraredButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		eventListButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		deviceInfoButton.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(NeoAddDeviceActivity.class.getName());

		// Sends a channel-number request and a camera-name request, each built for channelIndex;
		// the replies arrive asynchronously through receiveIOCtrlData.
		if (camera != null) {
			showProgressDialog(getText(R.string.msg_dev_req_info), 200000,
					true);
			camera.sendIOCtrl(
					channelIndex,
					1161,
					AVIOCTRLDEFs.SMsgAVIoctrlGetChannelNumberReq
							.parseContent(channelIndex));
			camera.sendIOCtrl(
					channelIndex,
					1105,
					AVIOCTRLDEFs.SMsgAVIoctrlCamGetNameReq
							.parseContent(channelIndex));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3: // device info page
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
		
		if (device != null)
			titleText.setText(device.nickName);
		else
			titleText.setText(getText(R.string.tv_title_menu));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (camera != null)
			camera.unregisterIOTCListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int channel, int resultCode) {

	}

	@Override
	public void receiveFrameData(Camera camera, int channel, Bitmap bitmap) {

	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int channel,
			byte[] frameData, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate,
			int onlineNum, int frameCount, int incompleteFrameCount) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel, int ioType, byte[] data) {
		LogUtil.logDebug(this, "receiveIOCtrlData & data.length = " + data.length);
		LogUtil.logDebug(this, "receiveIOCtrlData & data : " + Arrays.toString(data));
		MyCamera myCamera = (MyCamera) camera;
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", myCamera.getUUID());
		bundle.putInt("sessionChannel", sessionChannel);
		bundle.putByteArray("data", data);

		Message msg = messageHandler.obtainMessage();
		msg.what = ioType;
		msg.setData(bundle);
		messageHandler.sendMessage(msg);
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

	}

	@Override
	public void onClick(View v) {
		// Extras are filled only when device was found; otherwise the bundle stays empty.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		if (device != null) {
			bundle.putLong("db_id", device.dbId);
			bundle.putString("dev_uuid", device.uuid);
			bundle.putString("dev_uid", device.uid);
			bundle.putString("view_acc", device.viewAccount);
			bundle.putString("view_pwd", device.viewPassword);
			bundle.putString("dev_nickname", device.nickName);
			bundle.putInt("camera_channel", device.channel);
		}

		switch (v.getId()) {
		// Back skips the connection check and returns the device extras with RESULT_OK; the
		// transition override after finish supplies the exit animation.
		case R.id.back:
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.mycode_enter, R.anim.mycode_exit);
			break;

		case R.id.menu_sensor:
			// A true result means a dialog was shown or no device record exists. For example, with
			// device null the method returns true at once, so the sensor screen is never opened.
			if (!checkConnectionAndPrompt()) {
				if (camera != null) {
					intent.putExtras(bundle);
					intent.setClass(ContentsDeviceActivity.this,
							SensorActivity.class);
					startActivityForResult(intent, 0);
					overridePendingTransition(R.anim.mycode_enter,
							R.anim.mycode_exit);
				}
			}
			break;
		case R.id.menu_multi_view:
			if (!checkConnectionAndPrompt()) {
				if (camera != null) {
					// Multi view is the only target that also receives the device's current status
					// string.
					bundle.putString("conn_status", device.status);
					intent.putExtras(bundle);
					intent.setClass(ContentsDeviceActivity.this,
							MultiViewActivity.class);
					startActivityForResult(intent, 10);
					overridePendingTransition(R.anim.mycode_enter,
							R.anim.mycode_exit);
				} else if (SingleMainActivity.networkReady) {
					Toast.makeText(this, "carmera null", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.menu_remote_control:
			if (!checkConnectionAndPrompt()) {
				intent.putExtras(bundle);
				intent.setClass(ContentsDeviceActivity.this,
						AdvancedRemoteControlActivity.class);
				// Request code 2 is shared by remote control, record and setting; onActivityResult
				// acts only on 3, so returning from these just refreshes the title.
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.mycode_enter,
						R.anim.mycode_exit);
			}
			break;
		case R.id.menu_infrared:
			if (!checkConnectionAndPrompt()) {
				if (SingleMainActivity.networkReady)
					Toast.makeText(this, "Infrared", Toast.LENGTH_SHORT).show();

				// Infrared opens no screen; it shows a one-button dialog that can't be dismissed
				// by touching outside, and its button goes to DeviceDismissListener.
				final SingleButtonDialog dialog = new SingleButtonDialog(this,
						getString(R.string.set), getText(R.string.txt_ok)
								.toString());
				dialog.setCanceledOnTouchOutside(false);
				dialog.setListener(new DeviceDismissListener(
						ContentsDeviceActivity.this));
				dialog.show();
			}
			break;
		case R.id.menu_record:
			if (!checkConnectionAndPrompt()) {
				intent.putExtras(bundle);
				intent.setClass(ContentsDeviceActivity.this, RecordActivity.class);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.mycode_enter,
						R.anim.mycode_exit);
			}
			break;
		case R.id.menu_event_list:
			if (!checkConnectionAndPrompt()) {
				// The event count is cleared before the list opens. startActivity is used, so
				// onActivityResult isn't called when the list closes.
				if (device != null)
					device.eventCount = 0;
				intent.putExtras(bundle);
				intent.setClass(ContentsDeviceActivity.this,
						NeoEventListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.mycode_enter,
						R.anim.mycode_exit);
			}
			break;
		case R.id.menu_setting:
			if (!checkConnectionAndPrompt()) {
				intent.putExtras(bundle);
				intent.setClass(ContentsDeviceActivity.this,
						NeoSettingActivity.class);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.mycode_enter,
						R.anim.mycode_exit);
			}
			break;
		case R.id.menu_device_inside:
			if (!checkConnectionAndPrompt()) {
				intent.putExtras(bundle);
				intent.setClass(ContentsDeviceActivity.this,
						DeviceInfoActivity.class);
				// Code 3 ties into onActivityResult: RESULT_OK from the device info screen also
				// finishes this menu.
				startActivityForResult(intent, 3);
				overridePendingTransition(R.anim.mycode_enter,
						R.anim.mycode_exit);
			}
			break;
		}
	}
	
	/**
	 * Decodes the whole buffer as UTF-8, then trim drops leading and trailing characters at or
	 * below a space, such as NUL padding. A buffer "cam" followed by two zero bytes yields "cam".
	 * UTF-8 is always supported on Java platforms, so the empty-string fallback is not reached in
	 * practice.
	 */
	static String decodeUtf8(byte[] buff) {
		String ret = "";
		try {
			ret = new String(buff, 0, buff.length, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret.trim();
	}

	/**
	 * Any earlier dialog is dismissed and cleared first, so two progress dialogs are not stacked;
	 * building and showing the new one is left to DeviceShowProgressTask on the UI thread.
	 */
	public void showProgressDialog(CharSequence message, long time,
			final boolean finish) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		runOnUiThread(new DeviceShowProgressTask(ContentsDeviceActivity.this,
				message, time, finish));
	}

	// Shows a prompt and returns true when the device can't be opened in its current state.
	private boolean checkConnectionAndPrompt() {
		// Starts as true, so a missing device record blocks every menu action without showing any
		// prompt.
		boolean needToDismiss = true;
		if (device != null) {
			// The device must be online, and its status must match none of four status texts,
			// compared case-insensitively against the localized strings. Otherwise the else branch
			// offers a reconnect prompt.
			if (device.online
					&& !device.status.equalsIgnoreCase(getText(
							R.string.connection_disconnect).toString())
					&& !device.status.equalsIgnoreCase(getText(
							R.string.carema_pwd_error).toString())
					&& !device.status.equalsIgnoreCase(getText(
							2131231163).toString())
					&& !device.status.equalsIgnoreCase(getText(
							2131231165).toString())) {
				// An online device in the upgrade state gets a confirm dialog handled by
				// DefenseDialogListener, and the caller's action is skipped.
				if (device.status.equalsIgnoreCase(getText(
						R.string.connection_upgrade).toString())) {
					final ConfirmDialog dialog = new ConfirmDialog(
							ContentsDeviceActivity.this,
							getString(R.string.equ_not_alarm),
							getString(R.string.txt_ok), getText(
									R.string.btn_cancel).toString());
					dialog.setCanceledOnTouchOutside(false);
					dialog.setListener(new DefenseDialogListener(
							ContentsDeviceActivity.this));
					dialog.show();

				} else if (device.status.equalsIgnoreCase(getText(
						R.string.connection_reauth).toString())) {
					// In the reauth state, a password dialog is shown and its result goes to
					// PasswordInputListener. For example, if online is true and status equals the
					// reauth text, this dialog appears and the method returns true.
					InputDialog pwd = new InputDialog(
							ContentsDeviceActivity.this, getString(R.string.cmd_input_pwd),
							"password", getString(R.string.txt_ok),
							getText(R.string.btn_cancel).toString(), true);
					pwd.setCanceledOnTouchOutside(false);
					pwd.setCallback(new PasswordInputListener(ContentsDeviceActivity.this));
					pwd.show();
				} else {
					// Any other online status lets the caller go ahead with its action.
					needToDismiss = false;
				}
			} else {
				// Offline or excluded statuses get a checking-network confirm dialog whose buttons
				// go to DeviceReconnectListener.
				final ConfirmDialog dialog = new ConfirmDialog(ContentsDeviceActivity.this,
						getString(R.string.checking_network),
						getString(R.string.txt_ok), getText(
								R.string.btn_cancel).toString());
				dialog.setCanceledOnTouchOutside(false);
				dialog.setListener(new DeviceReconnectListener(ContentsDeviceActivity.this));
				dialog.show();
			}
		}

		return needToDismiss;
	}
}
