/*
 * Edits one sensor that belongs to a camera, then sends the changes to that camera and stores
 * them. onCreate reads the connection extras and finds the matching camera in
 * SingleMainActivity.cameras and the matching device record in SingleMainActivity.records. It then
 * registers itself as that camera's IOTC listener, binds the views, loads the sensor from
 * ContentsDeviceActivity.sensorManager and shows or hides rows by the sensor's id. Saving picks a
 * request by the uid's two-character prefix and then updates the stored record. Camera replies
 * come in through receiveIOCtrlData and are re-posted to responseHandler, and the response parsers
 * rebuild the plug timer list and swap the wait dialog. State is shared through statics here and
 * in SensorActivity, chiefly SensorActivity.selectedSensor, channelList and waitDialog.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.TimerSettingActivity;
import com.ralbezo.ihomekit.senson2.entity.PlugTimer;
import com.ralbezo.ihomekit.senson2.entity.SensorDevice;
import com.ralbezo.ihomekit.senson2.schedule.ScheduleAdapter;
import com.ralbezo.ihomekit.senson2.schedule.ScheduleCallback;
import com.ralbezo.ihomekit.ralbezo.ChannelInfo;
import com.ralbezo.ihomekit.ralbezo.ConfirmDialog;
import com.ralbezo.ihomekit.ralbezo.ContentsDeviceActivity;
import com.ralbezo.ihomekit.ralbezo.LoadingDialog;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.DateTimeUtil;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.TextWatcherInstaller;
import com.ralbezo.ihomekit.util.TimestampUtil;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetSensorSocketAlarmReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetTimingPlugREQ;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetSensorAlarmReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetSensorDoorSmokeReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetSensorPIRReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetSensorSOSReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetTimingPlugREQ;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The InflateParams suppression covers bindViews inflating the timer-list footer with a null
 * parent; the footer is attached later through addFooterView, so there is no parent to pass.
 */
@SuppressLint("InflateParams")
public class SensorSettingActivity extends Activity implements View.OnClickListener, ScheduleCallback, IRegisterIOTCListener {
	ImageView primarySwitchIcon, secondarySwitchIcon, clearButton;
	TextView linkCameraText, positionText, energyText, irSensorText;
	LinearLayout linkCameraLayout, presetPositionLayout, energyLayout,
			irSensorLayout, alarmLayout, timerLayout;
	private LinearLayout plugTimerLayout;
	FrameLayout primarySwitchFrame, secondarySwitchFrame;
	EditText nameEdit;
	/**
	 * Rows of the map_channel table, refilled by loadChannelList on each screen setup; it is
	 * static and public, so every holder sees the latest refill.
	 */
	public static List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
	String[] presetNames, irSensorNames;
	int sensorPosition;
	Intent intent;
	/**
	 * Holds the names, not uids, of every stored sensor whose uid starts with "3C"; its size
	 * decides whether the secondary switch and the energy row work and whether save requests carry
	 * a plug address.
	 */
	public List<String> plugSensorIds = new ArrayList<String>();
	/**
	 * One request code is shared by all four picker screens; onActivityResult tells them apart by
	 * the result codes below, and 0xee has no case there.
	 */
	final int activityRequestCode = 0x123;
	final int reservedResultCode = 0xee;
	final int cameraResultCode = 0xce;
	final int positionResultCode = 0x3e;
	final int energyResultCode = 0x4e;
	final int irSensorResultCode = 0x5e;
	/**
	 * Records which picker was last opened: 1 camera, 2 preset position, 3 energy plug, 4 IR
	 * sensitivity.
	 */
	public static int pendingResultType = 0;
	/**
	 * Only ever set to true, by populateUi, when the stored plug name matches a known plug;
	 * onCreate resets it because the static value would otherwise carry over from an earlier
	 * screen.
	 */
	public static boolean sensorLinked = false;
	SensorDevice sensorEntity;
	/**
	 * Request code for TimerSettingActivity; only a RESULT_OK reply to it triggers a timer reload.
	 */
	final static int timerSettingCode = 0x11111111;
	public static boolean linkCameraFound;
	String connStatus = "";
	/**
	 * Stays null when no camera matches both uid and uuid; the save path checks for this before
	 * sending.
	 */
	MyCamera camera = null;
	private int linkCameraPosition;
	DeviceInfo deviceEntry = null;
	Boolean requestInFlight = false;
	View dividerTop, dividerPosition, dividerEnergy, typeOneLayoutA,
			typeOneLayoutB, typeTenLayoutA, typeTenLayoutB, timerDivider,
			nameDivider;
	String devUid, devUuid;
	int cameraChannel;
	private String newName;
	private boolean isSpecialType;
	private LinearLayout extraLayout;
	/**
	 * Static, so a dialog opened by one instance is the one the next showWaitDialog call
	 * dismisses.
	 */
	public static LoadingDialog waitDialog;
	private ListView timerListView;
	private View footerView;
	private CheckBox timerSwitchCheckBox;
	private LinearLayout addTimerButton;
	private int timerLimit = 10;
	ScheduleAdapter timerAdapter;
	/**
	 * Backing list of timerAdapter; handleTimerListResponse clears and refills it in place so the
	 * adapter keeps the same reference.
	 */
	List<PlugTimer> timerList = new ArrayList<PlugTimer>();
	private int selectedTimerIndex = -1;
	/**
	 * The three pending flags choose the message shown after a set reply and are cleared once the
	 * timer list has been reloaded.
	 */
	private boolean pendingTimerSave = false;
	private boolean pendingTimerEdit = false;
	boolean pendingTimerDelete = false;
	boolean waitingTimerReload = false;
	/**
	 * -1 means no delete is waiting; handleSetResponse removes the timer at this position and
	 * resets it.
	 */
	int pendingDeleteIndex = -1;
	/**
	 * Receives the camera replies re-posted by receiveIOCtrlData and the delayed runnable from
	 * showLoadingDelayed.
	 */
	Handler responseHandler = new SensorSettingHandler(this);

	/**
	 * Order matters: the extras and the camera lookup come first, bindViews must run before
	 * loadSensor because loadSensor may show the wait dialog and send a request, and
	 * applyTypeVisibility needs both the views and sensorEntity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_bg);
		TextView titleTextView = (TextView) findViewById(R.id.action_title);
		titleTextView.setText(getText(R.string.sensor_setting).toString());
		ImageView backButton = (ImageView) findViewById(R.id.left_imgbtn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.selector_back_btn);
		backButton.setOnClickListener(this);
		ImageView rightButton = (ImageView) findViewById(R.id.right_imgbtn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.selector_check_btn);
		rightButton.setOnClickListener(this);
		setContentView(R.layout.activity_sensor_setting_2);
		LogUtil.logPackageName(this);
		// These statics persist between visits, so they are cleared before populateUi can set them
		// again.
		sensorLinked = false;
		linkCameraFound = false;
		isSpecialType = false;
		// dev_uid and dev_uuid are required: a missing one leaves a null that the equalsIgnoreCase
		// calls below throw on.
		Bundle extras=getIntent().getExtras();
		devUid = extras.getString(
				"dev_uid");
		devUuid = extras.getString("dev_uuid");
		connStatus = extras.getString(
				"conn_status");
		cameraChannel = extras.getInt("camera_channel");
		// The listener goes only on the matching camera; it is removed again on back and in
		// onDestroy.
		for (MyCamera camera : SingleMainActivity.cameras) {
			if (devUid.equalsIgnoreCase(camera.getUID()) && devUuid.equalsIgnoreCase(camera.getUUID())) {
				this.camera = camera;
				this.camera.registerIOTCListener(this);
				break;
			}
		}
		for (DeviceInfo device : SingleMainActivity.records) {
			if (devUid.equalsIgnoreCase(device.uid)&& devUuid.equalsIgnoreCase(device.uuid)) {
				this.deviceEntry= device;
				break;
			}
		}
		bindViews();
		loadSensor();
		applyTypeVisibility();
	}

	private void loadSensor() {
		intent = getIntent();
		// The position extra, 0 when absent, is an index into sensorManager; getIdAt turns it into
		// an id and findById fetches the entity.
		sensorPosition = intent.getIntExtra("position",0);
		sensorEntity = ContentsDeviceActivity.sensorManager.findById(ContentsDeviceActivity.sensorManager.getIdAt(sensorPosition));
		LogUtil.logDebug(this, "sensor.getSensorID() = " + sensorEntity.getUid());
		// Sensors whose uid starts with "3c", in any case, have plug timers, so their list is
		// requested at once; the uid must have at least two characters.
		if (sensorEntity.getUid().substring(0, 2).equalsIgnoreCase("3c")) {
			requestPlugTimers();
		}
	}

	/**
	 * Shows the waiting dialog first, then sends the GetTimingPlug request for this sensor's uid
	 * on channel 0; it calls camera directly, so it relies on onCreate having found one.
	 */
	private void requestPlugTimers() {
		requestInFlight = false;
		showWaitDialog(getString(R.string.getting_timer_please_wait), 100000,
				true);
		camera.sendIOCtrl(0, 1598,
				SMsgAVIoctrlGetTimingPlugREQ.parseContent(sensorEntity.getUid()));
	}

	/**
	 * Looks up every row of the layout, puts the 18-character limit and the name filter on the
	 * name field, and wires the timer list: the footer with its add button, the adapter over
	 * timerList with this activity as ScheduleCallback, the row click listener and the checkbox
	 * listener.
	 */
	private void bindViews() {
		secondarySwitchFrame = (FrameLayout) findViewById(R.id.secondary_swich_flyt);
		secondarySwitchIcon = (ImageView) findViewById(R.id.secondary_swich_img);
		extraLayout = (LinearLayout) findViewById(R.id.extra_llyt);
		nameEdit = (EditText) findViewById(R.id.edittext_sensor_name);
		TextWatcherInstaller.addLengthLimit(this, nameEdit, 18, false);
		// setFilters replaces any filters already on the EditText, so after this call the array is
		// the field's whole filter set.
		nameEdit.setFilters(
				new InputFilter[] { new SensorSettingNameFilter(this) });
		clearButton = (ImageView) findViewById(R.id.clear_btn);
		primarySwitchIcon = (ImageView) findViewById(R.id.primary_swich_img);
		linkCameraText = (TextView) findViewById(R.id.link_camera_txt);
		presetNames = getResources().getStringArray(R.array.pre_position);
		positionText = (TextView) findViewById(R.id.position_txt);
		energyText = (TextView) findViewById(R.id.energy_txt);
		irSensorText = (TextView) findViewById(R.id.ir_sen_txt);
		linkCameraLayout = (LinearLayout) findViewById(R.id.link_camera_llyt);
		presetPositionLayout = (LinearLayout) findViewById(R.id.pre_position_llyt);
		energyLayout = (LinearLayout) findViewById(R.id.energy_llyt);
		irSensorLayout = (LinearLayout) findViewById(R.id.ir_sen_llyt);
		primarySwitchFrame = (FrameLayout) findViewById(R.id.primary_swich_flyt);
		alarmLayout = (LinearLayout) findViewById(R.id.alarm_llyt);
		timerLayout = (LinearLayout) findViewById(R.id.timer_llyt);
		dividerTop = findViewById(R.id.divider_top);
		dividerPosition = findViewById(R.id.divider_position);
		dividerEnergy = findViewById(R.id.divider_energy);
		typeOneLayoutA = findViewById(R.id.divider_extend_3a);
		typeOneLayoutB = findViewById(R.id.divider_extend_3b);
		typeTenLayoutA = findViewById(R.id.divider_extend_4a);
		typeTenLayoutB = findViewById(R.id.divider_extend_4b);
		timerDivider = findViewById(R.id.divider_timer);
		nameDivider = findViewById(R.id.divider_name);
		plugTimerLayout = (LinearLayout) findViewById(R.id.plug_timer_llyt);
		timerListView = (ListView) findViewById(R.id.timer_plug_listview);
		footerView = LayoutInflater.from(this).inflate(R.layout.add_item, null);
		addTimerButton = (LinearLayout) footerView.findViewById(R.id.add_devBt);
		addTimerButton.setOnClickListener(this);
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView to take effect.
		timerListView.addFooterView(footerView);
		timerAdapter = new ScheduleAdapter(this, timerList);
		timerAdapter.setCallback(this);
		timerListView.setAdapter(timerAdapter);
		timerListView.setOnItemClickListener(new SensorTimerItemClickListener(this));
		timerSwitchCheckBox = (CheckBox) findViewById(R.id.timer_plug_checkbox);
		timerSwitchCheckBox.setOnCheckedChangeListener(new SensorSettingSwitchListener(this));
	}

	/**
	 * Ids other than 10, 1, 9, 6, 60 and -67 keep the layout defaults. Id 60 leaves only the name
	 * and the plug timer block, and -67 shows the alarm and extra rows and relabels the primary
	 * switch.
	 */
	private void applyTypeVisibility() {
		secondarySwitchFrame.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		linkCameraLayout.setOnClickListener(this);
		presetPositionLayout.setOnClickListener(this);
		energyLayout.setOnClickListener(this);
		irSensorLayout.setOnClickListener(this);
		primarySwitchFrame.setOnClickListener(this);
		if (sensorEntity.getSensorId() == 10) {
			irSensorLayout.setVisibility(View.VISIBLE);
			typeTenLayoutA.setVisibility(View.VISIBLE);
			typeTenLayoutB.setVisibility(View.VISIBLE);
			plugTimerLayout.setVisibility(View.GONE);
		} else if (sensorEntity.getSensorId() == 1) {
			typeOneLayoutA.setVisibility(View.VISIBLE);
			typeOneLayoutB.setVisibility(View.VISIBLE);
			plugTimerLayout.setVisibility(View.GONE);
		} else if (sensorEntity.getSensorId() == 9) {
			irSensorLayout.setVisibility(View.INVISIBLE);
			plugTimerLayout.setVisibility(View.GONE);
		} else if (sensorEntity.getSensorId() == 6) {
			plugTimerLayout.setVisibility(View.GONE);
		} else if (sensorEntity.getSensorId() == 60) {
			secondarySwitchFrame.setVisibility(View.GONE);
			linkCameraLayout.setVisibility(View.GONE);
			presetPositionLayout.setVisibility(View.GONE);
			energyLayout.setVisibility(View.GONE);
			timerLayout.setVisibility(View.GONE);
			dividerTop.setVisibility(View.GONE);
			dividerPosition.setVisibility(View.GONE);
			dividerEnergy.setVisibility(View.GONE);
			typeOneLayoutA.setVisibility(View.GONE);
			typeOneLayoutB.setVisibility(View.GONE);
			typeTenLayoutA.setVisibility(View.GONE);
			typeTenLayoutB.setVisibility(View.GONE);
			alarmLayout.setVisibility(View.GONE);
			extraLayout.setVisibility(View.GONE);
			irSensorLayout.setVisibility(View.GONE);
			plugTimerLayout.setVisibility(View.VISIBLE);
		} else if (sensorEntity.getSensorId() == -67) {
			// isSpecialType is what lets the primary switch toggle in onClick; for every other id
			// that click does nothing.
			isSpecialType = true;
			secondarySwitchFrame.setVisibility(View.GONE);
			linkCameraLayout.setVisibility(View.GONE);
			presetPositionLayout.setVisibility(View.GONE);
			energyLayout.setVisibility(View.GONE);
			timerLayout.setVisibility(View.GONE);
			dividerTop.setVisibility(View.GONE);
			dividerPosition.setVisibility(View.GONE);
			dividerEnergy.setVisibility(View.GONE);
			typeOneLayoutA.setVisibility(View.GONE);
			typeOneLayoutB.setVisibility(View.GONE);
			typeTenLayoutA.setVisibility(View.GONE);
			typeTenLayoutB.setVisibility(View.GONE);
			alarmLayout.setVisibility(View.VISIBLE);
			extraLayout.setVisibility(View.VISIBLE);
			TextView timerSwitchText = (TextView)findViewById(R.id.primary_swich_txt);
			timerSwitchText.setText(R.string.alarm_switch);
			plugTimerLayout.setVisibility(View.GONE);
		}
		// loadChannelList must run before populateUi, which reads channelList to name the linked
		// camera.
		loadChannelList();
		populateUi();
	}

	/**
	 * 加载通道列表
	 */
	private void loadChannelList() {
		// The orderBy argument "_id LIMIT 8" ends up as ORDER BY _id LIMIT 8, so at most eight
		// rows are read; the static list is cleared first, so a second call replaces it rather
		// than extending it.
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		SQLiteDatabase db = databaseHelper.getDatabase();
		Cursor cursor = db.query("map_channel",
				new String[] { "_id",
						"dev_uid", "camera_channel", "dev_name", "dev_pwd" },
				null, null, null, null, "_id LIMIT 8");
		channelList.clear();
		while (cursor.moveToNext()) {
			long _id = cursor.getLong(0);
			String dev_uid = cursor.getString(1);
			int camera_channel = cursor.getInt(2);
			String dev_name = cursor.getString(3);
			String dev_pwd = cursor.getString(4);
			ChannelInfo cSearcher = new ChannelInfo(_id, dev_uid, camera_channel, dev_name, dev_pwd);
			channelList.add(cSearcher);
		}
		cursor.close();
		db.close();
	}

	/**
	 * Fills every row from sensorEntity and SensorActivity.selectedSensor, which must already be
	 * set; the linked camera and the level shown are read from selectedSensor.
	 */
	private void populateUi() {
		nameEdit.setText(sensorEntity.getName().trim());
		nameEdit.setSelection(nameEdit.getText().length());
		// selectedSensor's subType is compared as a camera channel plus one; 9, or an empty
		// channel list, shows "none".
		if (SensorActivity.selectedSensor.getSubType() == 9 || channelList.size() <= 0) {
			linkCameraText.setText(getString(R.string.txt_none));
		} else {
			for (int i = 0; i < channelList.size(); i++) {
				ChannelInfo channel = channelList.get(i);
				LogUtil.logVerbose(this, "SensorActivity.this_sensorEntity.getSensorLinkCamera() = " + SensorActivity.selectedSensor.getSubType()
						+ "; channelInfo.getDevName()"
						+ channel.getName());
				LogUtil.logVerbose(this, "channelInfo.getDevUid() = "
						+ channel.getUid());
				// Example: subType 3 matches a channel 2 row, and if that row is at index 0,
				// linkCameraPosition becomes 1, the one-based value later passed to
				// CameraListActivity. A non-matching row writes "none", which a later match
				// overwrites before the break.
				boolean matchesSelectedCamera = (channel.getChannel() + 1) == SensorActivity.selectedSensor.getSubType();
				if (matchesSelectedCamera) {
					linkCameraPosition = i + 1;
					LogUtil.logVerbose(this, "linkCamPosition = " + linkCameraPosition);
					linkCameraText.setText(channel.getName());
					linkCameraFound = true;
					break;
				} else {
					linkCameraText.setText(getString(R.string.txt_none));
				}
			}
		}
		if (sensorEntity.getLevel() != -1) {
			// Levels are stored zero-based and shown one-based, so level 0 displays as "1"; when
			// sensorEntity's level is -1, the row is left untouched.
			positionText.setText("" + (SensorActivity.selectedSensor.getLevel() + 1));
		}
		int sensorTotal = ContentsDeviceActivity.sensorManager.loadAll().size();
		plugSensorIds.clear();
		// Collects the names of all "3C" plug sensors, because the linked plug is matched by name.
		for (int i = 0; i < sensorTotal; i++) {
			SensorDevice sensor = (SensorDevice) ContentsDeviceActivity.sensorManager.loadAll().get(i);
			if (sensor.getUid().substring(0, 2).equalsIgnoreCase("3C")) {
				plugSensorIds.add(sensor.getName());
			}
		}
		if (plugSensorIds.size() > 0) {
			// The address field holds the name of the linked plug; it is compared
			// case-insensitively with each plug name and shown only on a match. No match, an empty
			// address or no plugs at all show "none".
			String plugLinkName = SensorActivity.selectedSensor.getAddress();
			Log.i("aaaa", "index is"+plugLinkName.length());
			if(!plugLinkName.isEmpty()) {
				for (int i = 0; i < plugSensorIds.size(); i++) {
					String candidate = plugSensorIds.get(i);
					if (plugLinkName.equalsIgnoreCase(candidate)) {
						sensorLinked = true;
					}
				}
				if (sensorLinked) {
					energyText.setText(plugLinkName);
				} else {
					energyText.setText(getText(R.string.txt_none));
				}
			}else {
				energyText.setText(getText(R.string.txt_none));
			}
		} else {
			energyText.setText(getText(R.string.txt_none));
		}
		// Sensitivity and timeout work as on/off flags here: 0 shows the switch off, and any other
		// value shows it on.
		if (sensorEntity.getSensitivity() == 0) {
			primarySwitchIcon.setImageResource(R.drawable.control_switch_off);
		} else {
			primarySwitchIcon.setImageResource(R.drawable.control_switch_on);
		}
		if (sensorEntity.getTimeout() == 0) {
			secondarySwitchIcon.setImageResource(R.drawable.control_switch_off);
		} else {
			secondarySwitchIcon.setImageResource(R.drawable.control_switch_on);
		}
		irSensorNames = getResources().getStringArray(R.array.sensitive);
		// Duration indexes the sensitive string array; -1 or below leaves the row blank, and a
		// value past the array's end would throw.
		int irSensitivity = sensorEntity.getDuration();
		if (irSensitivity > -1) {
			irSensorText.setText(irSensorNames[irSensitivity]);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_imgbtn:
			String oldName = sensorEntity.getName().trim();
			newName = nameEdit.getText().toString().trim();
			// nameChanged exempts the sensor's own current name from the duplicate checks below,
			// so keeping an unchanged name that is in a list still saves.
			boolean nameChanged = !newName.equals(oldName);
			if (newName.length() == 0) {
				// An empty name shows an alert and stops before anything is sent or stored.
				SingleMainActivity.showAlertDialog(this, getText(2131231187), getText(R.string.sensor_name), getText(R.string.dialog_ok));
				break;
			}
			hideKeyboard(nameEdit);
			if (SensorSettingActivity.this.camera != null) {
				String uid = sensorEntity.getUid();
				// The type is the first two characters of the uid once all whitespace is removed,
				// for example "0A" from "0A1234", compared case-insensitively.
				String type = uid.replaceAll("\\s+", "").substring(0, 2);
				// The wait dialog goes up before the name checks; a duplicate replaces it with the
				// "name exists" message, because showToast goes through showWaitDialog, which
				// dismisses the current dialog.
				showWaitDialog(getText(R.string.setting_timer_please_wait), 200000, true);
				int linkCam = SensorActivity.selectedSensor.getSubType();
				LogUtil.logInfo(this, "link_cam = " + linkCam);
				// A duplicate name aborts the whole save without touching the stored sensor
				if (type.equalsIgnoreCase("01")) {
					for (String sosName : SensorActivity.sosNameList) {
						if (sosName.equals(newName) && nameChanged) {
							requestInFlight = false;
							showToast(getString(R.string.name_exist));
							return;
						}
					}
					// With no plug sensors known, the address is sent as an empty string instead
					// of the stored link.
					if (plugSensorIds.size() > 0) {
						camera.sendIOCtrl(0, 1182,
								SMsgAVIoctrlSetSensorSOSReq.parseContent(uid, nameEdit.getText().toString().trim(), linkCam,
										SensorActivity.selectedSensor.getLevel() + 1, SensorActivity.selectedSensor.getAddress(),
										sensorEntity.getTimeout()));
					} else {
						camera.sendIOCtrl(0, 1182,
								SMsgAVIoctrlSetSensorSOSReq.parseContent(uid, nameEdit.getText().toString().trim(), linkCam,
										SensorActivity.selectedSensor.getLevel() + 1, "",
										sensorEntity.getTimeout()));
					}
				} else if (!type.equalsIgnoreCase("05")) {
					if (type.equalsIgnoreCase("06")) {
						for (String doorName : SensorActivity.doorNameList) {
							if (doorName.equals(newName) && nameChanged) {
								requestInFlight = false;
								showToast(getString(R.string.name_exist));
								return;
							}
						}
						// The door and smoke request sends the stored address even when
						// plugSensorIds is empty.
						String address = SensorActivity.selectedSensor.getAddress();
						camera.sendIOCtrl(0, 1180,
								SMsgAVIoctrlSetSensorDoorSmokeReq.parseContent(uid,
										nameEdit.getText().toString().trim(), sensorEntity.getSensitivity(), linkCam,
										SensorActivity.selectedSensor.getLevel() + 1, address, sensorEntity.getTimeout()));
					} else if (!type.equalsIgnoreCase("07")) {
						if (type.equalsIgnoreCase("08")) {

						} else if (!type.equalsIgnoreCase("0A") && !type.equalsIgnoreCase("05") && !type.equalsIgnoreCase("0B") && !type.equalsIgnoreCase("09")
								&& !type.equalsIgnoreCase("0C")) {
							if (type.equalsIgnoreCase("3C")) {
								for (String socketName : SensorActivity.socketNameList) {
									if (socketName.equals(newName) && nameChanged) {
										requestInFlight = false;
										showToast(getString(R.string.name_exist));
										return;
									}
								}
								// For "3C" plugs only a socket-alarm read request with the uid
								// goes out, so the new name is stored locally below but not
								// carried by this request.
								camera.sendIOCtrl(0, 1560,
										SMsgAVIoctrlGetSensorSocketAlarmReq.parseContent(uid));


							} else if (type.equalsIgnoreCase("0D")) {
								camera.sendIOCtrl(0, 1144,
										SMsgAVIoctrlSetSensorAlarmReq.parseContent(uid, nameEdit.getText().toString().trim(),
												sensorEntity.getSensitivity()));
							} else if (type.equalsIgnoreCase("0E")) {

							} else if (type.equalsIgnoreCase("0F")) {

							} else if (type.equalsIgnoreCase("41")) {

							} else if (type.equalsIgnoreCase("21")) {

							} else if (type.equalsIgnoreCase("22")) {

							} else if (type.equalsIgnoreCase("23")) {

							} else if (type.equalsIgnoreCase("BD")) {
								for (String alarmName : SensorActivity.alarmNameList) {
									if (alarmName.equals(newName) && nameChanged) {
										requestInFlight = false;
										showToast(getString(R.string.name_exist));
										return;
									}
								}
								camera.sendIOCtrl(0, 1144,
										SMsgAVIoctrlSetSensorAlarmReq.parseContent(uid, nameEdit.getText().toString().trim(),
												sensorEntity.getSensitivity()));
							}
						} else {
							// Only "09" and "0A" have a duplicate-name list; "0B" and "0C" skip
							// the check.
							if (type.equalsIgnoreCase("09")) {
								for (String smokeName : SensorActivity.smokeNameList) {
									if (smokeName.equals(newName) && nameChanged) {
										requestInFlight = false;
										showToast(getString(R.string.name_exist));
										return;
									}
								}
							}
							if (type.equalsIgnoreCase("0A")) {
								for (String pirName : SensorActivity.pirNameList) {
									if (pirName.equals(newName) && nameChanged) {
										requestInFlight = false;
										showToast(getString(R.string.name_exist));
										return;
									}
								}
							}
							// Maps the selected IR duration 0..3 to 1..4, and any other value,
							// including -1, sends 0; for example, duration 2 sends 3.
							int type_pir;
							if (SensorActivity.selectedSensor.getDuration() == 0) {
								type_pir = 1;
							} else if (SensorActivity.selectedSensor.getDuration() == 1) {
								type_pir = 2;
							} else if (SensorActivity.selectedSensor.getDuration() == 2) {
								type_pir = 3;
							} else if (SensorActivity.selectedSensor.getDuration() == 3) {
								type_pir = 4;
							} else {
								type_pir = 0;
							}
							if (plugSensorIds.size() > 0) {
								camera.sendIOCtrl(0, 1178,
										SMsgAVIoctrlSetSensorPIRReq.parseContent(uid,
												nameEdit.getText().toString().trim(), sensorEntity.getSensitivity(), linkCam,
												SensorActivity.selectedSensor.getLevel() + 1, SensorActivity.selectedSensor.getAddress(),
												sensorEntity.getTimeout(), type_pir));
							} else {
								camera.sendIOCtrl(0, 1178,
										SMsgAVIoctrlSetSensorPIRReq.parseContent(uid,
												nameEdit.getText().toString().trim(), sensorEntity.getSensitivity(), linkCam,
												SensorActivity.selectedSensor.getLevel() + 1, "", sensorEntity.getTimeout(), type_pir));
							}
						}
					}
				}
				// These setters run only when a camera was found, but the sensorManager update
				// after the if always runs, so without a camera the record is rewritten with
				// whatever sensorEntity already holds, switch toggles included.
				sensorEntity.setName(newName);
				sensorEntity.setIndex(SensorActivity.selectedSensor.getDuration());
				sensorEntity.setSubType(linkCam);
				sensorEntity.setLevel(SensorActivity.selectedSensor.getLevel());
				// Duration is copied only for these prefixes, while setIndex takes the duration
				// for every type.
				if (type.equalsIgnoreCase("0A") || type.equalsIgnoreCase("05") || type.equalsIgnoreCase("09") || type.equalsIgnoreCase("0B") || type.equalsIgnoreCase("0C")) {
					sensorEntity.setDuration(SensorActivity.selectedSensor.getDuration());
				}
			}
			// The screen stays open after saving; the camera's reply arrives later through
			// receiveIOCtrlData.
			ContentsDeviceActivity.sensorManager.update(ContentsDeviceActivity.sensorManager.getIdAt(this.sensorPosition), sensorEntity);
			break;
		case R.id.left_imgbtn:
			if (SensorSettingActivity.this.camera != null) {
				// The listener is removed before finish so that replies stop reaching this closing
				// screen.
				SensorSettingActivity.this.camera.unregisterIOTCListener(this);
			}
			hideKeyboard(nameEdit);
			this.setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.clear_btn:
			// setText(null) empties the field, since a TextView treats null text as empty.
			nameEdit.setText(null);
			break;
		case R.id.link_camera_llyt:
			LogUtil.logDebug(this, "link_camera_llyt");
			// Both camera pickers need at least one channel row; otherwise a toast asks the user
			// to add a camera.
			if (channelList.size() > 0) {
				intent = new Intent(this, CameraListActivity.class);
				// Passes the one-based position found by populateUi, or 0 when no channel matched,
				// since the field keeps its default.
				intent.putExtra("sensor_linked_camera", this.linkCameraPosition);
				pendingResultType = 1;
				startActivityForResult(intent, activityRequestCode);
				this.overridePendingTransition(R.anim.activity_in_start,
						R.anim.activity_in_end);
			} else {
				Toast.makeText(
						this,
						getText(R.string.tip_no_camera) + "\n"
								+ getText(R.string.tip_pls_add_camera),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.pre_position_llyt:
			LogUtil.logDebug(this, "pre_position_llyt");
			if (channelList.size() > 0) {
				intent = new Intent(this, PositionListActivity.class);
				pendingResultType = 2;
				startActivityForResult(intent, activityRequestCode);
				this.overridePendingTransition(R.anim.activity_in_start,
						R.anim.activity_in_end);
			} else {
				Toast.makeText(
						this,
						getText(R.string.tip_no_camera) + "\n"
								+ getText(R.string.tip_pls_add_camera),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ir_sen_llyt:
			LogUtil.logDebug(this, "ir_sen_llyt");
			// The IR picker needs no channel and is opened with add_sensor_key set to false.
			intent = new Intent(this, IrSensityListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("add_sensor_key", false);
			intent.putExtras(bundle);
			pendingResultType = 4;
			startActivityForResult(intent, activityRequestCode);
			this.overridePendingTransition(R.anim.activity_in_start,
					R.anim.activity_in_end);
			break;
		case R.id.energy_llyt:
			LogUtil.logDebug(this, "energy_llyt");
			if (plugSensorIds.size() > 0) {
				intent = new Intent(this, EnergyListActivity.class);
				startActivityForResult(intent, activityRequestCode);
				this.overridePendingTransition(R.anim.activity_in_start,
						R.anim.activity_in_end);
				// pendingResultType is set after startActivityForResult here, but the picker only
				// starts after this click handler returns, so it still sees 3.
				pendingResultType = 3;
			} else {
				Toast.makeText(this, getText(R.string.no_sensor), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.primary_swich_flyt:
			LogUtil.logDebug(this, "sw_flyt");
			// For type -67 only, sensitivity flips between 0 and 1 and the icon follows; the
			// change is sent on the next save.
			if (isSpecialType) {
				if (sensorEntity.getSensitivity() == 0) {
					sensorEntity.setSensitivity(1);
					primarySwitchIcon.setImageResource(R.drawable.control_switch_on);
				} else {
					sensorEntity.setSensitivity(0);
					primarySwitchIcon.setImageResource(R.drawable.control_switch_off);
				}
			}
			break;
		case R.id.secondary_swich_flyt:
			LogUtil.logDebug(this, "sw_flyt_Activated");
			// The secondary switch needs at least one plug sensor; timeout flips between 0 and 1
			// until the next save.
			if(plugSensorIds.size() > 0) {
				if (sensorEntity.getTimeout() == 0) {
					sensorEntity.setTimeout(1);
					secondarySwitchIcon.setImageResource(R.drawable.control_switch_on);
				} else {
					sensorEntity.setTimeout(0);
					secondarySwitchIcon.setImageResource(R.drawable.control_switch_off);
				}
			} else {
				Toast.makeText(this, getText(R.string.no_sensor), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.add_devBt:
			// Adding is refused while the adapter is in edit mode with timers, and when five or
			// more exist; with four timers openTimerSetting runs, and with five the over-limit
			// message shows instead.
			if (timerAdapter.isEditMode()&&timerList.size()>0) {
				showWaitDialog(getString(R.string.tip_save_timer),2000,false);
			}else if (timerList.size()>4) {
				showWaitDialog(getString(R.string.device_number_overlimit),2000,false);
			}else {
				openTimerSetting();
			}
			break;
		}
	}

	private void showLoadingDelayed(final String message,final int duration) {
		// The runnable carries the message and duration and runs 500 ms later on responseHandler.
		responseHandler.postDelayed(new SensorSettingSendRunnable(this, message, duration), 500);
	}

	private void openTimerSetting() {
		// Does nothing when the device record is offline; otherwise it passes the connection
		// extras, the sensor uid and the indexes of the timers already listed, and the result
		// returns under timerSettingCode.
		if (deviceEntry.online) {
			Intent intent = new Intent(this, TimerSettingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("dev_uid",this.devUid);
			bundle.putString("dev_uuid",this.devUuid);
			bundle.putString("conn_status",this.connStatus);
			bundle.putInt("camera_channel",this.cameraChannel);
			bundle.putString("sensor_id",this.sensorEntity.getUid());
			bundle.putBoolean("sensor_setting",false);
			ArrayList<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < this.timerList.size(); i++) {
				list.add(this.timerList.get(i).getIndex());
			}
			bundle.putIntegerArrayList("plug_timer_index_list",list);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, timerSettingCode);
		}
	}

	private void showToast(String text) {
		// A "toast" is a wait dialog with duration 2000 and the flag off, so it also replaces any
		// open wait dialog.
		showWaitDialog(text, 2000, false);
	}

	private void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS keeps a keyboard that was shown explicitly with the forced flag.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker replies are told apart by resultCode, and each case expects data to carry its
		// extra; a cancel, 0xee or any other code leaves the rows unchanged.
		if (requestCode == activityRequestCode) {
			switch (resultCode) {
			case cameraResultCode:
				linkCameraText.setText(data.getStringExtra("camera"));
				break;
			case positionResultCode:
				Bundle bundle = data.getExtras();
				// A missing position extra shows "pos".
				positionText.setText(bundle.getString("position", "pos"));
				break;
			case energyResultCode:
				String energyName = data.getStringExtra("energy");
				// The "" + concatenation turns a missing extra into the text "null" rather than
				// throwing; the IR case below does the same.
				energyText.setText("" + energyName);
				break;
			case irSensorResultCode:
				Bundle bundle2 = data.getExtras();
				irSensorText.setText("" + bundle2.getString("ir_sen"));
				break;
			}
		} else if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case timerSettingCode:
				// waitingTimerReload marks a refetch after the timer screen;
				// handleTimerListResponse clears it.
				waitingTimerReload = true;
				showWaitDialog(getString(R.string.getting_timer_please_wait), 100000,false);
				camera.sendIOCtrl(0, 1598,
						SMsgAVIoctrlGetTimingPlugREQ.parseContent(sensorEntity.getUid()));
				break;
			}
		}
	}

	/**
	 * The frame, session and channel callbacks are only logged; this screen acts only on IO
	 * control replies.
	 */
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {
		LogUtil.logVerbose(this, "== receiveFrameData ==");
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
			int onlineNumber, int frameCount, int incompleteFrameCount) {
		LogUtil.logVerbose(this, "== receiveFrameInfo ==");
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		LogUtil.logVerbose(this, "== receiveSessionInfo ==");
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		LogUtil.logVerbose(this, "== receiveChannelInfo ==");
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
		LogUtil.logVerbose(this, "== receiveIOCtrlData ==");
		LogUtil.logError(this, "data : " + Arrays.toString(data));
		LogUtil.logVerbose(this, "== receiveIOCtrlData ==");
		// Replies from any camera other than this screen's own are ignored. Each accepted reply
		// becomes a Message whose what is the IO control type and whose bundle carries the session
		// channel and the raw bytes.
		if (SensorSettingActivity.this.camera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", sessionChannel);
			bundle.putByteArray("data", data);

			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			responseHandler.sendMessage(msg);
		}
	}

	public void showWaitDialog(CharSequence message,final int time,final boolean showToastFlag) {
		// The old dialog is dismissed and cleared at once, but the new one is built later on the
		// UI thread by SensorSettingDialogRunnable, so this may be called from other threads.
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
		runOnUiThread(new SensorSettingDialogRunnable(this, message, time, showToastFlag));
	}

	protected void handleSensorListResponse(byte[] data) {
		// Reads a little-endian count, ten 12-byte names, skips 240 + 40 + 40 bytes, reads ten
		// little-endian ints and skips 40 more; the ids end at byte 484, so shorter data throws.
		// For example, a count of 3 with this sensor's uid in slot 2 calls showLoadingDelayed with
		// that name and sensorIds[2], then stops.
		int offset = 0;
		int count = Packet.byteArrayToInt_Little(data, offset);
		offset += 4;
		byte[][] nameBytesList = new byte[10][12];
		for (int i = 0; i < 10; i++) {
			System.arraycopy(data, offset, nameBytesList[i], 0, 12);
			offset += 12;
		}
		// skip the fields that are not needed here
		offset += 24 * 10;
		offset += 4 * 10;
		offset += 4 * 10;
		int[] sensorIds = new int[10];
		for (int i = 0; i < 10; i++) {
			sensorIds[i] = Packet.byteArrayToInt_Little(data, offset);
			offset += 4;
		}
		offset += 4 * 10;
		for (int i = 0; i < count && i < nameBytesList.length; i++) {
			byte[] nameBytes = nameBytesList[i];
			String rawName;
			try {
				// All 12 bytes are decoded as UTF-8; padding and other symbols are then dropped by
				// filterAlphanumeric before the case-insensitive comparison with the uid.
				rawName = new String(nameBytes, 0, nameBytes.length, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				rawName = "";
			}
			String sensorName = filterAlphanumeric(rawName);
			if (sensorEntity.getUid().equalsIgnoreCase(sensorName)) {
				showLoadingDelayed(sensorName, sensorIds[i]);
				break;
			}
		}
	}

	private String filterAlphanumeric(String text) {
		// Keeps only ASCII letters and digits, one character at a time: "A1-b" followed by zero
		// padding becomes "A1b", and input without any gives "".
		String result = "";
		for (int i = 0; i < text.length(); i++) {
			String character = text.substring(i, i + 1);
			if (character.matches("[a-zA-Z0-9]{1}")) {
				result += text.substring(i, i + 1);
			}
		}
		return result;
	}

	void handleSetResponse(byte[] data) {
		// The first four bytes are a little-endian result where 0 is success. On success the
		// message follows the pending flags in the order delete, edit, save, and the timer list is
		// requested again; the flags stay set until that reply clears them. A nonzero result shows
		// the save-failed message whatever the action was.
		LogUtil.logVerbose(this, "set response data : " + Arrays.toString(data));
		byte[] resultBytes = new byte[4];
		System.arraycopy(data, 0, resultBytes, 0, 4);
		int result = Packet.byteArrayToInt_Little(resultBytes);
		requestInFlight = false;
		LogUtil.logInfo(this, "ret = " + result);
		if (result == 0) {
			if (pendingTimerDelete) {
				// pendingDeleteIndex must be a valid position here, since remove(int) removes by
				// index.
				timerList.remove(pendingDeleteIndex);
				pendingDeleteIndex = -1;
				showToast(getString(R.string.timer_delete_success));
			} else if (pendingTimerEdit) {
				showToast(getString(R.string.timer_edit_success));
			} else if (pendingTimerSave) {
				showToast(getString(R.string.timer_save_success));
			}
			camera.sendIOCtrl(0, 1598,
					SMsgAVIoctrlGetTimingPlugREQ.parseContent(sensorEntity.getUid()));
		} else {
			showToast(getString(R.string.timer_save_failed));
		}
	}

	final void handleTimerListResponse(byte[] data) throws UnsupportedEncodingException {
		// Rebuilds timerList from a little-endian count followed by 20-byte entries: id at 0, type
		// at 4, trigger time at 8 to 11, seven repeat bytes at 12 to 18 and a status byte at 19.
		LogUtil.logInfo(this, "get timer data : " + Arrays.toString(data));
		int offset = 0;
		byte[] countBytes = new byte[4];
		System.arraycopy(data, offset, countBytes, 0, countBytes.length);
		int count = Packet.byteArrayToInt_Little(countBytes);
		offset += 4;
		// The count is clamped to what the bytes can hold: a count of 5 with 64 bytes gives (64 -
		// 4) / 20 = 3 entries, and a negative count gives 0.
		count = Math.max(0, Math.min(count, (data.length - offset) / 20));
		byte[][] entryBytesList = new byte[count][20];
		timerList.clear();
		for (int i = 0; i < count; i++) {
			System.arraycopy(data, offset, entryBytesList[i], 0, entryBytesList[i].length);
			offset += 20;
		}
		for (int i = 0; i < count; i++) {
			byte[] entryBytes = entryBytesList[i];
			byte[] timerIdBytes = new byte[4];
			byte[] typeBytes = new byte[4];
			byte[] triggerTimeBytes = new byte[8];
			byte[] timeBytes = new byte[7];
			byte[] statusBytes = new byte[1];
			System.arraycopy(entryBytes, 0, timerIdBytes, 0, timerIdBytes.length);
			System.arraycopy(entryBytes, 4, typeBytes, 0, typeBytes.length);
			// Only four bytes of trigger time are copied into the eight-byte buffer, so its other
			// four bytes stay zero when byteArrayToLong reads it.
			System.arraycopy(entryBytes, 8, triggerTimeBytes, 0, 4);
			System.arraycopy(entryBytes, 12, timeBytes, 0, timeBytes.length);
			System.arraycopy(entryBytes, 19, statusBytes, 0, statusBytes.length);
			int timerId = Packet.byteArrayToInt_Little(timerIdBytes);
			int timerType = Packet.byteArrayToInt_Little(typeBytes);
			long triggerTime = Packet.byteArrayToLong(triggerTimeBytes, 0);
			// "[1, 0, ...]" becomes "[10...]", one digit per weekday between the brackets
			String weekString = Arrays.toString(timeBytes).replace(",", "").replace(" ", "");
			LogUtil.logInfo(this, "repeatString = " + weekString);
			weekString.trim();
			// Each repeat byte must be a single digit from 0 to 9 to give seven entries: [1, 0, 1,
			// 0, 1, 0, 0] yields seven days, a value of 10 adds an extra digit, and a negative
			// value leaves a "-" that Integer.valueOf rejects.
			int[] repeatDays = new int[weekString.length() - 2];
			int index = 0;
			for (int j = 1; j < weekString.length() - 1; j++) {
				repeatDays[index] = Integer.valueOf(weekString.substring(j, j + 1));
				index++;
			}
			// The status is the first character of the byte's decimal text, so 1 gives 1 and 12
			// would also give 1.
			int state = Integer.valueOf(Arrays.toString(statusBytes).replace(",", "").replace(" ", "").replace("[", "").replace("]", "").substring(0, 1));
			LogUtil.logDebug(this, "status = " + state);
			LogUtil.logDebug(this, "triggerTime = " + triggerTime);
			// A timer with at least one repeat day has its trigger time passed through
			// TimestampUtil.convertTimestamp before seconds are scaled to milliseconds; a timer
			// with no repeat day is only multiplied by 1000.
			boolean isValidTimestamp = false;
			for(int j = 0; j < repeatDays.length; j++){
				if (repeatDays[j] == 1) {
					isValidTimestamp = true;
					break;
				}
			}
			PlugTimer timer = isValidTimestamp ? new PlugTimer(timerId, timerType, TimestampUtil.convertTimestamp(triggerTime) * 1000L, repeatDays, state)
					: new PlugTimer(timerId, timerType, triggerTime * 1000L, repeatDays, state);
			timerList.add(timer);
		}
		timerAdapter.notifyDataSetChanged();
		LogUtil.logVerbose(this, "plugTimerList.size() = " + timerList.size());
		// After a save, edit or delete, the flags are cleared and the message from
		// handleSetResponse stays up; a plain reload dismisses the wait dialog instead.
		if (pendingTimerSave || pendingTimerDelete || pendingTimerEdit) {
			pendingTimerDelete = false;
			pendingTimerSave = false;
			pendingTimerEdit = false;
		} else {
			if (waitDialog != null) {
				waitDialog.dismiss();
			}
		}
		waitingTimerReload = false;
		if (count < 1) {
			// setChecked calls the checkbox's change listener only when the state actually
			// changes, so an already unchecked box triggers nothing.
			timerSwitchCheckBox.setChecked(false);
		}
	}

	/**
	 * Raw codec frames are ignored here.
	 */
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int frameSize, int frameNumber, byte[] frameInfo, boolean isKeyFrame, int codecId) {

	}

	@Override
	public void onSwitchChanged(boolean isOn, int position) {
		selectedTimerIndex = position;
		PlugTimer timer = timerList.get(position);
		pendingTimerEdit = true;
		requestInFlight = false;
		int isEnable = isOn ? 1 : 0;
		LogUtil.logInfo(this, "timer.getTriggerTime() = " + timer.getTriggerTime());
		this.camera.sendIOCtrl(0, 1600,
				SMsgAVIoctrlSetTimingPlugREQ.parseContent(sensorEntity.getUid(), timer.getIndex(), timer.getType(), timer.getTriggerTime() / 1000L,
						DateTimeUtil.concatDigits(timer.getRepeatDays()),isEnable+""));
		showWaitDialog(getString(R.string.setting_timer_please_wait), 100000,false);
	}

	@Override
	public void onRowClick(int position) {
		LogUtil.logDebug(this, "position = " + position);
		ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.confirm_dialog_hint), getString(R.string.dialog_ok), getText(R.string.dialog_cancel).toString());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setListener(new SensorTimerDeleteListener(this, position));
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (SensorSettingActivity.this.camera != null) {
			SensorSettingActivity.this.camera.unregisterIOTCListener(this);
		}
	}

	@Override
	public void onSpinnerSelected(int position, int index) {
		selectedTimerIndex = position;
		PlugTimer timer = timerList.get(position);
		pendingTimerEdit = true;
		requestInFlight = false;
		int timerType = 0;
		if (index == 0) {
			timerType = 1;
		} else if (index == 1) {
			timerType = 0;
		} else if (index == 2) {
			timerType = 0;
		}
		camera.sendIOCtrl(0, 1600,
				SMsgAVIoctrlSetTimingPlugREQ.parseContent(sensorEntity.getUid(), timer.getIndex(), timerType, timer.getTriggerTime() / 1000L,
						DateTimeUtil.concatDigits(timer.getRepeatDays()), timer.getStatus()+""));
		showWaitDialog(getString(R.string.setting_timer_please_wait), 100000,
				false);
	}
}
