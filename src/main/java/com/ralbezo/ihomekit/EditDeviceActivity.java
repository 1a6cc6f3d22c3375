package com.ralbezo.ihomekit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;
import com.ralbezo.ihomekit.util.ColorTextAdapter;
import com.ralbezo.ihomekit.util.NumberUtil;
import com.ralbezo.ihomekit.util.SingleItemTextAdapter;
import com.ralbezo.ihomekit.util.TextChoiceAdapter;
import com.ralbezo.ihomekit.util.TimestampUtil;
import com.ralbezo.ihomekit.view.ClickControlledSpinner;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The camera's edit screen: its name, its Wi-Fi, its clock and time zone, the temperature and
 * humidity alarms and the sound level of the models that have them, and the alarm switches. The
 * camera and its record are found in the main screen's or the multi-view's lists by the extras
 * dev_uid and dev_uuid;
 * the camera's replies go to ioctrlHandler (EditDeviceHandler), which fills the screen.
 */
public class EditDeviceActivity extends Activity implements IRegisterIOTCListener {
	/** Temperatures offered for the limits, in whole degrees Celsius. */
	private static final int TEMP_LOWEST = -10, TEMP_COUNT = 61;
	/** Humidities offered for the limits, in percent. */
	private static final int HUMIDITY_STEP = 5, HUMIDITY_COUNT = 21;

	/**
	 * Static, so the screens share one slot: a new dialog dismisses the one before, and onDestroy
	 * clears it.
	 */
	static LoadingDialog progressDialog;
	/**
	 * Static and cleared in onCreate. The positions chosen in the Wi-Fi dialogs index into this
	 * list.
	 */
	static List<AVIOCTRLDEFs.SWifiAp> wifiApList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	/** Unit of the temperatures: 0 Celsius, 1 Fahrenheit (the live view reads it as COFSwitch/position). */
	static int savedPosition;
	/** The humidity limits of the last 1152 reply. */
	static int startTime, endTime;
	public static boolean tempEnabled, humidityEnabled;

	MyCamera camera;
	DeviceInfo deviceInfo;
	Bundle savedBundle = new Bundle();
	Handler ioctrlHandler = new EditDeviceHandler(this);
	Handler uiHandler = new TemperatureUnitMenuHandler(this);
	Thread syncThread;
	PopupMenu popupMenu;

	/**
	 * dismissProgress needs both loading and ready before it closes the reading dialog.
	 */
	boolean ringOn, linkOn, alarmOn, loading, ready, timeReady, wifiReady;
	/** The next 1152 reply is shown. */
	boolean enabled = true;
	/** Written by the Wi-Fi watchdog thread and the handler. */
	volatile boolean initialized, scanning;
	/**
	 * timeZoneIndex -1 means no zone is chosen. formatLocalTime then adds no zone offset.
	 */
	int daylightSaving, timeZoneIndex = -1, timeZoneHours, soundLevel, sensorIndex, pairIndex;
	long lastTimeMillis;
	/** When the camera last answered. */
	volatile long lastTimestamp;
	float maxTempValue, minTempValue;
	/** The camera's model (reply 817). */
	String userName;
	byte[] timeZoneBytes;
	String[] timeZoneOffsets, timeZoneNames, timeZoneSigns;
	AlarmConfig alarmState;

	View ringSwitch, linkSwitch, alarmSwitch, timePickerButton, timeZoneSetButton, wifiScanButton,
			tempSettingsLayout, timeLayout, timeIcon;
	TextView wifiStatusText, wifiTitle, timeZoneText, renameField;
	Spinner startTimeSpinner, endTimeSpinner, minTempSpinner, maxTempSpinner;
	ClickControlledSpinner tempSpinner;
	private View tempSwitch, humiditySwitch;
	private Spinner humiditySpinner, volumeSpinner;
	/**
	 * Index 0 holds °C and index 1 holds °F, matching the unit positions kept in savedPosition.
	 */
	private final String[] currentTemp = { "", "" };
	private final String[] currentHumidity = { "" };
	private final String[] tempItems = new String[TEMP_COUNT];
	private final String[] humidityItems = new String[HUMIDITY_COUNT];
	private BaseAdapter currentTempAdapter, currentHumidityAdapter, tempLimitAdapter, humidityLimitAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_device);

		// The openers pass dev_uid; all but the multi view also pass dev_uuid.
		Bundle extras = getIntent().getExtras();
		savedBundle.putAll(extras);
		String uuid = extras.getString("dev_uuid");
		String uid = extras.getString("dev_uid");
		// The multi-view's cameras, and the live views opened from its slots, are in its own lists.
		List<MyCamera> cameras = new ArrayList<MyCamera>(SingleMainActivity.cameras);
		cameras.addAll(MultiViewActivity.cameraList);
		List<DeviceInfo> records = new ArrayList<DeviceInfo>(SingleMainActivity.records);
		records.addAll(MultiViewActivity.deviceList);
		for (MyCamera c : cameras) {
			// dev_uid must be present. A missing dev_uuid matches any camera with the same UID,
			// ignoring case.
			if (uid.equalsIgnoreCase(c.getUID()) && (uuid == null || uuid.equalsIgnoreCase(c.getUUID()))) {
				camera = c;
				break;
			}
		}
		for (DeviceInfo d : records) {
			if (uid.equalsIgnoreCase(d.uid) && (uuid == null || uuid.equalsIgnoreCase(d.uuid))) {
				deviceInfo = d;
				break;
			}
		}

		renameField = (TextView) findViewById(R.id.edtNickName);
		wifiStatusText = (TextView) findViewById(R.id.txtWiFiSSID);
		wifiTitle = (TextView) findViewById(R.id.txtWiFiStatus);
		wifiScanButton = findViewById(R.id.btnManageWiFiNetworks);
		timeZoneText = (TextView) findViewById(R.id.time_text);
		timeZoneSetButton = findViewById(R.id.ib_local_clock);
		timePickerButton = findViewById(R.id.switch_Daylight_Saving_Time);
		timeLayout = findViewById(R.id.ll_xly);
		timeIcon = findViewById(R.id.split_line);
		ringSwitch = findViewById(R.id.switchRing);
		linkSwitch = findViewById(R.id.switchLink);
		alarmSwitch = findViewById(R.id.switchAlarm);
		tempSettingsLayout = findViewById(R.id.panelTHSetting);
		tempSwitch = findViewById(R.id.switchTemperature);
		tempSpinner = (ClickControlledSpinner) findViewById(R.id.sp_CurrentTemperature);
		maxTempSpinner = (Spinner) findViewById(R.id.sp_MaxinumTemperature);
		minTempSpinner = (Spinner) findViewById(R.id.sp_MininumTemperature);
		humiditySwitch = findViewById(R.id.switchHumidity);
		humiditySpinner = (Spinner) findViewById(R.id.sp_CurrentHumidity);
		endTimeSpinner = (Spinner) findViewById(R.id.sp_MaxinumHumidity);
		startTimeSpinner = (Spinner) findViewById(R.id.sp_MininumHumidity);
		volumeSpinner = (Spinner) findViewById(R.id.spSoundDetection);

		findViewById(R.id.btnOK).setOnClickListener(new EnableOnClickListener(this));
		findViewById(R.id.btnCancel).setOnClickListener(new DisableOnClickListener(this));
		findViewById(R.id.panelTimeZone).setOnClickListener(new TimeZoneClickListener(this));
		findViewById(R.id.btn_reboot_camera).setOnClickListener(new ShowConfirmDialogListener(this));
		wifiScanButton.setOnClickListener(new WifiListClickListener(this));
		timeZoneSetButton.setOnClickListener(new SyncTimeClickListener(this));
		timePickerButton.setOnClickListener(new StateToggleListener(this));
		ringSwitch.setOnClickListener(new ArToggleListener(this));
		linkSwitch.setOnClickListener(new AsToggleListener(this));
		alarmSwitch.setOnClickListener(new AtToggleListener(this));
		tempSwitch.setOnClickListener(new ToggleClickListener(this));
		humiditySwitch.setOnClickListener(new ModeToggleListener(this));

		// The Wi-Fi list and the time come first; the scan button waits for the list (833).
		wifiScanButton.setEnabled(false);
		timeZoneSetButton.setEnabled(false);
		tempSettingsLayout.setVisibility(View.GONE);
		// The list is static, so access points from an earlier screen are dropped here.
		wifiApList.clear();
		loadTimeZones();
		if (deviceInfo != null) {
			renameField.setText(deviceInfo.nickName);
		}

		if (camera != null) {
			camera.registerIOTCListener(this);
			// The silence clock starts before the requests go out.
			lastTimestamp = System.currentTimeMillis();
			// The reading dialog lasts 30 s and can be cancelled.
			showProgress(getText(R.string.msg_reading), 30000, true);
			camera.sendIOCtrl(0, 832, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
			camera.sendIOCtrl(0, 1137, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			camera.sendIOCtrl(0, 1113, AVIOCTRLDEFs.SMsgAVIoctrlGetDevUTCTimeReq.parseContent(0));
			camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ,
					AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
			camera.sendIOCtrl(0, 1105, AVIOCTRLDEFs.SMsgAVIoctrlCamGetNameReq.parseContent(0));
			camera.sendIOCtrl(0, 1056, AVIOCTRLDEFs.SMsgAVIoctrlGetGuardReq.parseContent(0));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the Wi-Fi watchdog, which loops until initialized is set.
		initialized = true;
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is a cancel: it never saves.
			saveSettings(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Save renames the camera (1107) and its row, keeps the temperature unit for the live view,
	 * then closes with RESULT_OK and savedBundle once the progress dialog has shown; cancel closes
	 * with RESULT_CANCELED.
	 */
	void saveSettings(boolean isSave) {
		if (isSave) {
			String name = renameField.getText().toString().trim();
			// An empty or blank name skips the rename. The unit is still kept and the save dialog
			// still shown.
			if (camera != null && deviceInfo != null && name.length() > 0) {
				camera.sendIOCtrl(0, 1107, AVIOCTRLDEFs.SMsgAVIoctrlCamRenameReq.parseContent(name));
				camera.setName(name);
				deviceInfo.nickName = name;
				new DatabaseHelper(this).updateDevice(deviceInfo.dbId, deviceInfo.uid, name, "", "",
						deviceInfo.viewAccount, deviceInfo.viewPassword, deviceInfo.eventNotification,
						deviceInfo.channel, deviceInfo.videoQuality);
				savedBundle.putString("dev_nickname", name);
			}
			// commit writes at once, so the live view reads the new unit.
			getSharedPreferences("COFSwitch", 0).edit().putInt("position", savedPosition).commit();
			wifiReady = true;
			// A 2 s dialog that cannot be cancelled.
			showProgress(getText(R.string.msg_saving), 2000, false);
		} else {
			setResult(RESULT_CANCELED);
			finish();
			// Called after finish so the closing uses the zoom animation.
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		}
	}

	public void showProgress(CharSequence message, int duration, boolean cancelable) {
		// Only one dialog is held, so the old one is dismissed first.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// The dialog is built on the UI thread whatever thread calls this.
		runOnUiThread(new ShowProgressDialogRunnable(this, message, duration, cancelable));
	}

	/** Closes the reading dialog once both the time (loading) and the Wi-Fi list (ready) came. */
	void dismissProgress() {
		if (loading && ready && progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// ---- Wi-Fi

	/** Offers the access points of the last list (833). */
	void showWifiList() {
		// Names follow list order, so the position chosen in the dialog is an index into
		// wifiApList.
		String[] names = new String[wifiApList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = bytesToString(wifiApList.get(i).ssid);
		}
		new AlertDialog.Builder(this).setTitle(getText(R.string.dialog_ManagWiFiNetworks))
				.setItems(names, new WifiApChoiceListener(this)).show();
	}

	/** Asks the password of the chosen access point. */
	void askWifiPassword(int index) {
		EditText password = new EditText(this);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(this).setTitle(bytesToString(wifiApList.get(index).ssid))
				.setMessage(getText(R.string.txtWiFiPasssword)).setView(password)
				.setPositiveButton(getText(R.string.ok), new WifiPasswordListener(this, index, password))
				.setNegativeButton(getText(R.string.cancel), null).show();
	}

	/**
	 * Sets the camera's Wi-Fi (834). The camera then changes network: its reply (835) asks the
	 * list again after 30 s, and the watchdog asks it when the camera stays silent.
	 */
	void setWifi(int index, String password) {
		AVIOCTRLDEFs.SWifiAp ap = wifiApList.get(index);
		camera.sendIOCtrl(0, 834, AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(ap.ssid,
				password.getBytes(), ap.mode, ap.enctype));
		wifiStatusText.setText(bytesToString(ap.ssid));
		wifiTitle.setText(getText(R.string.tips_wifi_connecting));
		scanning = false;
		lastTimestamp = System.currentTimeMillis();
		// Only one watchdog per screen. Later Wi-Fi changes reuse it.
		if (syncThread == null) {
			syncThread = new ConnectionWatchdogThread(this);
			syncThread.start();
		}
	}

	// ---- time

	/** Reads the zones from the asset Hesdo.csv: "<DST flag><GMT±h>,<label>,<x>", x "--" skipped. */
	private void loadTimeZones() {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("Hesdo.csv")));
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line needs at least three comma-separated fields.
				String[] tokens = line.split(",");
				if (!tokens[2].equals("--")) {
					rows.add(tokens);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		timeZoneOffsets = new String[rows.size()];
		timeZoneNames = new String[rows.size()];
		timeZoneSigns = new String[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			// Example: the token "1GMT+8" gives offset "GMT+8", sign "1", and name "1GMT+8".
			timeZoneOffsets[i] = rows.get(i)[0].substring(1);
			timeZoneSigns[i] = rows.get(i)[0].substring(0, 1);
			timeZoneNames[i] = rows.get(i)[0];
		}
	}

	/** Chooses the zone whose hours are the phone's own offset. */
	void selectCurrentZone() {
		// getRawOffset leaves out daylight saving, and integer division truncates: +5:30 gives 5,
		// and -3:30 gives -3.
		int hours = TimeZone.getDefault().getRawOffset() / 3600000;
		for (int i = 0; i < timeZoneNames.length; i++) {
			// The first zone with the same hours wins. applyTimeZoneOffset also overwrites
			// timeZoneBytes.
			toFahrenheit(this, timeZoneNames[i]);
			if (timeZoneHours == hours) {
				timeZoneIndex = i;
				break;
			}
		}
	}

	/**
	 * Keeps the zone's first line as the bytes for the camera and reads its hours after the sign,
	 * from character 3 on: "GMT+8" gives 8, "GMT-5" gives -5, no sign gives 0.
	 */
	void applyTimeZoneOffset(String zone) {
		String first = zone.split("\\n")[0];
		timeZoneBytes = first.getBytes();
		// The line needs at least three characters. Everything after the sign must be a whole
		// number, or parseInt throws.
		String rest = first.substring(3);
		if (rest.indexOf("+") != -1) {
			timeZoneHours = Integer.parseInt(rest.substring(rest.indexOf("+") + 1));
		} else if (rest.indexOf("-") != -1) {
			timeZoneHours = -Integer.parseInt(rest.substring(rest.indexOf("-") + 1));
		} else {
			timeZoneHours = 0;
		}
	}

	/** Reads a zone's hours into timeZoneHours (the name is the first commit's). */
	static void toFahrenheit(Activity activity, String zone) {
		((EditDeviceActivity) activity).applyTimeZoneOffset(zone);
	}

	/** The camera's time in its zone, plus an hour with daylight saving, as yyyy/MM/dd HH:mm:ss. */
	static String formatLocalTime(Activity activity, long millis, boolean dst) {
		EditDeviceActivity a = (EditDeviceActivity) activity;
		// With no zone chosen, the time is shown as UTC.
		if (a.timeZoneIndex != -1) {
			// This also overwrites timeZoneBytes and timeZoneHours.
			a.applyTimeZoneOffset(a.timeZoneOffsets[a.timeZoneIndex]);
			// Example: 0 ms in GMT+8 with daylight saving gives 1970/01/01 09:00:00.
			millis += a.timeZoneHours * 3600000L;
		}
		if (dst) {
			millis += 3600000L;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// The offset is already added, so formatting in UTC keeps the phone's zone from shifting
		// it again.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}

	// ---- temperature, humidity and sound level (models where DeviceModelUtil.isSupportedDevice)

	/** Takes the unit kept for the live view and shows the switches of both alarms. */
	void updateTempDisplay() {
		// With nothing kept, the unit is 0, Celsius.
		savedPosition = getSharedPreferences("COFSwitch", 0).getInt("position", 0);
		tempSwitch.setBackgroundResource(tempEnabled ? R.drawable.ico_online : R.drawable.ico_offline);
		humiditySwitch.setBackgroundResource(humidityEnabled ? R.drawable.ico_online : R.drawable.ico_offline);
	}

	void setupSpinners() {
		fillTempItems(savedPosition);
		for (int i = 0; i < HUMIDITY_COUNT; i++) {
			humidityItems[i] = i * HUMIDITY_STEP + " %";
		}
		currentTempAdapter = new TextChoiceAdapter(currentTemp, this);
		tempSpinner.setAdapter(currentTempAdapter);
		// The unit doubles as the position in currentTemp.
		tempSpinner.setSelection(savedPosition);
		tempSpinner.setOnItemSelectedListener(new ModeSpinnerListener(this));
		tempSpinner.setOnClickMyListener(new ActivityCallback(this));
		tempLimitAdapter = new TextChoiceAdapter(tempItems, this);
		minTempSpinner.setAdapter(tempLimitAdapter);
		// Both limits share one adapter, so fillTempItems relabels both at once.
		maxTempSpinner.setAdapter(tempLimitAdapter);
		minTempSpinner.setOnItemSelectedListener(new MinTempSelectListener(this));
		maxTempSpinner.setOnItemSelectedListener(new MaxTempSelectListener(this));
		currentHumidityAdapter = new SingleItemTextAdapter(currentHumidity, this);
		humiditySpinner.setAdapter(currentHumidityAdapter);
		humidityLimitAdapter = new ColorTextAdapter(humidityItems, this);
		startTimeSpinner.setAdapter(humidityLimitAdapter);
		endTimeSpinner.setAdapter(humidityLimitAdapter);
		startTimeSpinner.setOnItemSelectedListener(new MaxTempGuardListener(this));
		endTimeSpinner.setOnItemSelectedListener(new MinTempGuardListener(this));
		ArrayAdapter<CharSequence> volumes = ArrayAdapter.createFromResource(this, R.array.sound_level_array,
				android.R.layout.simple_spinner_item);
		volumes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		volumeSpinner.setAdapter(volumes);
	}

	private void fillTempItems(int unit) {
		for (int i = 0; i < TEMP_COUNT; i++) {
			int celsius = TEMP_LOWEST + i;
			// Example: i 0 gives "-10 °C" or "14.0 °F", and i 60 gives "50 °C" or "122.0 °F".
			tempItems[i] = unit == 0 ? celsius + " °C" : NumberUtil.roundToTenth(32D + 1.8D * celsius) + " °F";
		}
	}

	/** Shows the current temperature in both units; the unit spinner chooses one. */
	static void updateTemperature(Activity activity, float celsius) {
		EditDeviceActivity a = (EditDeviceActivity) activity;
		a.currentTemp[0] = NumberUtil.roundToTenth(celsius) + " °C";
		a.currentTemp[1] = NumberUtil.roundToTenth(32D + 1.8D * celsius) + " °F";
		a.currentTempAdapter.notifyDataSetChanged();
	}

	/** The temperature alarm is on when the sensor index is 1, the humidity alarm when the pair index is. */
	void applyModes(int sensor, int pair) {
		tempEnabled = sensor == 1;
		humidityEnabled = pair == 1;
		if (tempEnabled) {
			enableTempControls();
		} else {
			disableTempControls();
		}
		if (humidityEnabled) {
			enableHumidityControls();
		} else {
			disableHumidityControls();
		}
	}

	void updateHumidity(int humidity, int low, int high) {
		currentHumidity[0] = humidity + " %";
		currentHumidityAdapter.notifyDataSetChanged();
		// The highest first: each limit is checked against the other as it is set.
		endTimeSpinner.setSelection(humidityPosition(high));
		startTimeSpinner.setSelection(humidityPosition(low));
	}

	void applyTempValues() {
		maxTempSpinner.setSelection(tempPosition(maxTempValue));
		minTempSpinner.setSelection(tempPosition(minTempValue));
	}

	private static int tempPosition(float celsius) {
		// Example: 25.4 °C rounds to 25, which is position 35. Anything below -10 maps to 0, and
		// anything above 50 maps to 60.
		return Math.max(0, Math.min(TEMP_COUNT - 1, Math.round(celsius) - TEMP_LOWEST));
	}

	private static int humidityPosition(int humidity) {
		// Example: 47 gives position 9 ("45 %"). Over 100 gives 20, and negative values give 0.
		return Math.max(0, Math.min(HUMIDITY_COUNT - 1, humidity / HUMIDITY_STEP));
	}

	void updateVolumeSpinner() {
		// A level outside the list leaves the current selection as it is.
		if (soundLevel >= 0 && soundLevel < volumeSpinner.getCount()) {
			volumeSpinner.setSelection(soundLevel);
		}
	}

	/** Shows the alarm switches of the guard settings (1057): sound, alarm link and alarm output. */
	void updateDeviceState() {
		ringOn = alarmState.soundEnabled;
		linkOn = alarmState.armed;
		alarmOn = alarmState.alarmEnabled;
		ringSwitch.setBackgroundResource(ringOn ? R.drawable.ico_online : R.drawable.ico_offline);
		linkSwitch.setBackgroundResource(linkOn ? R.drawable.ico_online : R.drawable.ico_offline);
		alarmSwitch.setBackgroundResource(alarmOn ? R.drawable.ico_online : R.drawable.ico_offline);
	}

	void enableTempControls() {
		setTempControls(true);
	}

	void disableTempControls() {
		setTempControls(false);
	}

	private void setTempControls(boolean on) {
		tempSwitch.setBackgroundResource(on ? R.drawable.ico_online : R.drawable.ico_offline);
		minTempSpinner.setEnabled(on);
		maxTempSpinner.setEnabled(on);
		tempLimitAdapter.notifyDataSetChanged();
		currentTempAdapter.notifyDataSetChanged();
	}

	void enableHumidityControls() {
		setHumidityControls(true);
	}

	void disableHumidityControls() {
		setHumidityControls(false);
	}

	private void setHumidityControls(boolean on) {
		humiditySwitch.setBackgroundResource(on ? R.drawable.ico_online : R.drawable.ico_offline);
		startTimeSpinner.setEnabled(on);
		endTimeSpinner.setEnabled(on);
		humidityLimitAdapter.notifyDataSetChanged();
		currentHumidityAdapter.notifyDataSetChanged();
	}

	/** Shows the limits in Celsius at the positions kept by the limit listeners. */
	void restoreCelsiusSettings() {
		restoreTempSettings(0);
	}

	void restoreFahrenheitSettings() {
		restoreTempSettings(1);
	}

	private void restoreTempSettings(int unit) {
		fillTempItems(unit);
		tempLimitAdapter.notifyDataSetChanged();
		// The kept position wins. Without one, the current selection stays.
		maxTempSpinner.setSelection(getSharedPreferences("maxTemPreferences", 0)
				.getInt("maxTResultPosition", maxTempSpinner.getSelectedItemPosition()));
		minTempSpinner.setSelection(getSharedPreferences("minTResultPreferences", 0)
				.getInt("minTResultPosition", minTempSpinner.getSelectedItemPosition()));
	}

	/** A limit's text in Celsius: "25 °C" gives 25, "77.0 °F" gives 25. */
	float parseCelsius(String text) {
		// The number must be followed by a space. Example: "77.0 °F" gives (77 - 32) / 1.8 = 25.
		float value = Float.parseFloat(text.substring(0, text.indexOf(' ')));
		return text.endsWith("F") ? (value - 32F) / 1.8F : value;
	}

	/** A humidity's text in percent: "45 %" gives 45. */
	int parseHumidity(String text) {
		return Integer.parseInt(text.substring(0, text.indexOf(' ')));
	}

	// ---- bytes of the replies

	static String bytesToString(byte[] bytes) {
		return NumberUtil.bytesToString(bytes);
	}

	/** The first 8 bytes, little-endian. */
	static long bytesToLong(byte[] bytes) {
		return TimestampUtil.bytesToLong(bytes);
	}

	/** 4 bytes little-endian as an IEEE-754 float. */
	static float bytesToFloat(byte[] bytes, int offset) {
		// The 4 bytes from offset must lie inside the array.
		return Float.intBitsToFloat(Packet.byteArrayToInt_Little(bytes, offset));
	}

	// ---- camera callbacks

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Replies from any other camera this listener hears are dropped.
		if (this.camera != camera) {
			return;
		}
		// Any reply counts as the camera answering, which resets the silence clock.
		lastTimestamp = System.currentTimeMillis();
		Bundle bundle = new Bundle();
		bundle.putInt("sessionChannel", avChannel);
		bundle.putByteArray("data", data);
		// Handed to the main thread. The handler reads the keys "sessionChannel" and "data".
		Message message = ioctrlHandler.obtainMessage();
		message.what = avIOCtrlMsgType;
		message.setData(bundle);
		ioctrlHandler.sendMessage(message);
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
			int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
			int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}
}
