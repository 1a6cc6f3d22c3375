/*
 * Screen that collects a name and a coded identifier for a new sensor on a main device, checks
 * them, and asks that device to register the sensor. The code can be typed, scanned through
 * qr_codeActivity or picked from SensorListActivity; onActivityResult and applySensorType copy it
 * into the code field and show the matching type label. The save button checks the code's
 * checksum, type, per-type count limits and duplicate names before sending the add request through
 * the camera matched in onCreate. Device replies go from receiveIOCtrlData to a handler, and
 * showToast manages the one shared progress dialog.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.qr_codeActivity;
import com.ralbezo.ihomekit.senson2.entity.SensorDevice;
import com.ralbezo.ihomekit.ralbezo.ContentsDeviceActivity;
import com.ralbezo.ihomekit.ralbezo.LoadingDialog;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.TextWatcherInstaller;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.List;

public class AddSensorActivity extends Activity implements
		View.OnClickListener, IRegisterIOTCListener{

	private String devUuid, devUid, connStatus;

	private int cameraChannel;

	private MyCamera camera = null;// 表示主设备，用户添加、删除等直接与主设备相关的请求,都使用此设备
	/**
	 * Record matched in onCreate by UID and UUID; it stays null if nothing matches, and the sensor
	 * list button reads it without a check.
	 */
	private DeviceInfo cameraInfo = null;

	ImageView clearNameButton, clearCodeButton, sensorListButton,
			qrButton;
	EditText nameInput, codeInput;
	LinearLayout sensitivityLayout;
	TextView typeText;

	/**
	 * Static, so each showToast call can dismiss whatever dialog is still on screen before showing
	 * a new one.
	 */
	public static LoadingDialog dialog;
	/**
	 * Reset to false on each rejected save in onClick.
	 */
	static Boolean busy = false;

	private final int requestQrScan = 8888;

	Intent pendingIntent;

	/**
	 * requestIrSensor and requestSensorId are compared in onActivityResult with the result code
	 * that the started screen returns.
	 */
	final int requestSensorList = 291;
	final int requestCode302 = 302;
	final int requestSensorId = 318;
	final int requestIrSensor = 94;
	final int requestCode174 = 174;

	String sensorIdTest;

	/**
	 * Set from the sensor_type extra; onClick declares a local String with the same name that
	 * hides this field.
	 */
	int sensorType;
	private int sensitivity;
	/**
	 * Position in the IR sensitivity list. It starts at 3, which the save path maps to sensitivity
	 * 7.
	 */
	private int sensitivityIndex = 3;
	TextView irSensitivityText;

	Handler handler = new AddSensorHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置标题栏自定标题及按钮
		ActionBar actionBar = getActionBar();
		// The custom title layout is installed first, so its title and buttons can be looked up
		// here before setContentView; both buttons send their clicks to onClick.
		actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.sensor_actionbar_layout);
		TextView title = (TextView) findViewById(R.id.sensor_act_title);
		title.setText(getText(R.string.sensor_act_add_sensor_title).toString());
		ImageView backButton = (ImageView) findViewById(R.id.sensor_act_left_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.sensor_titel_back_selector);
		backButton.setOnClickListener(this);
		ImageView rightBtn = (ImageView) findViewById(R.id.sensor_act_right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.sensor_titel_save_selector);
		rightBtn.setOnClickListener(this);

		setContentView(R.layout.add_sensor);

		LogUtil.logPackageName(this);

		// Extras must be present and carry dev_uid and dev_uuid, since both are dereferenced in
		// the matching loops below.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		devUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		connStatus = bundle.getString("conn_status");
		cameraChannel = bundle.getInt("camera_channel");

		// Takes the first shared camera whose UID and UUID both match, ignoring case, and
		// registers this screen for its callbacks; onDestroy unregisters it. If none matches,
		// camera stays null and saving sends nothing.
		for (MyCamera c : SingleMainActivity.cameras) {
			if (devUid.equalsIgnoreCase(c.getUID())
					&& devUuid.equalsIgnoreCase(c.getUUID())) {
				camera = c;
				camera.registerIOTCListener(this);
				break;
			}
		}
		for (DeviceInfo device : SingleMainActivity.records) {
			if (devUid.equalsIgnoreCase(device.uid)
					&& devUuid.equalsIgnoreCase(device.uuid)) {
				cameraInfo = device;
				break;
			}
		}

		// bindViews must run first, because startAnimations attaches listeners to the views it
		// finds.
		bindViews();
		startAnimations();

	}

	@Override
	protected void onDestroy() {
		LogUtil.logDebug(this, "onDestroy()");
		// 释放主设备
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}

		super.onDestroy();
	}

	private void bindViews() {
		// 绑定清除按钮
		clearNameButton = (ImageView) findViewById(R.id.clear_name_button);
		clearCodeButton = (ImageView) findViewById(R.id.clear_code_button);

		// 绑定二维码按钮
		qrButton = (ImageView) findViewById(R.id.qr_button);

		// 绑定传感器列表按钮
		sensorListButton = (ImageView) findViewById(R.id.sensorlist_button);

		sensitivityLayout = (LinearLayout) findViewById(R.id.sensitivity_content);

		// 绑定产品名称输入框
		nameInput = (EditText) findViewById(R.id.device_name);

		TextWatcherInstaller.addLengthLimit(this, nameInput,
				18, false);

		codeInput = (EditText) findViewById(R.id.device_code);

		// 绑定类型输入栏
		typeText = (TextView) findViewById(R.id.device_type);

		// setFilters replaces the field's whole filter array with this single filter.
		nameInput.setFilters(new InputFilter[] { new SensorMatchNameFilter(this) });

		irSensitivityText = (TextView) findViewById(R.id.ir_sensitivity_list);

	}

	/**
	 * onClick passes the sensor code here. It returns true when any stored sensor's uid equals the
	 * argument, ignoring case, and false when the store is empty.
	 */
	private boolean isNameUsed(String address) {
		List<SensorDevice> sensors = ContentsDeviceActivity.sensorManager
				.loadAll();
		for (SensorDevice sensor : sensors) {
			if (sensor.getUid().equalsIgnoreCase(address))
				return true;
		}
		return false;
	}

	/**
	 * Exact, case-sensitive match against every name SensorActivity reports; onClick passes the
	 * typed sensor name.
	 */
	private boolean isIdInList(String sensorID) {
		List<String> sensorNames = SensorActivity.getAllSensorNames();
		for (String name : sensorNames) {
			if (sensorID.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The backgrounds of qrButton and sensorListButton must be AnimationDrawable, or these casts
	 * throw.
	 */
	private void startAnimations() {
		// 设置监听
		clearNameButton.setOnClickListener(this);
		clearCodeButton.setOnClickListener(this);
		qrButton.setOnClickListener(this);
		sensorListButton.setOnClickListener(this);
		sensitivityLayout.setOnClickListener(this);

		((AnimationDrawable) qrButton.getBackground()).start();
		((AnimationDrawable) sensorListButton.getBackground()).start();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {

		case R.id.sensor_act_right_btn: {
			// Both inputs are trimmed at the ends only, so spaces inside id remain.
			String sensorName = nameInput.getText().toString().trim();
			String id = codeInput.getText().toString().trim();
			LogUtil.logVerbose(this, "sensorName = " + sensorName);
			String sensorType = "";
			// The type prefix is the first two characters after all whitespace is removed, e.g.
			// code 0A1234561F gives 0A; codes of two characters or fewer leave it empty.
			if (id.length() > 2) {
				sensorType = codeInput.getText().toString().trim()
						.replaceAll("\\s+", "").substring(0, 2);
			}

			// Rejects codes with fewer than two non-space characters before any other check runs.
			if (codeInput.getText().toString().trim().replaceAll("\\s+", "")
					.length() < 2) {
				busy = false;
				showToast(getText(R.string.sensor_mag_input_qr_code), 2000,
						false);
				break;
			}

			// Checks run in this order: empty name, code already stored, then name already in
			// SensorActivity's list; each shows a warning and stops.
			if (sensorName.length() == 0 || sensorName == null) {
				busy = false;
				SingleMainActivity.showAlertDialog(this,
						getText(R.string.dialog_warn),
						getText(R.string.sensor_mag_not_input_name),
						getText(R.string.dialog_ok));
				break;
			} else if (isNameUsed(id)) {
				busy = false;
				SingleMainActivity.showAlertDialog(this,
						getText(R.string.dialog_warn),
						getText(R.string.sensor_mag_name_is_used),
						getText(R.string.dialog_ok));
				break;
			} else if (isIdInList(sensorName)) {
				busy = false;
				SingleMainActivity.showAlertDialog(this,
						getText(R.string.dialog_warn),
						getText(R.string.sensor_mag_sensor_id_exist),
						getText(R.string.dialog_ok));
				break;
			} else {
				// Only 9- or 10-character codes pass; the last one or two characters are read as a
				// checksum.
				if (id.length() != 9 && id.length() != 10) {
					busy = false;
					showToast(getText(R.string.sensor_mag_input_qr_code), 2000,
							false);
					break;
				}
				int res1 = 0;
				int res2 = 0;
				// The checksum must equal the sum of the first eight hex digits. Example:
				// 0A1234561F sums 0+10+1+2+3+4+5+6 = 31, and its last two digits 1F parse to 31,
				// so it passes. A 9-character code can only match sums up to 15.
				try {
					if (id.length() == 9) {
						res2 = Integer.parseInt(
								id.substring(8, 9), 16);
					} else {
						res2 = Integer.parseInt(
								id.substring(8, 10), 16);
					}
					
					res1 = Integer.parseInt(
							id.substring(0, 1), 16)
							+ Integer.parseInt(
									id.substring(1, 2), 16)
							+ Integer.parseInt(
									id.substring(2, 3), 16)
							+ Integer.parseInt(
									id.substring(3, 4), 16)
							+ Integer.parseInt(
									id.substring(4, 5), 16)
							+ Integer.parseInt(
									id.substring(5, 6), 16)
							+ Integer.parseInt(
									id.substring(6, 7), 16)
							+ Integer.parseInt(
									id.substring(7, 8), 16);
					LogUtil.logDebug("AddSensorActivity",
							"--->>res1:" + res1 + ";res2:" + res2);

				} catch (NumberFormatException e) {
					busy = false;
					showToast(getText(R.string.sensor_mag_input_qr_code), 2000,
							false);
					e.printStackTrace();
					break;
				}

				if (res1 != res2) {
					busy = false;
					showToast(getText(R.string.sensor_mag_input_qr_code), 2000,
							false);
					break;
				}
				int index = Integer.parseInt(id.replaceAll("\\s+",
						"").substring(6, 8), 16) & 0xFF;

				String prefixedId = "32"
						+ id.replaceAll("\\s+", "").substring(
								0, 6);

				// Each known type prefix fixes the index sent to the device and unknown prefixes
				// are rejected. For 01, 06, 09, 0A and 3C, a SensorActivity id list already
				// holding 10 or more entries, or a same-named entry in the matching name list,
				// blocks the add.
				if (sensorType.equalsIgnoreCase("01")) {
					if(SensorActivity.sosIdList.size() > 9){
						busy = false;
						showMessage(getString(R.string.sensor_mgr_gas_sensor_too_many));
						break;
					}else{
						for (String string : SensorActivity.sosNameList) {
							if (string.equals(sensorName)) {
								busy = false;
								showMessage(getString(R.string.sensor_mag_sensor_id_exist));
								// return ends onClick just as break does, since nothing follows
								// the switch.
								return;
							}
						}
					}
					index = 1;
				} else if (sensorType.equalsIgnoreCase("02")) {
					index = 2;
				} else if (sensorType.equalsIgnoreCase("03")) {
					index = 3;
				} else if (sensorType.equalsIgnoreCase("04")) {
					index = 4;
				} else if (sensorType.equalsIgnoreCase("05")) {
					index = 5;
				} else if (sensorType.equalsIgnoreCase("06")) {
					if(SensorActivity.doorIdList.size() > 9){
						busy = false;
						showMessage(getString(R.string.sensor_mgr_magnet_sensor_too_many));
						break;
					}else{
						for (String string : SensorActivity.doorNameList) {
							if (string.equals(sensorName)) {
								busy = false;
								showMessage(getString(R.string.sensor_mag_sensor_id_exist));
								return;
							}
						}
					}
					index = 6;
				} else if (sensorType.equalsIgnoreCase("09")) {
					if(SensorActivity.smokeIdList.size() > 9){
						busy = false;
						showMessage(getString(R.string.sensor_mgr_infrared_sensor_too_many));
						break;
					}else{
						for (String string : SensorActivity.smokeNameList) {
							if (string.equals(sensorName)) {
								busy = false;
								showMessage(getString(R.string.sensor_mag_sensor_id_exist));
								return;
							}
						}
					}
					index = 9;
				} else if (sensorType.equalsIgnoreCase("0A")) {
					if (SensorActivity.pirIdList.size() > 9) {
						busy = false;
						showMessage(getString(R.string.sensor_mgr_ir_sensor_too_many));
						break;
					} else {
						for (String string : SensorActivity.pirNameList) {
							if (string.equals(sensorName)) {
								busy = false;
								showMessage(getString(R.string.sensor_mag_sensor_id_exist));
								return;
							}
						}
					}
					index = 10;
				} else if (sensorType.equalsIgnoreCase("0B")) {
					index = 11;
				} else if (sensorType.equalsIgnoreCase("0C")) {
					index = 12;
				} else if (sensorType.equalsIgnoreCase("0D")) {
					index = 13;
				} else if (sensorType.equalsIgnoreCase("1A")) {
					index = 26;
				} else if (sensorType.equalsIgnoreCase("1B")) {
					index = 27;
				} else if (sensorType.equalsIgnoreCase("1C")) {
					index = 28;
				} else if (sensorType.equalsIgnoreCase("3C")) {
					if(SensorActivity.socketIdList.size() > 9){
						busy = false;
						showMessage(getString(R.string.sensor_mgr_scene_sensor_too_many));
						break;
					}else{
						for (String string : SensorActivity.socketNameList) {
							if (string.equals(sensorName)) {
								busy = false;
								showMessage(getString(R.string.sensor_mag_sensor_id_exist));
								return;
							}
						}
					}
					index = 60;
				} else if (sensorType.equalsIgnoreCase("BD")) {
					// This type is limited more tightly: a list already holding 2 or more ids
					// blocks the add.
					if(SensorActivity.alarmIdList.size() > 1){
						busy = false;
						showMessage(getString(R.string.sensor_mgr_bell_sensor_too_many));
						break;
					}else{
						for (String string : SensorActivity.alarmNameList) {
							if (string.equals(sensorName)) {
								busy = false;
								showMessage(getString(R.string.sensor_mag_sensor_id_exist));
								return;
							}
						}
					}
					// The byte cast makes index the signed value -67, not 189.
					index = (byte) 0xbd;
				} else {
					busy = false;
					showToast(getText(R.string.sensor_mag_input_qr_code), 2000,
							false);
					break;
				}

				if (isNameUsed(id)) {
					busy = false;
					showToast(getText(R.string.sensor_mgr_dup_name), 2000,
							false);
					break;
				}

				// 发送添加传感器信息
				if (camera != null) {
					// 非ir设为0
					if (!sensorType.equalsIgnoreCase("0A")) {
						sensitivity = 0;
					} else {
						// IR sensitivity positions 0 to 3 map to 1, 3, 5 and 7; any other position
						// keeps the previous value of sensitivity.
						switch (sensitivityIndex) {
						case 0:
							sensitivity = 1;
							break;
						case 1:
							sensitivity = 3;
							break;
						case 2:
							sensitivity = 5;
							break;
						case 3:
							sensitivity = 7;
							break;

						default:
							break;
						}
					}
					LogUtil.logInfo(this, "<--- sensitivity = " + sensitivity + " --->");
					// The progress dialog gets a 200000 ms duration, so it stays up during the
					// long wait for the device's reply.
					showToast(getText(R.string.sensor_mag_in_addsensor), 200000,
							true);

					// Sent on channel 0 with the code, name, chosen index and sensitivity; replies
					// from this camera come back through receiveIOCtrlData.
					camera.sendIOCtrl(
							0,
							1078,
							AVIOCTRLDEFs.SMsgAVIoctrlAddNeoDevReq.parseContent(
									0, id, sensorName, 0, 0, 0, 0, index, 0,
									sensitivity));
				}
			}
			break;
		}
		case R.id.clear_name_button:
			nameInput.setText(null);
			break;

		case R.id.clear_code_button:
			codeInput.setText(null);
			break;

		// Passes the matched device record's details to SensorListActivity, so cameraInfo must be
		// non-null here.
		case R.id.sensorlist_button: {
			bundle = new Bundle();
			bundle.putString("dev_uid", cameraInfo.uid);
			bundle.putString("dev_uuid", cameraInfo.uuid);
			bundle.putString("dev_nickname", cameraInfo.nickName);
			bundle.putString("conn_status", cameraInfo.status);
			bundle.putString("view_acc", cameraInfo.viewAccount);
			bundle.putString("view_pwd", cameraInfo.viewPassword);
			bundle.putInt("camera_channel", cameraInfo.channel);

			pendingIntent = new Intent(this, SensorListActivity.class);
			pendingIntent.putExtras(bundle);

			startActivityForResult(pendingIntent, requestSensorList);

			overridePendingTransition(R.anim.zoominfromup, R.anim.zoomouttoup);
			break;
		}
		case R.id.sensitivity_content: {

			// Opens the sensitivity list with the current index so it can show the current choice.
			pendingIntent = new Intent(this, IrSensityListActivity.class);

			Bundle bl = new Bundle();
			bl.putBoolean("add_sensor_key", true);
			bl.putInt("sensor_sensitity_index", sensitivityIndex);
			pendingIntent.putExtras(bl);

			startActivityForResult(pendingIntent, requestSensorList);

			overridePendingTransition(R.anim.zoominfromup, R.anim.zoomouttoup);
			break;
		}
		// Hides the keyboard for both fields before finishing, and reports RESULT_CANCELED to the
		// caller.
		case R.id.sensor_act_left_btn:
			hideKeyboard(nameInput);
			hideKeyboard(codeInput);
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(R.anim.zoominformleft,
					R.anim.zoomouttoright);
			break;

		case R.id.qr_button:

			// The scan result comes back through the requestQrScan branch of onActivityResult.
			Intent intent = new Intent().setClass(this, qr_codeActivity.class);
			startActivityForResult(intent, requestQrScan);

			break;

		default:
			break;
		}
	}

	private void showMessage(String text) {
		// Plain messages use a 2000 ms dialog that is not stretched to full width.
		showToast(text, 2000, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reads the scan from the SCAN_RESULT extra, falling back to result in the extras; nothing
		// changes if the result is not OK or both are missing.
		if (requestCode == requestQrScan) {
			if (resultCode == RESULT_OK) {

				Bundle extras;
				String scanResult;

				scanResult = data.getStringExtra("SCAN_RESULT");

				if (scanResult == null) {
					extras = data.getExtras();
					if (extras != null) {
						scanResult = extras.getString("result");
					}
				}
				if (scanResult != null) {

					// Long results keep only uppercase letters and digits, e.g. CODE: 0A1234561F
					// (PIR) becomes CODE0A1234561FPIR. Shorter results are used as they are.
					if (scanResult.length() > 20) {
						// 只保留大写字母和数字
						String s = "";
						for (int i = 0; i < scanResult.length(); i++) {
							if (scanResult.substring(i, i + 1).matches(
									"[A-Z0-9]{1}")) {
								s += scanResult.substring(i, i + 1);
							}
						}
						scanResult = s;
					}
					String sensorType = "";
					// Same prefix rule as onClick: the first two characters after whitespace is
					// removed.
					if (scanResult.length() > 2) {
						sensorType = scanResult.trim()
								.replaceAll("\\s+", "").substring(0, 2);
					}

					applySensorType(scanResult, sensorType);

				}
			}
		} else {
			// This branch switches on resultCode, not requestCode.
			switch (resultCode) {
			case requestIrSensor:
				// Here data and its extras must be non-null.
				sensorIdTest = data.getExtras().getString("sensorIDtest");
				String codeN = sensorIdTest;

				String irsenstity = data.getExtras().getString("ir_sen");
				
				irSensitivityText.setText(irsenstity);
				
				// A missing index falls back to 0, which the save path maps to sensitivity 1.
				sensitivityIndex = data.getExtras().getInt("sensor_sensitity_index", 0);

				break;
			case requestSensorId:

				Bundle bundle = data.getExtras();

				sensorType = bundle.getInt("sensor_type", 0);

				// A missing sensorID falls back to "0", which is too short for a type prefix, so
				// only the code field changes.
				String sensorID = bundle.getString("sensorID", "0");

				String sensorType2 = "";
				if (sensorID.length() > 2) {
					sensorType2 = sensorID.trim().replaceAll("\\s+", "")
							.substring(0, 2);
				}

				applySensorType(sensorID, sensorType2);

				break;

			default:
				break;
			}

		}

	}

	/**
	 * Only the six listed prefixes change the type label, and only 0A shows the sensitivity row.
	 * Any other prefix leaves the label and row as they were, but the code is always copied into
	 * the field and focused.
	 */
	private void applySensorType(String scanResult, String sensorType) {
		if (sensorType.equalsIgnoreCase("01")) {
			typeText.setText(getString(R.string.sensor_type_gas));
			sensitivityLayout.setVisibility(View.GONE);
		} else if (sensorType.equalsIgnoreCase("06")) {
			sensitivityLayout.setVisibility(View.GONE);
			typeText.setText(getString(R.string.sensor_type_magnet));
		} else if (sensorType.equalsIgnoreCase("09")) {
			typeText.setText(getString(R.string.sensor_type_infrared));
			sensitivityLayout.setVisibility(View.GONE);
		} else if (sensorType.equalsIgnoreCase("0A")) {
			typeText.setText(getString(R.string.sensor_type_ir));
			sensitivityLayout.setVisibility(View.VISIBLE);
		} else if (sensorType.equalsIgnoreCase("3C")) {
			typeText.setText(getString(R.string.sensor_type_scene));
			sensitivityLayout.setVisibility(View.GONE);
		}else if (sensorType.equalsIgnoreCase("BD")) {
			typeText.setText(getString(R.string.sensor_type_bell));
			sensitivityLayout.setVisibility(View.GONE);
		} 
		codeInput.setText(scanResult);
		codeInput.requestFocus();
	}

	/**
	 * The frame, session and channel callbacks are required by IRegisterIOTCListener and do
	 * nothing here.
	 */
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int type,
			byte[] data) {
		// Only data from the camera matched in onCreate is forwarded. The IOCtrl type becomes the
		// message's what, with the channel and payload in its data bundle.
		if (camera == this.camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);

			Message msg = new Message();
			msg.what = type;
			msg.setData(bundle);

			handler.sendMessage(msg);

		}
	}

	/**
	 * The static dialog is dismissed first. The new one closes itself after durationInMills
	 * milliseconds, and then the screen closes with result 302 if the add has succeeded.
	 */
	public void showToast(final CharSequence contentStr,
			final int durationInMills, final boolean fulfillWidth) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Dialog creation runs on the UI thread, so showToast can be called from any thread,
		// including camera callbacks.
		this.runOnUiThread(new AddSensorDialogRunnable(this, contentStr, durationInMills, fulfillWidth));
	}
	
	void hideKeyboard(View v){
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(
				INPUT_METHOD_SERVICE); 
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int pFormat, byte[] pFrmExtraData,
			boolean Reserve1, int Reserve2) {
		
	}

}
