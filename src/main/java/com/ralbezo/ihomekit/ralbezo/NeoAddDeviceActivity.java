/*
 * Collects a camera UID, viewing password and nickname, typed in, filled from a QR scan or picked
 * from a LAN search. It then either stores a new device locally and with the cloud service (add
 * type 0) or asks an already connected camera to add a channel (add type 1). Intent extras choose
 * the mode. For add type 1, onCreate finds the camera by UUID and registers as its IOTC listener,
 * so IO-control replies reach receiveIOCtrlData and go to the handler as Messages. The broadcast
 * receiver and that listener are both released in onDestroy, and each showWaitDialog call replaces
 * the shared static progressDialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.DeviceOnCloud.CloudDeviceClient;
import com.ralbezo.ihomekit.DeviceOnCloud.ResultListener;
import com.ralbezo.ihomekit.HomeKitApplication;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.qr_codeActivity;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;
import com.ralbezo.ihomekit.util.ActivityHelper;
import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.util.TextWatcherInstaller;
import com.ralbezo.ihomekit.util.debugoverlay.DebugOverlay;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.st_LanSearchInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NeoAddDeviceActivity extends Activity implements
        android.view.View.OnClickListener, ResultListener, IRegisterIOTCListener {

	private final String tag = "NeoAddDeviceActivity"; 
	
	private final int initialMode = 0;
	private int addMode;
	private String devUuid;
	private String devUid = null;
	private String selectedSsid = null;
	private String devNickname = null;
	String wifiSsid;
	String wifiPassword;
	private String defaultDeviceName = "IP Camera";
	int cameraChannel;
	/**
	 * Overwritten in onCreate by getInt("add_type"), which yields 0 when the key is missing. Only
	 * 1 (add a channel to an existing camera) and 0 (new device) make the apply button do
	 * anything.
	 */
	private int addType = -1;
	/**
	 * Static, so one dialog is shared by every instance; showWaitDialog dismisses the current one
	 * before a new one is shown.
	 */
	public static LoadingDialog progressDialog;
	private NeoAddDeviceReceiver receiver;
	/**
	 * Set only when addType is 1 and a camera with a matching UUID exists; otherwise it stays
	 * null.
	 */
	private MyCamera camera;

	ImageButton nameToggleButton;
	ListView deviceListView;
	DeviceListAdapter deviceAdapter;

	EditText uidField;
	EditText viewPasswordField;
	EditText nameField;
	
	private ImageButton qrScanButton;
	private ImageButton searchButton;
	private ImageButton clearButton;
	private ImageButton backButton;
	private ImageButton confirmButton;
	LinearLayout searchLayout;

	boolean busy = false;
    Bundle pendingExtras = new Bundle();
    public final int searchMessageWhat = 1001;
    /**
     * Filled by both LAN search paths and cleared before each refill.
     */
    List<DeviceEntry> devices = new ArrayList<DeviceEntry>();
    /**
     * Starts true and is set false in onCreate for add type 1. While true, the name field is not
     * focusable and confirmAddDevice accepts an empty name and returns an empty nickname.
     */
    boolean isNewDevice = true;
    
    /**
     * Receives IO-control replies keyed by ioCtrlType and the searchMessageWhat notice from
     * searchLan.
     */
    Handler handler = new NeoAddDeviceHandler(this);  
	

    public NeoAddDeviceActivity() {
    	
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		// The launching Intent must carry extras: getExtras returns null otherwise and this first
		// read throws. Missing int keys read as 0.
		this.addMode = extras.getInt("addMode");
		this.devUuid = extras.getString("dev_uuid");
		this.devUid = extras.getString("dev_uid");
		this.selectedSsid = extras.getString("select_device_ssid");
		this.devNickname = extras.getString("dev_nickname");
		this.wifiSsid = extras.getString("wifi_ssid");
		this.wifiPassword = extras.getString("wifi_password");
		this.cameraChannel = extras.getInt("camera_channel");
		this.addType = extras.getInt("add_type");

		// devUuid must be non-null in this mode because equalsIgnoreCase is called on it. Without
		// a match, camera stays null.
		if (this.addType == 1) {
			for (MyCamera camera : SingleMainActivity.cameras) {
				if (devUuid.equalsIgnoreCase(camera.getUUID())) {
					this.camera = camera;
					this.camera.registerIOTCListener(this);
					break;
				}
			}
		}

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.action_bar_addcamera);
		TextView t = (TextView) findViewById(R.id.title);

		if (addType == 1) {
			t.setText(getText(R.string.add_existing_camera));
		} else {
			t.setText(getText(R.string.add_new_device));
		}

		setContentView(R.layout.add_device2);

		backButton = (ImageButton) findViewById(R.id.exit_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.icon_cancel);
		backButton.setOnClickListener(this);

		confirmButton = (ImageButton) findViewById(R.id.apply_button);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setBackgroundResource(R.drawable.icon_enter);
		confirmButton.setOnClickListener(this);

		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchLayout.setVisibility(View.INVISIBLE);
		deviceListView = (ListView) findViewById(R.id.device_lan_list);
		qrScanButton = (ImageButton) findViewById(R.id.qr_scan_button);
		qrScanButton.setOnClickListener(this);
		searchButton = (ImageButton) findViewById(R.id.search_lan_button);		
		searchButton.setOnClickListener(this);
		clearButton = (ImageButton) findViewById(R.id.name_clear_button);
		clearButton.setOnClickListener(this);
		
		// The QR button background must be an AnimationDrawable, or the cast throws.
		AnimationDrawable dadFrameAnimation = (AnimationDrawable) qrScanButton
				.getBackground();
		dadFrameAnimation.start();

		// The receiver only gets broadcasts whose action is this class's fully qualified name.
		IntentFilter filter = new IntentFilter();
		filter.addAction(NeoAddDeviceActivity.class.getName());
		receiver = new NeoAddDeviceReceiver(this);
		registerReceiver(receiver, filter);

		uidField = (EditText) findViewById(R.id.device_uid);
		viewPasswordField = (EditText) findViewById(R.id.device_view_password);
		nameField = (EditText) findViewById(R.id.device_name);

		TextWatcherInstaller.addLengthLimit(this, viewPasswordField, 15, true);
		TextWatcherInstaller.addLengthLimit(this, nameField, 18, false);

		nameToggleButton = (ImageButton) findViewById(R.id.name_toggle_button);
		TextView l = (TextView) findViewById(R.id.name_toggle_label);

		// For add type 1 the name field becomes editable and the toggle is hidden. The toggle
		// label keeps its layout text in this mode.
		if (addType == 1) {
			t.setText(getText(R.string.add_existing_camera));
			nameToggleButton.setVisibility(View.INVISIBLE);
			this.isNewDevice = false;
		} else {
			l.setText(R.string.device_id_label);
			nameToggleButton
					.setOnClickListener(new NewDeviceClickListener(this));
		}

		if (isNewDevice) {
			nameToggleButton.setBackgroundResource(R.drawable.checkbox_true);
			nameField.setFocusable(false);
			nameField.setHint(R.string.hint_enter_nickname);
		} else {
			nameToggleButton.setBackgroundResource(R.drawable.checkbox_false);
			nameField.setFocusableInTouchMode(true);
			if (addType == 1) {
				nameField.setHint(R.string.unknown_device_uid);
			} else {
				nameField.setHint(R.string.hint_enter_original_id);
			}
		}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	    // 200*1000 = 200000 is passed as the duration, and the dialog is cancelable, while the
	    // background runnable runs.
	    showWaitDialog(getText(R.string.please_waiting), 200*1000, true);
        new Thread(new ActivityCallRunnable(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_button:
			cancelAdd();
			break;
		case R.id.apply_button:
			// Any addType other than 0 or 1 makes the apply button do nothing.
			if (addType == 1) {
				addToMultiView();
			} else if (addType == 0) {
				confirmAddDevice();
			}
			break;
		case R.id.qr_scan_button:
			startQrScan();
			break;
		case R.id.search_lan_button:
			// The LAN search blocks, so it runs on its own thread, and the list is refilled on the UI
			// thread once it returns; searchLan does the same work but posts searchMessageWhat so the
			// handler refreshes the list.
			new Thread(() -> {
				st_LanSearchInfo[] infos = Camera.SearchLAN();
				runOnUiThread(() -> {
					devices.clear();
					if ((infos != null)
							&& (infos.length > 0)) {
						int count = infos.length;
						// Same as a loop over index < count; index stops at infos.length.
						for (int index = 0;; index++) {
							if (index >= count) {
								break;
							}
							st_LanSearchInfo info = infos[index];
							// String.trim drops every character up to U+0020, so NUL padding in
							// the byte arrays is removed as well as spaces.
							String uid = new String(info.UID).trim();
							String ip = new String(info.IP).trim();
							int port = info.port;
							devices.add(new DeviceEntry(this, uid, ip, port));
						}
					}

					if (this.deviceAdapter != null) {
						this.deviceAdapter.notifyDataSetChanged();
					}
				});
			}).start();
			break;
		case R.id.name_clear_button:
			// setText(null) leaves the field empty.
			nameField.setText(null);
			break;
		}

	}

	private void startQrScan() {
		Intent startIntent = new Intent();
		startIntent.setClass(this, qr_codeActivity.class);
		// Request code 0 is what onActivityResult matches the scan result against.
		startActivityForResult(startIntent, 0);
	}

	// Discover cameras in LAN
	final void searchLan() {
		// Runs entirely on the caller's thread and blocks in SearchLAN, so the list refresh is
		// left to the handler's message.
		devices.clear();
		st_LanSearchInfo[] infos = Camera.SearchLAN();
		if (infos != null && infos.length > 0) {
			for (st_LanSearchInfo info : infos) {
				String uid = new String(info.UID).trim();
				String ip = new String(info.IP).trim();
				int port = info.port;
				devices.add(new DeviceEntry(this, uid, ip, port));
			}
		}
		handler.sendMessage(handler.obtainMessage(searchMessageWhat));
	}

	// Validate the input, store the device and return it to the caller
	private void confirmAddDevice() {
		String name = nameField.getText().toString();
		String uid = uidField.getText().toString().trim();
		String password = viewPasswordField.getText().toString().trim();
		
		// These two keywords toggle debug mode instead of adding a device. They are checked before
		// validation, so they need not be 20 characters long.
		if (uid.equalsIgnoreCase("neodebugon")) {
			PreferenceHelper.getInstance().setBoolean("NEO_DEBUG", true);
			HomeKitApplication.getInstance().setDebugMode(true);
			Toast.makeText(getApplicationContext(), "NEO debug view is opened", Toast.LENGTH_LONG).show();
			DebugOverlay.getInstance().log("debug view is opened");
			return;
		}
		
		if (uid.equalsIgnoreCase("neodebugoff")) {
			PreferenceHelper.getInstance().setBoolean("NEO_DEBUG", false);
			HomeKitApplication.getInstance().setDebugMode(false);
			Toast.makeText(getApplicationContext(), "NEO debug view is closed, please restart app", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Checks run in this order: missing name (only when not new), empty UID, UID length, empty
		// password, duplicate; the first failure shows its alert and stops. For example, a
		// 19-character UID gets the 20-character alert.
		if (!isNewDevice && name.length() == 0) {
			SingleMainActivity.showAlertDialog(this,
					getText(R.string.dialog_title_add_camera_fail),
					getText(R.string.dialog_text_no_device_nickname),
					getText(R.string.dialog_button_ok));
			return;
		}

		if (uid.length() == 0) {
			SingleMainActivity.showAlertDialog(this,
					getText(R.string.dialog_title_add_camera_fail),
					getText(R.string.dialog_text_no_device_uid),
					getText(R.string.dialog_button_ok));
			return;
		}

		if (uid.length() != 20) {
			SingleMainActivity.showAlertDialog(this,
					getText(R.string.dialog_title_add_camera_fail),
					getText(R.string.dialog_text_uid_contains_20_characters),
					getText(R.string.dialog_button_ok));
			return;
		}

		if (password.length() == 0) {
			SingleMainActivity.showAlertDialog(this,
					getText(R.string.dialog_title_add_camera_fail),
					getText(R.string.dialog_text_no_device_password),
					getText(R.string.dialog_button_ok));
			return;
		}

		boolean added = false;
		// Duplicates are matched case-insensitively against the UIDs of cameras already loaded in
		// SingleMainActivity.cameras.
		for (MyCamera existing : SingleMainActivity.cameras) {
			if (uid.equalsIgnoreCase(existing.getUID())) {
				added = true;
				break;
			}
		}

		if (added) {
			SingleMainActivity.showAlertDialog(this,
					getText(R.string.dialog_title_add_camera_fail),
					getText(R.string.dialog_text_device_already_added),
					getText(R.string.dialog_button_ok));
			return;
		}

		// The local row is written before the cloud request. The reply arrives later through
		// onSuccess/onError and does not change the result returned below, which carries this row
		// id as db_id.
		DatabaseHelper dh = new DatabaseHelper(this);
		String useracc = "admin";

		long dbid = dh.addDevice(name, uid, "",
				"", useracc, password, 3, 0, false);

		showWaitDialog(getText(R.string.dialog_text_request_add_to_server), 2000, false);
		// The device is also added to the cloud account; the reply comes to onSuccess/onError.
		JSONObject create = new JSONObject();
		try {
			create.put("usr", DatabaseHelper.getAccount());
			create.put("pwd", DatabaseHelper.getPassword());
			create.put("uid", uid);
			create.put("name", name);
			create.put("type", String.valueOf(addType));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new CloudDeviceClient(this).request("create", create);

		// Handed back to the caller. dev_name and dev_pwd are empty, the viewing account is fixed
		// to admin, and camera_channel is always 0 on this path.
		Bundle bundle = new Bundle();
		bundle.putLong("db_id", dbid);

		if (isNewDevice) {
			bundle.putString("dev_nickname", "");
		} else {
			bundle.putString("dev_nickname", name);
		}

		bundle.putString("dev_uid", uid);
		bundle.putString("dev_name", "");
		bundle.putString("dev_pwd", "");
		bundle.putString("wifi_ssid", this.wifiSsid);
		bundle.putString("wifi_password", this.wifiPassword);
		bundle.putString("view_acc", "admin");
		bundle.putString("view_pwd", password);
		bundle.putInt("video_quality", 0);
		bundle.putInt("camera_channel", 0);

		// The shared dialog is dismissed so it does not outlive the finishing activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		hideKeyboard(nameField);
		hideKeyboard(uidField);
		hideKeyboard(viewPasswordField);

		Intent intent = new Intent();
		intent.putExtras(bundle);
		// -1 is Activity.RESULT_OK.
		setResult(-1, intent);
		finish();
	}

	/**
	 * Validates the fields and rejects a UID already among SingleMainActivity.records or
	 * MultiViewActivity.channelList. It then sends an add-channel IO control to the camera found
	 * in onCreate. The reply comes back through receiveIOCtrlData and the handler.
	 */
	private void addToMultiView() {
		boolean flg = false;
		// Unlike confirmAddDevice, the name is trimmed here and is always required.
		String usrName = nameField.getText().toString().trim();
		String devUid = uidField.getText().toString().trim();
		String password = viewPasswordField.getText().toString().trim();

		if (usrName.length() == 0) {
			SingleMainActivity.showAlertDialog(this,
					getText(R.string.dialog_title_add_camera_fail),
					getText(R.string.dialog_text_no_custom_name),
					getText(R.string.dialog_button_ok));
			return;
		} else if (devUid.length() == 0) {
			SingleMainActivity.showAlertDialog(this,
					getText(R.string.dialog_title_add_camera_fail),
					getText(R.string.dialog_text_no_device_uid),
					getText(R.string.dialog_button_ok));
			return;
		} else if (devUid.length() != 20) {
			SingleMainActivity.showAlertDialog(this,
					getText(R.string.dialog_title_add_camera_fail),
					getText(R.string.dialog_text_uid_contains_20_characters),
					getText(R.string.dialog_button_ok));
			return;
		} else if (password.length() == 0) {
			SingleMainActivity.showAlertDialog(this,
					getText(R.string.dialog_title_add_camera_fail),
					getText(R.string.dialog_text_no_device_password),
					getText(R.string.dialog_button_ok));
			return;
		} else {
			for (DeviceInfo dev : SingleMainActivity.records) {
				if (devUid.equalsIgnoreCase(dev.uid)) {
					SingleMainActivity.showAlertDialog(this,
							getText(R.string.dialog_title_add_camera_fail),
							getText(R.string.dialog_text_channel_device_exists),
							getText(R.string.dialog_button_ok));
					return;
				}
			}

			for (CameraInfo entry : MultiViewActivity.channelList) {
				if (devUid.equalsIgnoreCase(entry.getUid())) {
					flg = true;
					break;
				}
			}

			if (flg) {
				SingleMainActivity.showAlertDialog(this,
						getText(R.string.dialog_title_add_camera_fail),
						getText(R.string.dialog_text_channel_already_added),
						getText(R.string.dialog_button_ok));
				return;
			} else {
				// The request is sent only when cameraChannel lies within
				// 0..channelOnline.length-1. For example, with a length of 4 and cameraChannel 2
				// it goes out at i = 2; with cameraChannel 5 nothing is sent and no alert is
				// shown.
				for (int i = 0; i < MultiViewActivity.channelOnline.length; i++) {
					if (cameraChannel == i) {
						showWaitDialog(getText(R.string.dialog_text_adding_new_channel),
						        200*1000, true);
						// camera must be non-null here, which holds only if the UUID lookup in
						// onCreate matched.
						this.camera.sendIOCtrl(
								0,
								1550,
								AVIOCTRLDEFs.SMsgAVIoctrlAddCameraChannelReq
										.parseContent(this.cameraChannel,
												devUid, usrName, password));
						break;
					}
				}
			}
		}

	}

	private void cancelAdd() {
		hideKeyboard(nameField);
		hideKeyboard(uidField);
		hideKeyboard(viewPasswordField);
		// 0 is Activity.RESULT_CANCELED.
		setResult(0, new Intent());
		finish();
	}
	
	// A scanned code longer than a UID keeps only its upper-case letters and digits
	private String trim(String src) {
		// Example: "ABCD-1234-EFGH-5678-IJKL" has 24 characters, so the dashes are dropped and
		// "ABCD1234EFGH5678IJKL" (20) is kept. Lower-case letters are dropped too, and input of 20
		// or fewer characters is returned unchanged.
		String n = "";
		if (src.length() > 20) {
			for (int i = 0; i < src.length(); i++) {
				String s = src.substring(i, i+1);
				if (s.matches("[A-Z0-9]{1}")) {
					n += src.substring(i, i+1);
				}
			}
		} else {
			n = src;
		}
		return n;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result (RESULT_OK, -1) for the scan request is used. The text is read
		// from SCAN_RESULT first and, failing that, from the "result" extra.
		if ((requestCode == 0) && (resultCode == -1)) {
			String str = data.getStringExtra("SCAN_RESULT");
			if (str == null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					str = extras.getString("result");
				}
			}
			if (str != null) {
				str = trim(str);
				uidField.setText(str);
				// Focus moves to the password, the next field to fill after the UID.
				viewPasswordField.requestFocus();
			}
		}
	}
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the receiver and the IOTC listener are
		// released here.
		unregisterReceiver(receiver);
		// camera is null for add type 0 or when no UUID matched, so there is no listener to
		// remove.
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
	}

	@Override
	public void onSuccess(int userData) {
		// Shows a short success notice for the cloud create request.
		showWaitDialog(getText(R.string.add_camera_success), 2000, false);
	}

	@Override
	public void onPending(int userData) {
	}

	@Override
	public void onError(int userData) {
		// Posted with runOnUiThread so the dialog work runs on the UI thread whatever thread
		// delivered the error.
		runOnUiThread(new DialogCancelRunnable(this, userData));
	}

	@Override
	public void receiveFrameData(Camera camera, int sessionChannel,
			Bitmap bitmap) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel,
			long bitRate, int frameRate, int onlineNumber, int frameCount,
			int incompleteFrameCount) {

	}

	@Override
	public void receiveSessionInfo(Camera camera, int sessionChannel) {

	}

	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel,
			int resultCode) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel,
			int ioCtrlType, byte[] data) {
		// Replies from any camera other than the one registered in onCreate are ignored. The check
		// compares object identity.
		if (this.camera != camera) {
			return;
		}

		// The handler dispatches on msg.what, which is set to the IO-control type, and reads the
		// channel and raw payload from the bundle.
		Bundle bundle = new Bundle();
		bundle.putInt("sessionChannel", sessionChannel);
		bundle.putByteArray("data", data);
		Message msg = new Message();
		msg.what = ioCtrlType;
		msg.setData(bundle);
		this.handler.sendMessage(msg);
		
	}
	
    /**
     * The old dialog is dismissed at once on the calling thread. The new one is created through
     * runOnUiThread, which runs immediately on the UI thread and is queued from any other thread.
     */
    public void showWaitDialog(CharSequence message, int duration, boolean cancelable) {
        if (progressDialog != null)
        {
        	progressDialog.dismiss();
        	progressDialog = null;
        }

        runOnUiThread(new ShowProgressRunnable(this, message, duration, cancelable));
       
    }
    
	void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the soft keyboard unless it was forced open. The view's window
		// token ties the request to this window.
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera,
			int sessionChannel, byte[] frameData, int frameSize,
			int frameNo, byte[] frameInfo, boolean isIframe,
			int codecId) {
		
	}

}
