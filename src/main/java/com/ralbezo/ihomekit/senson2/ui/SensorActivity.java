/*
 * Shows and manages the sensors paired with one camera device. onCreate looks up the camera and
 * its device record in SingleMainActivity's shared lists by uid and uuid, then registers this
 * activity as the camera's IO-control listener. It clears the shared sensor store and sends
 * request 1548 to ask the camera for its sensors. Each reply the camera sends back is repackaged
 * in receiveIOCtrlData as a Message and posted to uiHandler. Taps on rows, the add, back and edit
 * buttons, and the adapter's callbacks all check the static editMode flag and verifyDeviceAccess
 * first. The static per-type id and name lists are shared across instances and kept index-aligned.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.senson2.adapter.SensorActionListener;
import com.ralbezo.ihomekit.senson2.entity.SensorDevice;
import com.ralbezo.ihomekit.ralbezo.ConfirmDialog;
import com.ralbezo.ihomekit.ralbezo.ContentsDeviceActivity;
import com.ralbezo.ihomekit.ralbezo.LoadingDialog;
import com.ralbezo.ihomekit.ralbezo.InputDialog;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SensorActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SensorActionListener, IRegisterIOTCListener {

	/**
	 * Shared by all instances; showProgress dismisses and clears it before posting a new dialog
	 * runnable, and dismissProgressIfDone clears it only once its flag condition holds.
	 */
	public static LoadingDialog progressDialog = null;

	/**
	 * Static and not reset in onCreate, so a new instance starts in whatever mode the last one
	 * left. While it is true, back and add show a toast instead of acting, and row taps are
	 * ignored.
	 */
	public static Boolean editMode = false;
	/**
	 * Each id list is paired with the name list of the same type. Every add or remove in this
	 * class touches both lists at the same index, so index i of an id list names the sensor at
	 * index i of its name list.
	 */
	public static List<String> pirIdList = new ArrayList<String>();
	public static List<String> doorIdList = new ArrayList<String>();
	public static List<String> alarmIdList = new ArrayList<String>();
	public static List<String> socketIdList = new ArrayList<String>();
	public static List<String> smokeIdList = new ArrayList<String>();
	public static List<String> sosIdList = new ArrayList<String>();
	public static List<String> pirNameList = new ArrayList<String>();
	public static List<String> doorNameList = new ArrayList<String>();
	public static List<String> alarmNameList = new ArrayList<String>();
	public static List<String> socketNameList = new ArrayList<String>();
	public static List<String> smokeNameList = new ArrayList<String>();
	public static List<String> sosNameList = new ArrayList<String>();

	/**
	 * Only addSensorRequestCode and sensorSettingRequestCode are passed to startActivityForResult
	 * here. onActivityResult tests these values against the result code the started screen
	 * returns.
	 */
	private final int addSensorRequestCode = 0x123;
	private final int deviceUpdateRequestCode = 0x12e;
	private final int pairRequestCode = 0xed;
	private final int sensorSettingRequestCode = 0xee;

	private ImageButton backButton;
	ImageButton editButton;
	private Button addButton;
	private ListView sensorListView;
	private String devUid;
	private String devUuid;
	private int cameraChannel;
	String selectedSensorId;
	com.ralbezo.ihomekit.senson2.adapter.SensorAdapter sensorAdapter;
	String deleteSensorId;

	/**
	 * Label of the socket action in progress. onSocketStatusResult compares it with string
	 * 2131231380 to pick state 1 or 0, and prefixes it to the failure message.
	 */
	String pendingSocketAction;
	AlertDialog alertDialog;
	/**
	 * Message codes that onPositionDeleted posts to uiHandler.
	 */
	private final int msgSuccess = 0x11111111;
	private final int msgFailure = 0x11111112;
	int pendingCount = 0;
	int retryCount = 0;

	private int sosCount = 0;
	private int pirCount = 0;
	private int doorCount = 0;
	private int smokeCount = 0;
	private int socketCount = 0;
	private int alarmCount = 0;

	/**
	 * Starts at -1. On a successful switch reply it is written into the sensor's sensitivity, and
	 * the value 1 selects the first of each pair of messages.
	 */
	int sensorSwitchNotifyStatus = -1;

	private String pendingDeviceName = "";
	MyCamera camera = null;
	DeviceInfo selectedDevice = null;

	/**
	 * Per-type "request already sent" flags. sendSensorCommands sets one when it sends that type's
	 * request, so each type is queried at most once until onActivityResult resets them all.
	 */
	private boolean m_bSensor0 = false;
	private boolean m_bSensor1 = false;
	private boolean m_bSensor2 = false;
	private boolean m_bSensor3 = false;
	private boolean m_bSensor05 = false;

	private boolean m_bSensor06 = false;
	private boolean m_bSensorX = false;
	private boolean m_bSensorY = false;

	private boolean m_bSensor09 = false;
	private boolean m_bSensor_bd = false;

	private boolean m_bSensor_3c = false;

	private boolean sensor63 = false;
	private boolean sensored = false;
	private boolean sensorac = false;

	private boolean m_bSensorSOS0a = false;
	private boolean m_bSensor0B = false;
	private boolean m_bSensor0C = false;
	private boolean m_bSensor0D = false;

	boolean guide1 = false;
	boolean guide2 = false;
	boolean guide3 = false;
	boolean guide4 = false;
	boolean guide5 = false;
	private boolean sensorPolled = false;

	/**
	 * Raw sensor records whose data bytes sendSensorCommands decodes; only the first `number`
	 * entries passed to it are read.
	 */
	public ArrayList<SensorPayload> sensorEntries = new ArrayList<SensorPayload>();

	/**
	 * Every IO-control reply reaches the screen through this handler, as a Message whose what
	 * field is the command type.
	 */
	Handler uiHandler = new SensorMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title, back and edit buttons are in the custom action bar view, so they can be
		// looked up before setContentView installs the main layout.
		final ActionBar actionBar = getActionBar();
		actionBar
				.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(2130903170);

		TextView text = (TextView) findViewById(2131493548);
		text.setText(getText(2131231348).toString());
		backButton = (ImageButton) findViewById(2131493549);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(2130837752);
		backButton.setOnClickListener(this);
		editButton = (ImageButton) findViewById(2131493550);
		editButton.setVisibility(View.VISIBLE);
		editButton.setBackgroundResource(2130838237);
		editButton.setOnClickListener(this);

		LogUtil.logPackageName(SensorActivity.this);

		setContentView(2130903082);

		// Empties the shared lists for this visit; the add button refills them from the sensor
		// store before opening AddSensorActivity.
		pirIdList.clear();
		sosIdList.clear();
		doorIdList.clear();
		smokeIdList.clear();
		alarmIdList.clear();
		socketIdList.clear();

		pirNameList.clear();
		sosNameList.clear();
		doorNameList.clear();
		smokeNameList.clear();
		alarmNameList.clear();
		socketNameList.clear();

		// The intent must carry dev_uid and dev_uuid, because both are compared with
		// equalsIgnoreCase below and a missing value throws.
		Bundle bundle = getIntent().getExtras();
		devUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		pendingDeviceName = bundle.getString("conn_status");
		cameraChannel = bundle.getInt("camera_channel");
		// The first camera whose uid and uuid both match, ignoring case, is kept and gets this
		// activity as its listener. If none matches, camera stays null and no request is sent.
		for (MyCamera camera : SingleMainActivity.cameras) {
			if (devUid.equalsIgnoreCase(camera.getUID())
					&& devUuid.equalsIgnoreCase(camera.getUUID())) {
				this.camera = camera;
				camera.registerIOTCListener(this);
				break;
			}
		}
		// The click handlers read selectedDevice's fields directly, so a record matching both ids
		// has to be found here.
		for (DeviceInfo record : SingleMainActivity.records) {
			if (devUid.equalsIgnoreCase(record.uid)
					&& devUuid.equalsIgnoreCase(record.uuid)) {
				selectedDevice = record;
				break;
			}
		}
		bindViews();
		setupAdapter();

		// The store is emptied before request 1548 is sent, so it holds only what the camera
		// reports back. The progress dialog is given 200000 as its delay and stays touchable.
		if (camera != null) {
			ContentsDeviceActivity.sensorManager.deleteAll();
			showProgress(getText(2131231404), 200000,
					true);
			camera.sendIOCtrl(0, 1548,
					AVIOCTRLDEFs.SMsgAVIoctrlGetSensorTotalResp.parseContent(0));
		}
		// Runs whether or not a camera was found.
		scheduleInitialLoad();
	}

	private void scheduleInitialLoad() {
		// The SensorListCountRunnable is built with this activity and runs after 600 ms on
		// uiHandler.
		uiHandler.postDelayed(new SensorListCountRunnable(this), 600L);
	}

	private void bindViews() {
		addButton = (Button) findViewById(2131493004);
		sensorListView = (ListView) findViewById(2131493003);
	}

	/**
	 * Must run after bindViews, because it uses sensorListView and addButton. The adapter gets
	 * this activity as its SensorActionListener.
	 */
	private void setupAdapter() {
		sensorAdapter = new com.ralbezo.ihomekit.senson2.adapter.SensorAdapter(this);
		sensorAdapter.setListener(this);
		// Removes the list's row dividers.
		sensorListView.setDivider(null);
		sensorListView.setAdapter(sensorAdapter);
		sensorListView.setOnItemClickListener(this);
		addButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131493004:
			// verifyDeviceAccess returns false only when the device is online and in a usable
			// state; otherwise it has already shown a dialog and nothing else happens.
			if (!verifyDeviceAccess(SensorActivity.this)) {
				if (!editMode) {
					// Rebuilds the shared lists from the sensor store. The first two characters of
					// each uid choose the type, so every uid needs at least two characters. A uid
					// already in its list is removed and appended again. For example, uid "0a77"
					// goes to the pir lists and ends up last there, with no duplicate.
					for (SensorDevice sensorEntity : ContentsDeviceActivity.sensorManager
							.loadAll()) {
						LogUtil.logDebug(SensorActivity.this,
								"sensor.getSensorID() = "
										+ sensorEntity.getUid());
						if (sensorEntity.getUid().substring(0, 2)
								.equalsIgnoreCase("01")) {

							if (sosIdList.size() > 0) {
								for (int i = 0; i < sosIdList.size(); i++) {
									if (sensorEntity
											.getUid()
											.equalsIgnoreCase(
													sosIdList.get(i))) {
										sosIdList.remove(i);
										sosNameList.remove(i);
										break;
									}
								}
							}
							sosIdList.add(sensorEntity.getUid());
							sosNameList.add(sensorEntity.getName().trim());
						}
						if (sensorEntity.getUid().substring(0, 2)
								.equalsIgnoreCase("0a")
								|| sensorEntity.getUid().substring(0, 2)
										.equalsIgnoreCase("0A")) {

							if (pirIdList.size() > 0) {
								for (int i = 0; i < pirIdList.size(); i++) {
									if (sensorEntity.getUid()
											.equalsIgnoreCase(pirIdList.get(i))) {
										pirIdList.remove(i);
										pirNameList.remove(i);
										break;
									}
								}
							}
							pirIdList.add(sensorEntity.getUid());
							pirNameList.add(sensorEntity.getName().trim());
						}
						if (sensorEntity.getUid().substring(0, 2)
								.equalsIgnoreCase("06")) {

							if (doorIdList.size() > 0) {
								for (int i = 0; i < doorIdList.size(); i++) {
									if (sensorEntity
											.getUid()
											.equalsIgnoreCase(
													doorIdList.get(i))) {
										doorIdList.remove(i);
										doorNameList.remove(i);
										break;
									}
								}
							}
							doorIdList.add(sensorEntity.getUid());
							doorNameList.add(sensorEntity.getName().trim());
						}
						if (sensorEntity.getUid().substring(0, 2)
								.equalsIgnoreCase("09")) {

							if (smokeIdList.size() > 0) {
								for (int i = 0; i < smokeIdList.size(); i++) {
									if (sensorEntity.getUid()
											.equalsIgnoreCase(
													smokeIdList.get(i))) {
										smokeIdList.remove(i);
										smokeNameList.remove(i);
										break;
									}
								}
							}
							smokeIdList.add(sensorEntity.getUid());
							smokeNameList.add(sensorEntity.getName().trim());
						}
						if (sensorEntity.getUid().substring(0, 2)
								.equalsIgnoreCase("3c")
								|| sensorEntity.getUid().substring(0, 2)
										.equalsIgnoreCase("3C")) {

							if (socketIdList.size() > 0) {
								for (int i = 0; i < socketIdList.size(); i++) {
									if (sensorEntity
											.getUid()
											.equalsIgnoreCase(
													socketIdList.get(i))) {
										socketIdList.remove(i);
										socketNameList.remove(i);
										break;
									}
								}
							}
							socketIdList.add(sensorEntity.getUid());
							socketNameList.add(sensorEntity.getName().trim());
						}
						if (sensorEntity.getUid().substring(0, 2)
								.equalsIgnoreCase("bd")
								|| sensorEntity.getUid().substring(0, 2)
										.equalsIgnoreCase("BD")) {

							if (alarmIdList.size() > 0) {
								for (int i = 0; i < alarmIdList.size(); i++) {
									if (sensorEntity.getUid()
											.equalsIgnoreCase(
													alarmIdList.get(i))) {
										alarmIdList.remove(i);
										alarmNameList.remove(i);
										break;
									}
								}
							}
							alarmIdList.add(sensorEntity.getUid());
							alarmNameList.add(sensorEntity.getName().trim());
						}
					}
					LogUtil.logVerbose(SensorActivity.this, "\nsosNameList : "
							+ sosNameList);
					LogUtil.logVerbose(SensorActivity.this, "\npirNameList : "
							+ pirNameList);
					LogUtil.logVerbose(SensorActivity.this,
							"\ndoorNameList : " + doorNameList);
					LogUtil.logVerbose(SensorActivity.this,
							"\nsmokeNameList : " + smokeNameList);
					LogUtil.logVerbose(SensorActivity.this,
							"\nsocketNameList : " + socketNameList);
					LogUtil.logVerbose(SensorActivity.this,
							"\nalarmNameList : " + alarmNameList);
					// Passes the device's identity and view credentials on to AddSensorActivity.
					Bundle extras = new Bundle();
					extras.putString("dev_uid", selectedDevice.uid);
					extras.putString("dev_uuid", selectedDevice.uuid);
					extras.putString("dev_nickname", selectedDevice.nickName);
					extras.putString("conn_status", selectedDevice.status);
					extras.putString("view_acc", selectedDevice.viewAccount);
					extras.putString("view_pwd", selectedDevice.viewPassword);
					extras.putInt("camera_channel",
							selectedDevice.channel);

					Intent intent = new Intent(this, AddSensorActivity.class);
					intent.putExtras(extras);
					startActivityForResult(intent, addSensorRequestCode);
					overridePendingTransition(2130968576,
							2130968577);

				} else {
					Toast.makeText(SensorActivity.this,
							getText(2131230913),
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		// Back button: stops camera callbacks before finishing, unless edit mode is on.
		case 2131493549:
			if (!editMode) {
				unregisterCamera();
				finish();
				overridePendingTransition(2130968582,
						2130968583);
			} else {
				Toast.makeText(SensorActivity.this,
						getText(2131230913), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Toggles edit mode, swaps the button icon and redraws the rows, so the adapter can render
		// them for the new mode.
		case 2131493550:

			if (!verifyDeviceAccess(SensorActivity.this)) {
				if (!editMode) {
					editButton.setBackgroundResource(2130838241);
					editMode = true;
					sensorAdapter.notifyDataSetChanged();
				} else {
					editButton.setBackgroundResource(2130838237);
					editMode = false;
					sensorAdapter.notifyDataSetChanged();
				}
			}

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!editMode) {
				unregisterCamera();
				finish();
				overridePendingTransition(2130968582,
						2130968583);
			} else {
				Toast.makeText(SensorActivity.this,
						getText(2131230913), Toast.LENGTH_SHORT)
						.show();
			}
		}
		// Always returns false without calling super, so the key event is reported as not
		// consumed.
		return false;
	}

	private void unregisterCamera() {
		// Called on back and again from onDestroy.
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterCamera();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		LogUtil.logVerbose(this, "arg2 = " + arg2);
		// Finds the store index whose uid matches the tapped row's uid, ignoring case, and
		// remembers that uid. If no entry matches, position stays -1 and the get below throws, so
		// each adapter row must have a matching store entry.
		if (!editMode) {
			if (!verifyDeviceAccess(SensorActivity.this)) {
				int position = -1;
				for (int i = 0; i < ContentsDeviceActivity.sensorManager.loadAll()
						.size(); i++) {
					if (ContentsDeviceActivity.sensorManager.loadAll().get(i)
							.getUid()
							.equalsIgnoreCase(sensorAdapter.sensors.get(arg2)
									.getUid())) {
						position = i;
						LogUtil.logError(
								this,
								"sensorAdapter.sensorList.get(arg2).getSensorID() = "
										+ sensorAdapter.sensors.get(arg2)
												.getUid());
						selectedSensorId = sensorAdapter.sensors.get(arg2)
								.getUid();
						break;
					}
				}
				selectedSensor = ContentsDeviceActivity.sensorManager.loadAll().get(
						position);

				openSensorSettingPage(SensorActivity.this, position);
			}
		}
	}

	/**
	 * Passes the device and the sensor's store index as "position". The context is used only to
	 * build the Intent, and the result comes back to this activity.
	 */
	public void openSensorSettingPage(Context context, int position) {
		Bundle extras = new Bundle();
		extras.putLong("db_id", selectedDevice.dbId);
		extras.putString("dev_uuid", selectedDevice.uuid);
		extras.putString("dev_uid", selectedDevice.uid);
		extras.putString("view_acc", selectedDevice.viewAccount);
		extras.putString("view_pwd", selectedDevice.viewPassword);
		extras.putString("dev_nickname", selectedDevice.nickName);
		extras.putInt("camera_channel", selectedDevice.channel);

		Intent intent = new Intent(context, SensorSettingActivity.class);
		intent.putExtras(extras);
		intent.putExtra("position", position);
		startActivityForResult(intent, sensorSettingRequestCode);
		overridePendingTransition(2130968580, 2130968581);
	}

	/**
	 * Set to true when the sensor setting result is handled.
	 */
	boolean settingsChanged;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both handled results reload in the same way: empty the store, clear every request flag
		// so sendSensorCommands will query each type again, show progress with a 5000 delay and
		// resend request 1548. The adapter is redrawn even when no camera is present.
		switch (resultCode) {
		case sensorSettingRequestCode:
			settingsChanged = true;
			if (camera != null) {
				ContentsDeviceActivity.sensorManager.deleteAll();

				m_bSensor0 = m_bSensor1 = m_bSensor2 = m_bSensor3 = false;
				m_bSensor05 = m_bSensor06 = m_bSensorX = m_bSensorY = m_bSensor09 = m_bSensor_bd = m_bSensor_3c = false;
				sensor63 = sensored = sensorac = m_bSensorSOS0a = m_bSensor0B = m_bSensor0C = m_bSensor0D = false;

				showProgress(getText(2131231404), 5000,
						true);

				camera.sendIOCtrl(0, 1548,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSensorTotalResp.parseContent(0));
			}
			sensorAdapter.notifyDataSetChanged();
			break;
		case deviceUpdateRequestCode:
			if (camera != null) {
				ContentsDeviceActivity.sensorManager.deleteAll();
				m_bSensor0 = m_bSensor1 = m_bSensor2 = m_bSensor3 = false;
				m_bSensor05 = m_bSensor06 = m_bSensorX = m_bSensorY = m_bSensor09 = m_bSensor_bd = m_bSensor_3c = false;
				sensor63 = sensored = sensorac = m_bSensorSOS0a = m_bSensor0B = m_bSensor0C = m_bSensor0D = false;

				showProgress(getText(2131231404), 5000,
						true);
				camera.sendIOCtrl(0, 1548,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSensorTotalResp.parseContent(0));
			}
			sensorAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void receiveFrameData(Camera camera, final int avChannel,
			Bitmap bmp) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera,
			final int sessionChannel, byte[] buf, final int h264Data,
			final int arg4, final byte[] spsData, boolean arg6, int arg7) {
	}

	@Override
	public void receiveFrameInfo(Camera arg0, final int avChannel,
			final long bitRate, int arg3, int arg4, final int timeStamp,
			final int arg6) {
	}

	@Override
	public void receiveSessionInfo(Camera arg0, int arg1) {
	}

	@Override
	public void receiveChannelInfo(Camera camera,
			final int arg1, final int arg2) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera,
			final int avChannel, final int avIOCtrlMsgType, byte[] ioCtrlData) {

		// Ignores callbacks from any camera other than the one registered in onCreate. The reply's
		// channel and bytes go into the bundle under "sessionChannel" and "data".
		if (this.camera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", ioCtrlData);
			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			uiHandler.sendMessage(msg);
		}

	}

	/**
	 * Forwards to bytesToString.
	 */
	static String access$5900(byte[] bArray) {
		return bytesToString(bArray);
	}

	/**
	 * Decodes as UTF-8 and trims. trim also strips NUL padding, so the bytes of "3C12" followed by
	 * two zero bytes give "3C12". If the encoding exception occurs, the result is "".
	 */
	static String bytesToString(byte[] bArray) {
		String str = "";
		try {
			str = new String(bArray, 0, bArray.length, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str.trim();
	}

	protected void onSensorSwitchResult(byte[] byteArrayFormData) {
		// The first four bytes are read as a little-endian int, and 0 means success: bytes 00 00
		// 00 00 give 0, while 01 00 00 00 gives 1 and shows the failure message.
		int ret = Packet.byteArrayToInt_Little(byteArrayFormData, 0);
		final int position = findSensorPosition();
		LogUtil.logDebug(SensorActivity.this, "sensorSwitch = "
				+ sensorSwitchNotifyStatus);
		LogUtil.logInfo(SensorActivity.this, "result = " + ret);
		LogUtil.logError(SensorActivity.this,
				"sensorSWStatusChanged(byte[] data) & position = " + position);
		if (ret == 0) {
			// selectedSensorId must be in the store here, because getSensorAt(-1) throws.
			final SensorDevice sensorEntity = getSensorAt(position);
			sensorEntity.setSensitivity(sensorSwitchNotifyStatus);
			String msg = "";
			// Sensor ids 6, 9 and 10 each have an on/off message pair chosen by
			// sensorSwitchNotifyStatus == 1; any other id gets one generic message.
			if (sensorEntity.getSensorId() == 6) {
				msg = (sensorSwitchNotifyStatus == 1) ? getString(2131230830)
						: getString(2131230831);

			} else if (sensorEntity.getSensorId() == 9) {
				msg = (sensorSwitchNotifyStatus == 1) ? getString(2131230834)
						: getString(2131230835);
			} else if (sensorEntity.getSensorId() == 10) {
				msg = (sensorSwitchNotifyStatus == 1) ? getString(2131230832)
						: getString(2131230833);
			} else {
				msg = getString(2131231406);
			}
			showProgress(msg, 2000, false);
			// Writes the changed entry back at the same index before the adapter reloads.
			ContentsDeviceActivity.sensorManager.update(position,
					sensorEntity);

			LogUtil.logDebug(SensorActivity.this, "sensorEntity.getSensorID() = "
					+ sensorEntity.getUid());
			sensorAdapter.refresh();
		} else {
			showProgress(getText(2131231407), 2000,
					false);
		}
		sensorAdapter.notifyDataSetChanged();
	}

	private int findSensorPosition() {
		// Linear search that ignores case and returns the first match, or -1. A null
		// selectedSensorId never matches, so it also gives -1.
		int index = 0;
		for (index = 0; index < ContentsDeviceActivity.sensorManager.loadAll()
				.size(); index++) {
			LogUtil.logError(SensorActivity.this,
					"ContentsDeviceActivity.sqlService.queryAll().get(i).getSensorID() = "
							+ ContentsDeviceActivity.sensorManager.loadAll()
									.get(index).getUid());
			LogUtil.logError(SensorActivity.this, "sensorID = "
					+ selectedSensorId);

			if (ContentsDeviceActivity.sensorManager.loadAll().get(index)
					.getUid().equalsIgnoreCase(selectedSensorId)) {
				return index;
			}

		}
		return -1;
	}

	private SensorDevice getSensorAt(int position) {
		LogUtil.logError(SensorActivity.this,
				"getSQLSensor(int position) & position = " + position);
		// No bounds check is made, so -1 or an index past the end throws
		// IndexOutOfBoundsException.
		return ContentsDeviceActivity.sensorManager.loadAll().get(position);
	}

	protected void onSocketStatusResult(byte[] byteArrayFormData) {
		int ret = Packet.byteArrayToInt_Little(byteArrayFormData, 0);
		// Closes any open alert before reporting, whatever the result.
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
		}
		final int position = findSensorPosition();

		if (ret != 0) {
			showProgress(
					pendingSocketAction + " "
							+ getText(2131231189), 2000,
					false);
		} else {
			// Only an action equal to string 2131231380 stores 1; any other action stores 0. On
			// failure the stored entry is not touched.
			final int val = getText(2131231380).toString()
					.equals(pendingSocketAction) ? 1 : 0;
			final SensorDevice sensorEntity = getSensorAt(position);
			sensorEntity.setSensitivity(val);
			String msg = (val == 1) ? getString(2131230836)
					: getString(2131230837);
			ContentsDeviceActivity.sensorManager.update(position,
					sensorEntity);

			showProgress(msg, 2000, false);
			LogUtil.logDebug(SensorActivity.this, "changedSocketStatus() $ ret = "
					+ ret);
			sensorAdapter.refresh();

		}
		sensorAdapter.notifyDataSetChanged();
	}

	protected void removeSensorFromLists(String senosrID) {
		LogUtil.logWarn(SensorActivity.this, "senosrID = " + senosrID);
		// The type prefix is compared ignoring case, and only the first matching id is removed
		// together with its name. An id shorter than two characters throws here.
		if (senosrID.substring(0, 2).equalsIgnoreCase("01")) {
			for (int i = 0; i < sosIdList.size(); i++) {
				if (sosIdList.get(i).equalsIgnoreCase(senosrID)) {
					sosIdList.remove(i);
					sosNameList.remove(i);
					break;
				}
			}
		}
		if (senosrID.substring(0, 2).equalsIgnoreCase("0a")) {
			for (int i = 0; i < pirIdList.size(); i++) {
				if (pirIdList.get(i).equalsIgnoreCase(senosrID)) {
					pirIdList.remove(i);
					pirNameList.remove(i);
					break;
				}
			}
		}
		if (senosrID.substring(0, 2).equalsIgnoreCase("06")) {
			for (int i = 0; i < doorIdList.size(); i++) {
				if (doorIdList.get(i).equalsIgnoreCase(senosrID)) {
					doorIdList.remove(i);
					doorNameList.remove(i);
					break;
				}
			}
		}
		if (senosrID.substring(0, 2).equalsIgnoreCase("09")) {
			for (int i = 0; i < smokeIdList.size(); i++) {
				if (smokeIdList.get(i).equalsIgnoreCase(senosrID)) {
					smokeIdList.remove(i);
					smokeNameList.remove(i);
					break;
				}
			}
		}
		if (senosrID.substring(0, 2).equalsIgnoreCase("3c")) {
			for (int i = 0; i < socketIdList.size(); i++) {
				if (socketIdList.get(i).equalsIgnoreCase(senosrID)) {
					socketIdList.remove(i);
					socketNameList.remove(i);
					break;
				}
			}
		}
		if (senosrID.substring(0, 2).equalsIgnoreCase("bd")) {
			for (int i = 0; i < alarmIdList.size(); i++) {
				if (alarmIdList.get(i).equalsIgnoreCase(senosrID)) {
					alarmIdList.remove(i);
					alarmNameList.remove(i);
					break;
				}
			}
		}
		// The adapter reloads its data before it redraws.
		sensorAdapter.refresh();

		sensorAdapter.notifyDataSetChanged();
	}

	/**
	 * Store entry of the last tapped row, set in onItemClick.
	 */
	public static SensorDevice selectedSensor;

	/**
	 * Unlike the add-button rebuild, this compares ids with case-sensitive equals. Example: ids
	 * ["0a1","0a2"] plus "0a1" give ["0a2","0a1"], with names moved the same way.
	 */
	final void addOrReplaceEntry(List<String> idList, List<String> nameList,
			String deviceId, String name) {
		if (idList.size() > 0) {
			for (int i = 0; i < idList.size(); i++) {
				if (idList.get(i).equals(deviceId)) {
					idList.remove(i);
					nameList.remove(i);
					break;
				}
			}
		}
		idList.add(deviceId);
		nameList.add(name);
	}

	/**
	 * Forwards to sendSensorCommands.
	 */
	static void access$6200(SensorActivity sensorActivity, int number) {
		sensorActivity.sendSensorCommands(number);

	}

	void sendSensorCommands(int number) {
		// Precondition: number must not exceed sensorEntries.size(), and camera must be non-null
		// whenever a request is due. Example: value "0a 1234" strips to "0a1234", so its type is
		// "0a", matching "0A". If m_bSensorSOS0a is false it is set and request 1169 is sent with
		// "0a 1234".
		for (int i = 0; i < number; i++) {
			String value;
			try {
				value = new String(sensorEntries.get(i).data, 0,
						sensorEntries.get(i).data.length, "utf-8");
			} catch (UnsupportedEncodingException e) {
				value = "";
				e.printStackTrace();
			}
			// the type prefix is read with whitespace removed; the request carries the raw value
			String sensorType = value.replaceAll("\\s+", "").substring(0, 2);
			// Type 01 sends 1173, 06 sends 1171, 3C sends 1560, and 0D and BD both send 1175, each
			// guarded by its own flag. A second entry of the same type in one refresh sends
			// nothing.
			if (sensorType.equalsIgnoreCase("01")) {
				if (!m_bSensor0) {
					camera.sendIOCtrl(
							0,
							1173,
							AVIOCTRLDEFs.SMsgAVIoctrlGetSensorSocketAlarmReq
									.parseContent(value));
					m_bSensor0 = true;
				}
			} else if (sensorType.equalsIgnoreCase("05")) {
				// no request is sent for this type
			} else if (sensorType.equalsIgnoreCase("06")) {
				if (!m_bSensor06) {
					camera.sendIOCtrl(
							0,
							1171,
							AVIOCTRLDEFs.SMsgAVIoctrlGetSensorSocketAlarmReq
									.parseContent(value));
					m_bSensor06 = true;
				}
			} else if (sensorType.equalsIgnoreCase("07")
					|| sensorType.equalsIgnoreCase("08")) {
			} else if (sensorType.equalsIgnoreCase("0A")
					|| sensorType.equalsIgnoreCase("05")
					|| sensorType.equalsIgnoreCase("09")
					|| sensorType.equalsIgnoreCase("0B")
					|| sensorType.equalsIgnoreCase("0C")) {
				// The outer test passes while any of the five flags is still false. The inner flag
				// of the matched type decides whether request 1169 is sent.
				if (!m_bSensorSOS0a || !m_bSensor05
						|| !m_bSensor09 || !m_bSensor0B
						|| !m_bSensor0C) {
					if (sensorType.equalsIgnoreCase("0A")) {
						if (m_bSensorSOS0a == false) {
							m_bSensorSOS0a = true;
							camera.sendIOCtrl(
									0,
									1169,
									AVIOCTRLDEFs.SMsgAVIoctrlGetSensorPIRReq
											.parseContent(value));
						}
					} else if (sensorType.equalsIgnoreCase("05")) {
						if (!m_bSensor05) {
							m_bSensor05 = true;
							camera.sendIOCtrl(
									0,
									1169,
									AVIOCTRLDEFs.SMsgAVIoctrlGetSensorPIRReq
											.parseContent(value));
						}
					} else if (sensorType.equalsIgnoreCase("09")) {
						if (m_bSensor09 != true) {
							m_bSensor09 = true;
							camera.sendIOCtrl(
									0,
									1169,
									AVIOCTRLDEFs.SMsgAVIoctrlGetSensorPIRReq
											.parseContent(value));
						}
					} else if (sensorType.equalsIgnoreCase("0C")) {
						if (m_bSensor0C != true) {
							m_bSensor0C = true;
							camera.sendIOCtrl(
									0,
									1169,
									AVIOCTRLDEFs.SMsgAVIoctrlGetSensorPIRReq
											.parseContent(value));
						}
					} else if (sensorType.equalsIgnoreCase("0B")) {
						if (m_bSensor0B != true) {
							m_bSensor0B = true;
							camera.sendIOCtrl(
									0,
									1169,
									AVIOCTRLDEFs.SMsgAVIoctrlGetSensorPIRReq
											.parseContent(value));
						}
					}
				}

			} else if (sensorType.equalsIgnoreCase("3C")) {

				if (!m_bSensor_3c) {
					camera.sendIOCtrl(
							0,
							1560,
							AVIOCTRLDEFs.SMsgAVIoctrlGetSensorSocketAlarmReq
									.parseContent(value));
					m_bSensor_3c = true;
				}
			} else if (sensorType.equalsIgnoreCase("0D")) {
				if (!m_bSensor0D) {
					camera.sendIOCtrl(
							0,
							1175,
							AVIOCTRLDEFs.SMsgAVIoctrlGetSensorSocketAlarmReq
									.parseContent(value));
					m_bSensor0D = true;
				}

			} else if (sensorType.equalsIgnoreCase("0E")
					|| sensorType.equalsIgnoreCase("0F")) {
			} else if (sensorType.equalsIgnoreCase("41")) {
			} else if (sensorType.equalsIgnoreCase("21")
					|| sensorType.equalsIgnoreCase("22")
					|| sensorType.equalsIgnoreCase("23")) {
			} else if (sensorType.equalsIgnoreCase("BD")) {
				if (!m_bSensor_bd) {
					camera.sendIOCtrl(
							0,
							1175,
							AVIOCTRLDEFs.SMsgAVIoctrlGetSensorSocketAlarmReq
									.parseContent(value));
					m_bSensor_bd = true;
				}
			}
			// The "b" preference defaults to true, so the guide overlay is shown for each entry
			// processed until something stores false.
			SharedPreferences prefer = getSharedPreferences("guidesetting",
					MODE_PRIVATE);

			boolean b = prefer.getBoolean("b", true);
			if (b) {

				showGuideOverlay(2130837966);

			}
		}
	}

	@Override
	public void onSensorDeleted(String senosrID) {
		// Only the device is asked to remove the sensor, with request 1082, and the id is kept in
		// deleteSensorId. The local lists and store are not changed here.
		deleteSensorId = senosrID;
		LogUtil.logWarn(SensorActivity.this, "del---onDeleteRequest");
		LogUtil.logWarn(SensorActivity.this, "deleteSensorID = "
				+ deleteSensorId);
		if (camera != null) {
			showProgress(getText(2131231426),
					200000, true);
			camera.sendIOCtrl(0, 1082,
					AVIOCTRLDEFs.SMsgAVIoctrlRemoveNeoDevReq.parseContent(0,
							senosrID));
		}
	}

	/**
	 * Forwards to keepAlphanumeric.
	 */
	static String access$6300(SensorActivity sensorActivity, String text) {
		return sensorActivity.keepAlphanumeric(text);
	}

	// keeps only ASCII letters and digits
	String keepAlphanumeric(String text) {
		// Checks one character at a time against the pattern, so "Sensor-01 #" gives "Sensor01",
		// and an empty string gives "". A null text throws.
		String result = "";
		for (int i = 0; i < text.length(); i++) {
			if (text.substring(i, i + 1).matches("[a-zA-Z0-9]{1}")) {
				result = result + text.substring(i, i + 1);
			}
		}
		return result;
	}

	@Override
	public void onPositionDeleted(int position) {
		// The argument is treated as a status: 0 posts msgSuccess and anything else posts
		// msgFailure, so the handler reacts on its own thread.
		if (position == 0) {
			uiHandler.sendEmptyMessage(msgSuccess);
		} else {
			uiHandler.sendEmptyMessage(msgFailure);
		}
	}

	@Override
	public void bindRadioState(final RadioGroup radioGroup, final RadioButton yesRadio,
			final RadioButton noRadio, final int sensorType, final int position,
			final String sensorId) {

		// One listener is built per row and carries that row's position, type and id. Note that it
		// takes noRadio before yesRadio.
		radioGroup.setOnCheckedChangeListener(new SensorRadioListener(this, radioGroup, noRadio, yesRadio, position, sensorType, sensorId));

	}

	@Override
	public void bindButtons(final Button yesButton, final Button noButton,
			final int sensorType, final int position, final String sensorId) {

		// The yes button gets an AlarmRingTestListener and the no button a
		// SensorSwitchClickListener, each carrying the row's position, type and id.
		yesButton.setOnClickListener(new AlarmRingTestListener(this, position, sensorType, sensorId, yesButton, noButton));

		noButton.setOnClickListener(new SensorSwitchClickListener(this, position, noButton, yesButton, sensorType, sensorId));

	}

	/**
	 * Forwards to disableTemporarily.
	 */
	static void access$6500(SensorActivity sensorActivity, View number,
			View number1) {
		sensorActivity.disableTemporarily(number, number1);

	}

	void disableTemporarily(final View yesButton, final View noButton) {
		// Disabled views do not fire their click listeners, so both buttons ignore taps until the
		// runnable posted below runs 2000 ms later.
		yesButton.setEnabled(false);
		noButton.setEnabled(false);
		uiHandler.postDelayed(new SensorEnableRunnable(this, yesButton, noButton), 2000L);
	}

	/**
	 * Forwards to sensorTypeToByte.
	 */
	static byte access$6400(SensorActivity sensorActivity, String number) {
		return sensorActivity.sensorTypeToByte(number);

	}

	byte sensorTypeToByte(String sensorType) {
		// Matching ignores case. "01" to "04" all give 0x01 from the first branch, and the other
		// listed codes give the byte with the same hex value; for example, "bd" gives 0xBD, which
		// is -67 as a signed byte. An unknown code shows an error message and returns 0.
		byte s = 0x00;
		if (sensorType.equalsIgnoreCase("01")
				|| sensorType.equalsIgnoreCase("02")
				|| sensorType.equalsIgnoreCase("03")
				|| sensorType.equalsIgnoreCase("04")) {
			s = (byte) 0x01;
		} else if (sensorType.equalsIgnoreCase("02")) {
			s = (byte) 0x02;
		} else if (sensorType.equalsIgnoreCase("03")) {
			s = (byte) 0x03;
		} else if (sensorType.equalsIgnoreCase("04")) {
			s = (byte) 0x04;
		} else if (sensorType.equalsIgnoreCase("05")) {
			s = (byte) 0x05;
		} else if (sensorType.equalsIgnoreCase("06")) {
			s = (byte) 0x06;
		} else if (sensorType.equalsIgnoreCase("09")) {
			s = (byte) 0x09;
		} else if (sensorType.equalsIgnoreCase("0A")) {
			s = (byte) 0x0A;
		} else if (sensorType.equalsIgnoreCase("0B")) {
			s = (byte) 0x0B;
		} else if (sensorType.equalsIgnoreCase("0C")) {
			s = (byte) 0x0C;
		} else if (sensorType.equalsIgnoreCase("0D")) {
			s = (byte) 0x0D;
		} else if (sensorType.equalsIgnoreCase("1A")) {
			s = (byte) 0x1A;
		} else if (sensorType.equalsIgnoreCase("1B")) {
			s = (byte) 0x1B;
		} else if (sensorType.equalsIgnoreCase("1C")) {
			s = (byte) 0x1C;
		} else if (sensorType.equalsIgnoreCase("3C")) {
			s = (byte) 0x3C;
		} else if (sensorType.equalsIgnoreCase("BD")) {
			s = (byte) 0xBD;
		} else {
			showProgress(getText(2131231429), 2000,
					false);
		}
		return s;

	}

	public void dismissProgressIfDone() {
		// Closes the dialog only when all five listed flags are set and a dialog exists.
		if (m_bSensor0 && m_bSensor1 && m_bSensor2 && m_bSensor3
				&& m_bSensor05 && progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showProgress(CharSequence message, int delay, boolean touchable) {
		// Only one dialog is tracked at a time: the old one is closed before the new one is built.
		// runOnUiThread runs the runnable at once on the UI thread, or posts it there from any
		// other thread.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		runOnUiThread(new SensorWaitDialogRunnable(this, message, delay, touchable));
	}

	private boolean verifyDeviceAccess(Context context) {
		// A true result means a dialog was shown and the caller must stop. The result is false
		// only when the device is online and its status matches none of the checked strings.
		boolean isview_lock = true;
		// An offline device, or one with any of four status strings, gets a confirm dialog with a
		// SensorDefenseDialogListener.
		if (!selectedDevice.online
				|| selectedDevice.status.equalsIgnoreCase(getText(
						2131231159).toString())
				|| selectedDevice.status.equalsIgnoreCase(getText(
						2131231161).toString())
				|| selectedDevice.status.equalsIgnoreCase(getText(
						2131231163).toString())
				|| selectedDevice.status.equalsIgnoreCase(getText(
						2131231165).toString())) {

			ConfirmDialog confirmDialog = new ConfirmDialog(
					context,
					getString(2131231023),
					getString(2131230997),
					getText(2131230996).toString());
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog
					.setListener(new SensorDefenseDialogListener(this));
			confirmDialog.show();
		} else {
			// Status 2131231162 gets a different confirm dialog, and status 2131231164 gets a
			// password InputDialog whose callback is given this activity and the context.
			if (selectedDevice.status.equalsIgnoreCase(getText(
					2131231162).toString())) {
				ConfirmDialog confirmDialog = new ConfirmDialog(
						context,
						getString(2131231209),
						getString(2131230997),
						getText(2131230996).toString());
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog
						.setListener(new SensorDefenseConfirmListener(this));
				confirmDialog.show();
			} else if (selectedDevice.status.equalsIgnoreCase(getText(
					2131231164).toString())) {
				InputDialog passwordDialog = new InputDialog(
						context,
						getString(2131231191),
						"password", getString(2131230997),
						getText(2131230996).toString(), true);
				passwordDialog.setCanceledOnTouchOutside(false);
				passwordDialog
						.setCallback(new SensorDefenseNameListener(this, context));
				passwordDialog.show();
			} else {
				isview_lock = false;
			}
		}
		return isview_lock;
	}

	public void showGuideOverlay(int guideResourceID) {
		// Shows the guide layer and makes it clickable, and stops the content underneath from
		// taking clicks. The guide button gets focus and a GuideHideListener holding the layer.
		RelativeLayout guideLayout = (RelativeLayout) findViewById(2131493005);
		LinearLayout sensorsllContent = (LinearLayout) findViewById(2131492955);
		guideLayout.setVisibility(View.VISIBLE);
		guideLayout.setClickable(true);
		sensorsllContent.setClickable(false);

		Button btnAdviceGuide = (Button) findViewById(2131493006);
		btnAdviceGuide.requestFocus();
		btnAdviceGuide.setClickable(true);

		btnAdviceGuide.setOnClickListener(new GuideHideListener(SensorActivity.this, guideLayout));
	}

	public static List<String> getAllSensorNames() {
		// Builds a new list in a fixed order: pir, door, alarm, socket, smoke, then sos. Changing
		// the returned list leaves the static lists unchanged.
		List<String> names = new ArrayList<String>();
		names.addAll(pirNameList);
		names.addAll(doorNameList);
		names.addAll(alarmNameList);
		names.addAll(socketNameList);
		names.addAll(smokeNameList);
		names.addAll(sosNameList);
		return names;
	}

}
