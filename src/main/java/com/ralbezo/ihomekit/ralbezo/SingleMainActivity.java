/*
 * Main device screen: at start it reads up to 128 saved devices from the "device" table and
 * connects each camera. It builds one pager page per device, or a single empty page when there are
 * none. The static cameras and records lists are kept in the same order and indexed by
 * currentPage, so other screens can reach the shown device. Camera callbacks arrive through the
 * IRegisterIOTCListener methods and are handed as Messages to sessionHandler or ioctrlHandler. The
 * time zone table is loaded from a CSV asset, and camera replies are turned into an offset, a DST
 * flag and a running clock. Results from the add, settings, event and NVR screens come back
 * through onActivityResult, which updates the lists and pages.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.Alarm_Webdav_activity;
import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeleteDeviceThread;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.HomeKitApplication;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.OptionsMenuDialog;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.BitmapUtil;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.PrefsHelper;
import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.util.PushSyncManager;
import com.ralbezo.ihomekit.util.TimestampUtil;
import com.ralbezo.ihomekit.util.debugoverlay.DebugOverlay;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SingleMainActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, View.OnLongClickListener, PopupActionListener, IRegisterIOTCListener {
	/**
	 * Set to this activity only on the branch that builds the pager in onCreate.
	 */
	static IRegisterIOTCListener sharedListener;
	private ImageButton aboutButton = null;
	private ImageButton addDeviceButton = null;
	public static int selectedIndex = 0;
	private IntentFilter receiverFilter;
	private LayoutInflater inflater;
	/**
	 * Parallel to records: entry i of each list is the same device. Every add in this class
	 * appends to records first and then to cameras, so one index serves both.
	 */
	public static List<MyCamera> cameras = new ArrayList<MyCamera>();
	/**
	 * Wrapped as a synchronized list, while cameras is a plain ArrayList. Both are static, so they
	 * outlive this activity and are emptied only when exitApp kills the process.
	 */
	public static List<DeviceInfo> records = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	/**
	 * One view per device in cameras order, or the single empty page while cameras is empty.
	 */
	ArrayList<View> pageViews;
	public static boolean networkReady = false;
	public static int lastTimeZoneIndex = 0;
	/**
	 * Output of parseTimeZoneOffset, in whole hours; callers read it right after calling that
	 * method.
	 */
	private int timeZoneOffsetHours;
	/**
	 * 1 when the last time zone reply carried the DST flag, otherwise 0; buildClockDate adds one
	 * hour when it is 1.
	 */
	private int dstEnabled;
	int eventCount;
	/**
	 * timeZoneOffsets, timeZoneIds, timeZonePrefixes and timeZoneNames are parallel arrays filled
	 * from the CSV asset, one slot per counted row.
	 */
	private String timeZoneOffsets[];
	private String timeZoneIds[];
	StringBuilder textBuffer;
	ClockTickerThread timeUpdater;
	private String timeZoneNames[];
	private String timeZonePrefixes[];
	TextView timeZoneView = null;
	public static CirclePageIndicator indicator;
	DevicePagerAdapter pagerAdapter;
	/**
	 * Index of the pager page on screen, and also the index into cameras and records for the
	 * device that page shows.
	 */
	public static int currentPage = 0;
	public static ViewPager viewPager;
	public static int refreshCounter = 0;
	public static int pendingRequests = 0;
	public static DeviceInfo currentRecord = null;
	public static MyCamera currentCamera = null;
	
	Message pendingMessage = null;
	
	/**
	 * Camera and record that the NVR screen (request code 9) reconnects on return;
	 * onActivityResult does nothing for that code while nvrCamera is null.
	 */
	public static MyCamera nvrCamera;
	public static DeviceInfo nvrRecord;
	public static LoadingDialog loadingDialog;

	private boolean hasSnapshot;
	private boolean flagUnused = false;
	private Bitmap cameraBitmap;
	public static int pendingCount = 0;
	private Bitmap snapshotBitmap;
	private Bitmap dbSnapshotBitmap;
	private Bitmap thumbBitmap;
	/**
	 * Id passed to showDialog for the camera menu; onCreateDialog matches on it.
	 */
	private final int dialogId = 1;
	OptionsMenuDialog optionsDialog = null;
	boolean alarmEnabled = false;
	MyCamera tempCamera;
	Date clockDate;
	private DeviceUpdateReceiver networkReceiver;
	DeleteDeviceThread popupMenu;
	/**
	 * Index into the time zone arrays chosen from the camera's reply; -1 until
	 * parseTimeZoneResponse or applyTimeZoneSelection finds a match.
	 */
	private int selectedTimeZone = -1;
	Intent registerIntent = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register with the application object first so that code running later in this method and
		// elsewhere can reach this activity.
		HomeKitApplication.getInstance().setMainActivity(this);
		LogUtil.logPackageName(this);

		final ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(2130903223);
		
		RelativeLayout customView = (RelativeLayout) findViewById(R.id.main_title_bar);
		customView.setBackgroundResource(2130838096);

		aboutButton = (ImageButton) findViewById(R.id.about_button);
		aboutButton.setVisibility(View.VISIBLE);
		aboutButton.setBackgroundResource(2130837748);
		aboutButton.setOnClickListener(this);

		addDeviceButton = (ImageButton) findViewById(R.id.add_device_button);
		addDeviceButton.setVisibility(View.VISIBLE);
		addDeviceButton.setBackgroundResource(2130837710);
		addDeviceButton.setOnClickListener(this);

		timeZoneView = (TextView) findViewById(R.id.time_zone);
		timeZoneView.setTextColor(Color.WHITE);
		timeZoneView.setTextSize(16.0f);
		timeZoneView.setVisibility(View.INVISIBLE);
		timeZoneView.setOnClickListener(this);

		textBuffer = new StringBuilder();

		inflater = getLayoutInflater();

		/* init Iotc manager */
		MyCamera.init();

		// initViewPager loads the devices from the database, so records is filled before the
		// notification extras below are matched against it.
		if (isNetworkAvailable()) {
			initViewPager();
			sharedListener = this;
		}
		else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(2130903172);
			Button networkSettingsButton = (Button) findViewById(R.id.network_settings_button);
			networkSettingsButton
					.setOnClickListener(new RetryClickListener(this));
		}

		Intent registrationIntent = new Intent(
				"com.google.android.c2dm.intent.REGISTER");
		// resolveServiceIntent returns null when no installed service handles this action, so
		// registerIntent may be null.
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0,
				new Intent(), 0));
		registrationIntent.putExtra("sender", "YOUR_GCM_SENDER_ID");
		registerIntent = resolveServiceIntent(this, registrationIntent);
		new Thread(new GooglePushCheckRunnable(this)).start();

		// A launch with extras (for example from an event notification) opens the event list of
		// every record whose uid equals dev_uid and counts one more event on it. A missing uid
		// matches nothing.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String uid = bundle.getString("dev_uid");
			String url = bundle.getString("url");

			for (int f = 0; f < records.size(); f++) {
				if (records.get(f).uid.equals(uid)) {
					records.get(f).eventCount++;
					Bundle data = new Bundle();
					data.putString("dev_uuid", records.get(f).uuid);
					data.putString("dev_uid", records.get(f).uid);
					data.putString("dev_nickname", records.get(f).nickName);
					data.putInt("camera_channel", records.get(f).channel);
					data.putString("view_acc", records.get(f).viewAccount);
					data.putString("view_pwd", records.get(f).viewPassword);

					Intent functionIntent = new Intent(SingleMainActivity.this,
							NeoEventListActivity.class);

					functionIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					functionIntent.putExtras(data);
					startActivity(functionIntent);
				}
			}
		}

		// The receiver listens for broadcasts whose action is this class name; it is unregistered
		// in onDestroy.
		receiverFilter = new IntentFilter();
		receiverFilter.addAction(SingleMainActivity.class.getName());
		this.networkReceiver = new DeviceUpdateReceiver(this);
		this.registerReceiver(networkReceiver, this.receiverFilter);

		// activityState follows the lifecycle: 1 while started, 0 after onStop and -1 after
		// onDestroy.
		DatabaseHelper.activityState = 1;

		loadTimeZoneFiles();

		//debug view
		DebugOverlay.getInstance();
		DebugOverlay.getInstance().showOnUiThread("debug info：");
	}

	/**
     * Resolves the given implicit intent to the first installed service
     * that handles it.
     *
     * @param context The context used to query the package manager.
     * @param intent The implicit intent to resolve.
     * @return An explicit copy of the intent, or null if no service matches.
     */
    public static Intent resolveServiceIntent(Context context,
            Intent intent) {
    	Intent serviceIntent = null;
    	java.util.List<android.content.pm.ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if(services != null && services.size() != 0) {
            // Only the first match is used, so when several services handle the action the package
            // manager's order decides.
            ResolveInfo resolveinfo = services.get(0);
            String pkgName = resolveinfo.serviceInfo.packageName;
            String className = resolveinfo.serviceInfo.name;
            ComponentName component = new ComponentName(pkgName, className);
            serviceIntent = new Intent(intent);
            serviceIntent.setComponent(component);
        }
        
        return serviceIntent;
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with registerReceiver in onCreate. exitApp then ends the whole process, not just
		// this screen.
		this.unregisterReceiver(this.networkReceiver);
		DatabaseHelper.activityState = -1;
		exitApp();
	}

	@Override
	protected void onStart() {
		// Set before super.onStart so the state already reads 1 while the start is still running.
		DatabaseHelper.activityState = 1;
		super.onStart();
	}

	@Override
	protected void onStop() {
		DatabaseHelper.activityState = 0;
		super.onStop();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Refreshes only the page on screen and only when there is a real device, so the empty
		// page is never touched.
		if (pagerAdapter != null && pagerAdapter.getCurrentView() != null && cameras.size() > 0) {
			MyCamera camera = cameras.get(currentPage);
			
			File path = getFilesDir();
			if(!path.exists())
				path.mkdir();
				
			// Snapshots are kept in the app's files directory as the camera UID plus ".png".
			File file = new File(path, camera.getUID() + ".png");
			
			int isRefresh = 0;
			Drawable tempSnapshot, tempGreyscale = null, tempSnapshot2, tempGreyscale2;
			tempSnapshot = tempGreyscale = null;
			if (file.exists()) {

				// 如果文件存在的话
				cameraBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (cameraBitmap != null) {
					tempSnapshot2 = BitmapUtil.toDrawable(this, cameraBitmap);
					tempGreyscale2 = BitmapUtil.toDrawable(this, BitmapUtil.toGrayscale(this, cameraBitmap));
					isRefresh = 1;
					tempSnapshot = tempSnapshot2;
					tempGreyscale = tempGreyscale2;
				}
			}

			// The saved snapshot is used only when it decoded into a bitmap and the prefs flag for
			// this UID allows it; otherwise a stock drawable is shown.
			hasSnapshot = PrefsHelper.isNotResetIcon(this, camera.getUID());
			if (isRefresh == 1 && hasSnapshot) {
				// Online devices show the colour snapshot and are asked again for defense state,
				// name, time zone and UTC time. Offline ones get the greyscale copy and no
				// requests.
				if(records.get(currentPage).online) {
					pagerAdapter.getCurrentView().findViewById(R.id.device_button).setBackground(tempSnapshot);
					camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(records.get(currentPage).channel));
					camera.sendIOCtrl(0, 1105, AVIOCTRLDEFs.SMsgAVIoctrlCamGetNameReq.parseContent(records.get(currentPage).channel));
					requestCameraSettings(camera);
				} else {
					pagerAdapter.getCurrentView().findViewById(R.id.device_button).setBackground(tempGreyscale);					
				}
			}
			else {
				if(records.get(currentPage).online) {
					pagerAdapter.getCurrentView().findViewById(R.id.device_button).setBackgroundResource(2130837880);
					camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(records.get(currentPage).channel));
					camera.sendIOCtrl(0, 1105, AVIOCTRLDEFs.SMsgAVIoctrlCamGetNameReq.parseContent(records.get(currentPage).channel));
					requestCameraSettings(camera);
				}
				else {
					pagerAdapter.getCurrentView().findViewById(R.id.device_button).setBackgroundResource(2130837879);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean confirmOnBackPress = false;
		// Back never goes straight to the default handling. It opens a confirm dialog and returns
		// false. The menu key opens the camera menu of the shown device; every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			ConfirmDialog confirmDialog = new ConfirmDialog(this,
					getString(2131231012),
					getString(2131230997), getText(
							2131230996).toString());
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.setListener(new MainConfirmListener(this));
			confirmDialog.show();
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU && currentPage < cameras.size()) {
			// The camera menu acts on the device of the page under the finger.
			currentCamera = cameras.get(currentPage);
			currentRecord = records.get(currentPage);
			showMenuDialog();
			// showMenuDialog must run first because onCreateDialog builds the dialog from
			// optionsDialog. Android calls onCreateDialog only the first time an id is shown.
			showDialog(dialogId);
			confirmOnBackPress = true;
		}
		else {
			confirmOnBackPress = super.onKeyDown(keyCode, event);
		}

		return confirmOnBackPress;
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
			case R.id.about_button:
				intent = new Intent();
				intent.setClass(this, AboutActivity.class);
				startActivity(intent);
				break;

			case R.id.add_device_button:
				// Adding is capped at 128 devices, the same cap as the LIMIT in
				// loadDevicesFromDatabase.
				if (cameras.size() < 128) {
					intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("add_type", 0);
					intent.putExtras(bundle);
					intent.setClass(v.getContext(), NeoAddDeviceActivity.class);
					startActivityForResult(intent, 0);
					overridePendingTransition(2130968576, 2130968577);
				}

				break;
			
			case R.id.time_zone: {
				
				// Reads the record of the shown page, so this assumes at least one device exists.
				DeviceInfo deviceInfo = records.get(currentPage);
				
				intent = new Intent(SingleMainActivity.this, TimeZoneActivity.class);
				Bundle data = new Bundle();
				data.putString("dev_uid", deviceInfo.uid);
				data.putString("dev_uuid", deviceInfo.uuid);
				intent.putExtras(data);
				startActivity(intent);
				
				overridePendingTransition(2130968576, 2130968577);
				
				break;
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so no ordinary click follows it.
		boolean flag = true;

		ConfirmDialog confirmDialog = new ConfirmDialog(this,
				getString(2131231208),
				getString(2131230997), getText(
						2131230996).toString());
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setListener(new LongClickConfirmListener(this));
		confirmDialog.show();

		return flag;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getResources().getConfiguration();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the add device screen; on RESULT_OK its extras must be present, since
		// getExtras is used without a null check.
		if (requestCode == 0) {
			switch (resultCode) {
				case RESULT_OK: {
					// The new camera is created, connected and started here, and its page is
					// appended. For example, with 2 devices already shown it becomes page 2.
					Bundle bundle = data.getExtras();
					long id = bundle.getLong("db_id");
					String name = bundle.getString("dev_nickname");
					String uid = bundle.getString("dev_uid");
					String acc = bundle.getString("view_acc");
					String pwd = bundle.getString("view_pwd");
					int channel = bundle.getInt("camera_channel");
					MyCamera camera = new MyCamera(name, uid, acc, pwd);

					DeviceInfo deviceInfo = new DeviceInfo(id,
							camera.getUUID(), name, uid, acc, pwd, "", 3,
							channel, null, 2);
					// Appended to records before cameras so that the parallel indexes stay
					// aligned.
					records.add(deviceInfo);

					camera.registerIOTCListener(this);
					camera.connect(uid);
					camera.start(0, acc, pwd);
					camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(deviceInfo.channel));
					// An empty nickname asks the camera for its name; otherwise the chosen name is
					// pushed to the camera with a rename request.
					if (name.equals("")) {
						camera.sendIOCtrl(0, 1105, AVIOCTRLDEFs.SMsgAVIoctrlCamGetNameReq.parseContent(deviceInfo.channel));
					} else {
						camera.sendIOCtrl(0, 1107, AVIOCTRLDEFs.SMsgAVIoctrlCamRenameReq.parseContent(name));
					}
					LogUtil.logInfo(this, "IOTYPE_USER_IPCAM_GET_DEFENSE_REQ & IOTYPE_USER_IPCAM_CAMERA_RENAME_REQ");

					PrefsHelper.setCommInt(this, uid, 1);
					camera.LastAudioMode = 1;
					// The first real device replaces the empty page, which must be removed before
					// the new page is appended.
					if (cameras.size() == 0) {
						pageViews.remove(0);
					}

					cameras.add(camera);
					pageViews.add(createDeviceView(camera, deviceInfo));
					if (pageViews.size() > 0) {
						indicator.notifyDataSetChanged();
						indicator.setOnPageChangeListener(this);
					}
					pagerAdapter.notifyDataSetChanged();
					
					// Push is switched on for the new UID and a sync is started so the push server
					// learns about it.
					PreferenceHelper.getInstance().setPushBoolean(uid, true);
					PreferenceHelper.getInstance().setDevicePush(uid, true);
					PushSyncManager.getInstance().startSync();
					
					String notify;
					if(cameras.size() == 0) {
						notify = String.format(getText(2131231244)
									.toString(), getText(2131230722)
									.toString());
					} else
						notify = String.format(getText(2131231247)
									.toString(), cameras.size());
					
					// Refreshes the ongoing status notification (id 0) with the updated device
					// count.
					showNotification(notify);
			
					break;
				}
			}
		}
		else if (requestCode == 9) {
			// The NVR connection is dropped and opened again so that settings changed on that
			// screen take effect, then its defense state is asked for again.
			if (resultCode == RESULT_OK) {
				if (nvrCamera == null)
					return;

				nvrCamera.disconnect();
				nvrCamera.connect(nvrRecord.uid);
				nvrCamera.start(0, nvrRecord.viewAccount, nvrRecord.viewPassword);
				nvrCamera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(nvrRecord.channel));

				LogUtil.logDebug("SingleMainActivity", "----->>REQUEST_CODE_NVR_CONTENTS");
			}
		}
		else if (requestCode == 1) {
			switch (resultCode) {
				case RESULT_OK:
					Bundle bundle = data.getExtras();

					String uuid = bundle.getString("dev_uuid");
					String uid = bundle.getString("dev_uid");
					// An empty or missing snapshot leaves the record's old snapshot in place; only
					// the channel is always updated.
					byte[] bytes = bundle.getByteArray("snapshot");
					int locale = bundle.getInt("camera_channel");
					snapshotBitmap = null;
					if (bytes != null && bytes.length > 0)
						snapshotBitmap = DatabaseHelper.bytesToBitmap(bytes);
					// Matches on both uuid and uid, ignoring case, and stops at the first matching
					// record.
					for (int f = 0; f < records.size(); f++) {
						if (uuid.equalsIgnoreCase(records.get(f).uuid)
								&& uid.equalsIgnoreCase(records.get(f).uid)) {
							records.get(f).channel = locale;
							if (snapshotBitmap != null) {
								records.get(f).snapshot = snapshotBitmap;
							}
							break;
						}
					}
			}
		}
		else if (requestCode == 2) {
			switch (resultCode) {
				case RESULT_OK:
					Bundle bundle = data.getExtras();

					if (bundle == null)
						return;

					String uuid = bundle.getString("dev_uuid");
					String uid = bundle.getString("dev_uid");

					if (uuid == null || uid == null)
						return;

					// Loops over cameras but reads records at the same index, which relies on the
					// two lists being parallel.
					for (int f = 0; f < cameras.size(); f++) {
						if (uuid.equalsIgnoreCase(records.get(f).uuid)
								&& uid.equalsIgnoreCase(records.get(f).uid)) {
							if (cameras.get(f).sNeoAlarmSystemData != null) {
								String string;
								if (cameras.get(f).sNeoAlarmSystemData.armed) {
									string = getText(2131231166)
											.toString();
								}
								else {
									string = getText(2131231167)
											.toString();
								}
								// The status text is only rewritten when the device is online and
								// alarmEnabled is set; otherwise the old status stays.
								if (records.get(f).online && alarmEnabled) {
									records.get(f).status = getText(
											2131231160)
											.toString() + "    " + string;
								}
							}
							break;
						}
					}
					break;
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id goes to the default handling in the superclass.
		if (id == dialogId) {
			return optionsDialog.createDialog("");
		}
		return super.onCreateDialog(id);
	}

	final void exitApp() {
		// Each bitmap field holds only the bitmap it was last given, so only those are recycled
		// here.
		if (cameraBitmap != null) {
			cameraBitmap.recycle();
		}
		if (snapshotBitmap != null) {
			snapshotBitmap.recycle();
		}
		if (dbSnapshotBitmap != null) {
			dbSnapshotBitmap.recycle();
		}
		if (thumbBitmap != null) {
			thumbBitmap.recycle();
		}
		// Removes both the status notification (id 0) and the event notification (id 1).
		cancelNotifications();
		finish();

		// Every camera is disconnected and loses this listener before the IOTC layer is shut down
		// with MyCamera.uninit.
		for (MyCamera camera : cameras) {
			camera.disconnect();
			camera.unregisterIOTCListener(this);
		}

		System.out.println("kill process");
		MyCamera.uninit();
		// Killing the process also clears the static device lists, so the next launch reloads them
		// from the database.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	final void initViewPager() {
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before findViewById and before loadDevicesFromDatabase, which
		// inflates pages into pageViews.
		setContentView(2130903144);
		viewPager = (ViewPager) findViewById(R.id.view_pager2);
		pageViews = new ArrayList<View>();
		loadDevicesFromDatabase();

		// an empty page is shown when there are no devices
		if (cameras.size() == 0) {
			// With no devices the pager still gets one page: a view with all device controls
			// hidden.
			pageViews.add(createDeviceView(null, null));
		}
		pagerAdapter = new DevicePagerAdapter(this, pageViews);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// pageViews is never empty at this point, so the indicator is always attached.
		if (pageViews.size() > 0) {
			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(this);
		}
	}

	final boolean isNetworkAvailable() {
		// the active network is queried, but the app always continues
		ConnectivityManager conn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		conn.getActiveNetworkInfo();
		
		return true;
	}

	public static void showAlertDialog(Context context,
			CharSequence title, CharSequence msgeCharSequence,
			CharSequence content) {

		SingleButtonDialog singleButtonDialog = new SingleButtonDialog(context,
				msgeCharSequence.toString(), content.toString());
		singleButtonDialog.setCanceledOnTouchOutside(false);
		singleButtonDialog.setListener(new DismissListener());
		singleButtonDialog.show();
	}

	private void loadDevicesFromDatabase() {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getDatabase();
		// The "LIMIT 128" is appended to the order-by argument, so rows come in _id order and at
		// most 128 are read.
		Cursor cursor = db.query("device", new String[] { "_id",
				"dev_nickname", "dev_uid", "dev_name", "dev_pwd", "view_acc",
				"view_pwd", "event_notification", "camera_channel", "snapshot",
				"dev_videoQuality", "ask_format_sdcard" }, null, null, null,
				null, "_id LIMIT 128");

		while (cursor.moveToNext()) {
			long id = cursor.getLong(0);
			String name = cursor.getString(1);
			String uid = cursor.getString(2);
			String acc = cursor.getString(5);
			String pwd = cursor.getString(6);
			// Column indexes follow the projection above; dev_name, dev_pwd and ask_format_sdcard
			// are selected but not read.
			int flag = cursor.getInt(7);
			int channel = cursor.getInt(8);
			byte[] bytes = cursor.getBlob(9);
			int videoQuality = cursor.getInt(10);

			// Reset for each row, so a row with an empty or null blob gets a null snapshot rather
			// than the previous row's bitmap.
			dbSnapshotBitmap = null;
			if (bytes != null && bytes.length > 0)
				dbSnapshotBitmap = DatabaseHelper.bytesToBitmap(bytes);

			MyCamera camera = new MyCamera(name, uid, acc, pwd);
			DeviceInfo deviceInfo = new DeviceInfo(id, camera.getUUID(),
					name, uid, acc, pwd, "", flag, channel, dbSnapshotBitmap,
					videoQuality);
			// Each device starts with an empty status and is connected and asked for its defense
			// state and name straight away.
			records.add(deviceInfo);
			camera.registerIOTCListener(this);
			camera.connect(uid);
			camera.start(0, acc, pwd);
			camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(deviceInfo.channel));
			camera.sendIOCtrl(0, 1105, AVIOCTRLDEFs.SMsgAVIoctrlCamGetNameReq.parseContent(deviceInfo.channel));
			LogUtil.logInfo(this, "IOTYPE_USER_IPCAM_GET_DEFENSE_REQ & IOTYPE_USER_IPCAM_GET_NAME_REQ");
			camera.LastAudioMode = 1;
			cameras.add(camera);
			pageViews.add(createDeviceView(camera, deviceInfo));
		}
		cursor.close();
		db.close();

		// Once the rows are read, the status notification shows either the text for no devices or
		// the device count.
		String notify;
		if (cameras.size() == 0) {
			notify = String.format(
					getText(2131231244).toString(),
					getText(2131230722).toString());
		}
		else {
			notify = String.format(
					getText(2131231247).toString(),
					cameras.size());
		}
		LogUtil.logInfo(this, "notify = " + notify);
		showNotification(notify);
	}

	View createDeviceView(MyCamera camera, DeviceInfo deviceInfo) {
		Drawable drawable = null;
		// Used both for real devices and, with two nulls, for the empty placeholder page.
		View view = inflater.inflate(2130903157, null);
		Button mainButton = (Button) view.findViewById(R.id.device_button);
		Button shareButton = (Button) view.findViewById(R.id.share_button);
		Button favoriteButton = (Button) view
				.findViewById(R.id.favorite_button);
		TextView nameTextView = (TextView) view
				.findViewById(R.id.device_name_txtv);
		TextView eventTextView = (TextView) view
				.findViewById(R.id.device_stat_txtv);
		LinearLayout favoriteLayout = (LinearLayout) view
				.findViewById(R.id.favorite_layout);
		LinearLayout shareLayout = (LinearLayout) view
				.findViewById(R.id.share_layout);
		// Either argument null gives the placeholder with every device control hidden.
		if (camera == null || deviceInfo == null) {
			mainButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			favoriteButton.setVisibility(View.GONE);
			nameTextView.setVisibility(View.GONE);
			eventTextView.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
		}
		else {
			mainButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			favoriteButton.setVisibility(View.VISIBLE);
			nameTextView.setVisibility(View.VISIBLE);
			eventTextView.setVisibility(View.VISIBLE);
			favoriteLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.VISIBLE);

			nameTextView.setText(deviceInfo.nickName);
			eventTextView.setText(deviceInfo.status);

			File path = getFilesDir();
			if(!path.exists())
				path.mkdir();
				
			// Same snapshot file and selection rule as onResume: colour when online, greyscale
			// when offline, stock drawables when there is no usable snapshot.
			File file = new File(path, camera.getUID() + ".png");
			
			LogUtil.logWarn(this, "" + file.getAbsolutePath());
			LogUtil.logWarn(this, "" + file.getPath());
			
			int isRefresh = 0;
			Drawable tempSnapshot, tempGreyscale = null, tempSnapshot2, tempGreyscale2;
			tempSnapshot = tempGreyscale = null;
			if (file.exists()) {
				// 文件存在的话
				thumbBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

				if (thumbBitmap != null) {
					tempSnapshot2 = BitmapUtil.toDrawable(this, thumbBitmap);
					tempGreyscale2 = BitmapUtil.toDrawable(this, BitmapUtil.toGrayscale(this, thumbBitmap));
					isRefresh = 1;
					tempSnapshot = tempSnapshot2;
					tempGreyscale = tempGreyscale2;
				}
			}
			
			hasSnapshot = PrefsHelper.isNotResetIcon(this, camera.getUID());
			// The hasSnapshot field is overwritten by each call, so it reflects the last device
			// whose page was built.
			if (isRefresh == 1 && hasSnapshot) {
				if(deviceInfo.online)
					mainButton.setBackground(tempSnapshot);
				else
					mainButton.setBackground(tempGreyscale);
			} else {
				if(deviceInfo.online)
					mainButton.setBackgroundResource(2130837880);
				else
					mainButton.setBackgroundResource(2130837879);
			}
			// Only defense states 1 and 0 change the two buttons; any other value leaves the
			// layout's own backgrounds.
			if (deviceInfo.defenseState == 1) {
				if (shareButton != null)
					shareButton.setBackgroundResource(2130838225);
				if (favoriteButton != null)
					favoriteButton.setBackgroundResource(2130837776);
			}
			else if (deviceInfo.defenseState == 0) {
				if (shareButton != null)
					shareButton.setBackgroundResource(2130837751);
				if (favoriteButton != null)
					favoriteButton
							.setBackgroundResource(2130838212);
			}
			// The main button opens the device. The share button gets action 1 and the favorite
			// button action 0. A long press leads to onLongClick.
			DeviceItemClickListener2 itemClickListener = new DeviceItemClickListener2(
					this, camera, deviceInfo);
			mainButton.setOnClickListener(itemClickListener);
			DeviceActionClickListener actionClickListener = new DeviceActionClickListener(
					this, 1, camera, deviceInfo);
			shareButton.setOnClickListener(actionClickListener);
			actionClickListener = new DeviceActionClickListener(this, 0,
					camera, deviceInfo);
			favoriteButton.setOnClickListener(actionClickListener);
			mainButton.setOnLongClickListener(this);
		}

		return view;
	}

	/**
	 * The index in cameras and records of the camera with this UUID, or -1.
	 */
	final int indexOfDevice(String uuid) {
		// Bounded by both lists so a brief length mismatch cannot read past either one. UUIDs are
		// compared ignoring case.
		for (int f = 0; f < cameras.size() && f < records.size(); f++) {
			if (cameras.get(f).getUUID().equalsIgnoreCase(uuid)) {
				return f;
			}
		}
		return -1;
	}

	/**
	 * Rebuilds the page of the device at this index from its record.
	 */
	final void refreshPage(int index) {
		// An index at or past the page count is ignored. cameras and records must hold that index.
		if (pageViews != null && index < pageViews.size()) {
			pageViews.set(index, createDeviceView(cameras.get(index), records.get(index)));
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes the page of the device just deleted at this index; the empty page returns when no
	 * device is left.
	 */
	final void removePage(int page) {
		// Call after the device has left cameras, so that the empty check sees the new count.
		pageViews.remove(page);
		if (cameras.size() == 0) {
			pageViews.add(createDeviceView(null, null));
		}
		// Always goes back to the first page, so currentPage no longer points past the shortened
		// lists.
		currentPage = 0;
		pagerAdapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	final void showMenuDialog() {
		Resources resources = getResources();
		// The dialog object is created once and reused; its items are cleared and rebuilt on each
		// call.
		if (optionsDialog == null)
			optionsDialog = new OptionsMenuDialog(this, 1);
		
		optionsDialog.clear();
		optionsDialog.addItem(resources, getText(2131231022), 2130838065, 1);
		optionsDialog.addItem(resources, getText(2131231025), 2130838068, 2);
		// The event list entry is only offered when the camera reports event list support on
		// channel 0.
		if(currentCamera.getEventListSupported(0))
			optionsDialog.addItem(resources, getText(2131231026), 2130838081, 3);
		optionsDialog.addItem(resources, getText(2131231027), 2130838082, 4);
		optionsDialog.addItem(resources, getText(2131231028), 2130838034, 5);

		optionsDialog.setListener(new SingleMainMenuListener(this));
	}

	/**
	 * Maps an event type to its display string. Types 0 to 6, 16 and 17 are known and any other
	 * gives "". For type 0, flag picks one of two strings.
	 */
	public static final String getEventTypeText(Context context, int eventType, boolean flag) {
		String text = "";
		switch (eventType) {
	
			case 0:
				if(flag)
					text = context.getText(2131231172).toString();
				else
					text = context.getText(2131231181).toString();
				
				break;
				
			case 1:
				text = context.getText(2131231173).toString();
				break;
					
			case 2:
				text = context.getText(2131231174).toString();
				break;

			case 3:
				text = context.getText(2131231175).toString();
				break;

			case 4:
				text = context.getText(2131231176).toString();
				break;

			case 5:
				text = context.getText(2131231177).toString();
				break;

			case 6:
				text = context.getText(2131231178).toString();
				break;

			case 16:
				text = context.getText(2131231179).toString();
				break;

			case 17:
				text = context.getText(2131231180).toString();
				break;
		}
		
		return text;
	}

	// update device status
	void showNotification(String info) {
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		try {

			// SINGLE_TOP reuses this activity if it is on top, so a tap arrives through
			// onNewIntent.
			Intent i = new Intent(this, SingleMainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// setWhen(0) gives no real timestamp, and the ongoing flag keeps the status
			// notification from being swiped away. Any failure is only printed.
			Notification notification = new Notification.Builder(this).setSmallIcon(2130837986)
					.setTicker(String.format(
							getText(2131231244)
									.toString(), getText(2131230722)
									.toString())).setWhen(0)
					.setContentTitle(getText(2131230722)).setContentText(info)
					.setContentIntent(contentIntent).build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notificationManager.notify(0, notification);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void cancelNotifications() {
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
		notificationManager.cancel(1);
	}

	void showEventNotification(DeviceInfo deviceInfo, int channel, int eventType,
			long time) {
		try {
			
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			Bundle data = new Bundle();
			// The extras match what the event list screen is given from onCreate, with the channel
			// from the event.
			data.putString("dev_uuid", deviceInfo.uuid);
			data.putString("dev_uid", deviceInfo.uid);
			data.putString("dev_nickname", deviceInfo.nickName);
			data.putInt("camera_channel", channel);
			data.putString("view_acc", deviceInfo.viewAccount);
			data.putString("view_pwd", deviceInfo.viewPassword);

			Intent jumpIntent = new Intent(this, NeoEventListActivity.class);
			jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			jumpIntent.putExtras(data);
			// Request code 0 with FLAG_UPDATE_CURRENT means a newer event replaces the extras of
			// the pending intent, and notify id 1 replaces the previous event notification.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getDefault());
			calendar.setTimeInMillis(time);
			// XXX: calendar的月份从0起始
			calendar.add(Calendar.MONTH, 0);
			
			String tickerText = String.format(this.getText(
					2131231245).toString(), deviceInfo.nickName);
			
			Notification.Builder builder = new Notification.Builder(this).setSmallIcon(2130838166)
					.setTicker(tickerText).setWhen(calendar.getTimeInMillis());
			Notification notification = builder.setContentTitle(
					String.format(
							this.getText(2131231245)
									.toString(), deviceInfo.nickName))
					.setContentText(
					String.format(
							this.getText(2131231248)
									.toString(),
							SingleMainActivity.getEventTypeText(this, eventType, false))).build();
			// AUTO_CANCEL removes it when tapped; NO_CLEAR keeps it through a clear-all.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_NO_CLEAR;
	
			// The record's eventNotification picks lights (0), sound (1), vibration (2) or all
			// defaults (3, since -1 sets every bit); other values keep the builder's defaults.
			if (deviceInfo.eventNotification == 0) {
				notification.defaults = Notification.DEFAULT_LIGHTS;
			}
			else if (deviceInfo.eventNotification == 1) {
				notification.defaults = Notification.DEFAULT_SOUND;
			}
			else if (deviceInfo.eventNotification == 2) {
				notification.defaults = Notification.DEFAULT_VIBRATE;
			}
			else if (deviceInfo.eventNotification == 3) {
				notification.defaults = -1;
			}
			
			LogUtil.logError("TUTK透传消息 event type：" + eventType + ", stick title:" + tickerText);
			
			notification.contentIntent = contentIntent;
			notificationManager.notify(1, notification);			
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void receiveSessionInfo(Camera camera, int what) {
		Bundle bundle = new Bundle();
		// Each forwarded message carries the camera UUID under "requestDevice" so the handler can
		// find the device with indexOfDevice.
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		
		// The callback only packs a Message and posts it, leaving the work to sessionHandler on
		// that handler's own thread.
		Message msg = sessionHandler.obtainMessage();
		msg.what = what;
		msg.setData(bundle);
		
		sessionHandler.sendMessage(msg);
		
		LogUtil.logInfo(this, "receiveSessionInfo(final Camera camera, int resultCode)");
	}

	@Override
	public void receiveChannelInfo(Camera camera, int i, int what) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", i);
		
		Message msg = sessionHandler.obtainMessage();
		msg.what = what;
		msg.setData(bundle);
		
		sessionHandler.sendMessage(msg);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int i, int what, byte[] data) {
		// The raw reply bytes are passed on unchanged, together with the channel; msg.what carries
		// the IO control type.
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", i);
		bundle.putByteArray("data", data);
		
		Message msg = ioctrlHandler.obtainMessage();
		msg.what = what;
		msg.setData(bundle);
		
		ioctrlHandler.sendMessage(msg);		
	}

	@Override
	public void receiveFrameData(Camera arg0, int arg1, Bitmap arg2) {
		
	}

	@Override
	public void receiveFrameInfo(Camera arg0, int arg1, long arg2, int arg3,
			int arg4, int arg5, int arg6) {
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Bundle bundle = intent.getExtras();
		// A tap on a notification with a dev_uid opens the webdav alarm screen with its url for
		// every matching record, unlike onCreate, which opens the event list.
		if(bundle!=null)
		{
			final String uid = bundle.getString("dev_uid");
			final String url = bundle.getString("url");

			for(int f=0;f<records.size();f++)
			{
				if(records.get(f).uid.equals(uid))
				{
					records.get(f).eventCount++;
					
					Bundle data = new Bundle();
					data.putString("url",  url);
					data.putString("dev_uid", uid);
					
					Intent functionIntent = new Intent(SingleMainActivity.this, Alarm_Webdav_activity.class);
					
					functionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					functionIntent.putExtras(data);
					startActivity(functionIntent);
					overridePendingTransition(2130968576, 2130968577);
					
				}
			}
		}

		// Replaces the stored intent so that later getIntent calls see this one rather than the
		// launch intent.
		setIntent(intent);
	}

	@Override
	public void onPopupShown(PopupWindow window) {

	}

	@Override
	public void openAboutPage(PopupWindow window) {
		Intent intent = new Intent();
		intent.setClass(this, AboutActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPopupHidden(PopupWindow window) {

	}

	static String bytesToUtf8(byte[] data) {
		String text = "";
		try {
			// Decodes the whole array as UTF-8. On an encoding error the result stays "".
			text = new String(data, 0, data.length, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// trim drops leading and trailing characters up to space, which includes NUL padding; a
		// 16-byte buffer "cam1" plus 12 zero bytes gives "cam1".
		return text.trim();
	}

	public void showMessage(CharSequence message, int duration, boolean goBackView) {
		// Any loading dialog is dismissed and cleared before the message runnable is posted to the
		// UI thread.
		if(loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
			
		runOnUiThread(new ShowMessageRunnable2(this, message, duration, goBackView));
	}
	
	public void showGuideOverlay() {
		RelativeLayout guideView = (RelativeLayout) findViewById(R.id.mainGuideOverlay);
		RelativeLayout mainContent = (RelativeLayout) findViewById(R.id.mainContent);
		guideView.setVisibility(View.VISIBLE);
		guideView.setClickable(true);
		// While the guide shows, the main content stops taking clicks; the dismiss listener gets
		// both views so it can reverse this.
		mainContent.setClickable(false);
		
		Button dismissButton = (Button) findViewById(R.id.mainGuideOverlayDismissButton);
		dismissButton.requestFocus();
		dismissButton.setClickable(true);
		dismissButton.setOnClickListener(new GuideDismissClickListener(this, guideView, mainContent));
	}
		
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int i, byte[] bd,
			int j, int k, byte[] bs, boolean arg5, int arg6) {
		
	}

	@Override
	public void onPageScrolled(int i, float v, int j) {
	}

	@Override
	public void onPageSelected(int arg0) {
		
		// The clock of the previous page is hidden and its ticker is signalled before the new page
		// is handled.
		timeZoneView.setVisibility(View.INVISIBLE);
		stopTimeThread();
		
		SingleMainActivity.currentPage = arg0;
		// The empty page, and any page without a matching camera and record, fails this check, so
		// no requests are sent.
		if (arg0 < cameras.size() && arg0 < records.size()) {
			
			MyCamera camera = cameras.get(arg0);
			DeviceInfo deviceInfo = records.get(arg0);
			
			if (camera == null || deviceInfo == null)
				return;

			camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(deviceInfo.channel));
			camera.sendIOCtrl(0, 1105, AVIOCTRLDEFs.SMsgAVIoctrlCamGetNameReq.parseContent(deviceInfo.channel));
			requestCameraSettings(camera);
			LogUtil.logInfo(this, "IOTYPE_USER_IPCAM_GET_DEFENSE_REQ & IOTYPE_USER_IPCAM_GET_NAME_REQ");
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	final void applyTimeZoneSelection() {
		MyCamera camera = cameras.get(currentPage);
		// The loop does not break, so the last id found inside the camera's time zone string wins.
		// No match leaves selectedTimeZone as it was.
		for (int f = 0; f < timeZoneIds.length; f++) {
			try {
				if (new String(camera.getTimeZoneString(), 0,
						camera.getTimeZoneString().length, "utf-8").indexOf(timeZoneIds[f]) != -1) {
					selectedTimeZone = f;
				}
			}
			catch (UnsupportedEncodingException exception) {
				exception.printStackTrace();
			}
		}

		String[] items = new String[timeZoneOffsets.length];
		for (int f = 0; f < timeZoneOffsets.length; f++) {
			items[f] = "(" + timeZoneOffsets[f] + ":00)" + timeZoneNames[f];
		}
	}

	private void loadTimeZoneFiles() {
		String fileNames[] = { "Hesdo.csv" };
		// index[k] holds the first array slot for file k, so the counts chain: index[1] is the
		// entry count of the first file. There is room for up to five files.
		int index[] = { 0, 0, 0, 0, 0, 0 };

		// The first pass only counts rows, so the four arrays can be sized exactly before the
		// second pass fills them.
		for (int fileIndex = 1; fileIndex <= fileNames.length; fileIndex++) {
			index[fileIndex] = countTimeZoneEntries(fileNames[fileIndex - 1], index[fileIndex - 1]);
		}

		timeZoneOffsets = new String[index[1]];
		timeZoneIds = new String[index[1]];
		timeZonePrefixes = new String[index[1]];
		timeZoneNames = new String[index[1]];

		for (int fileIndex = 0; fileIndex < fileNames.length; fileIndex++) {
			readTimeZoneFile(fileNames[fileIndex], index[fileIndex]);
		}		
	}

	private int countTimeZoneEntries(String name, int index) {
		
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		
		try {
			inputStream = this.getResources().getAssets().open(name);
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		}
		catch (IOException exception) {
			exception.printStackTrace();
			// A file that cannot be opened adds nothing and the running count is returned
			// unchanged.
			return index;
		}
		
		try {
			
			String line = null;
			String[] tokens;
			
			while ((line = bufferedReader.readLine()) != null) {
				
				// A row counts when its third comma field is not "--"; each row needs at least
				// three fields, or tokens[2] throws.
				tokens = line.split(",");
				if (!tokens[2].equals("--")) {
					index++;
				}
			}
			
		}
		catch (IOException exception) {
			// a read error keeps the entries counted so far
		}
		finally {
			
			try {
				inputStream.close();
				bufferedReader.close();
			} catch (IOException e) {}
		}

		return index;
	}

	private void readTimeZoneFile(String fileName, int index) {
		
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		
		try {
			inputStream = this.getResources().getAssets().open(fileName);
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		}
		catch (IOException exception) {
			exception.printStackTrace();
			return;
		}
		
		try {
			
			String line = null;
			String[] tokens;
			
			while ((line = bufferedReader.readLine()) != null) {

				tokens = line.split(",");
				if (!tokens[2].equals("--")) {
					// The first field is split into a one-character prefix and the rest: "+08"
					// gives prefix "+" and offset "08", while the whole field is kept as the id.
					timeZoneOffsets[index] = tokens[0].substring(1);
					timeZonePrefixes[index] = tokens[0].substring(0, 1);
					timeZoneIds[index] = tokens[0];
					timeZoneNames[index] = tokens[1];
					index++;
				}
			}
			
		}
		catch (IOException exception) {
			// a read error keeps the entries read so far
		}
		finally {
			
			try {
				inputStream.close();
				bufferedReader.close();
			} catch (IOException e) {}
		}		
	}

	void parseTimeZoneResponse(byte[] buffer) {

		// The time zone value is a little-endian int at byte offset 8 of the reply; the DST flag
		// is the byte four from the end.
		int timeZoneValue = Packet.byteArrayToInt_Little(buffer, 8);

		if (buffer[buffer.length - 4] == 1) {
			dstEnabled = 1;
		}
		else {
			dstEnabled = 0;
		}

		dstEnabled = buffer[buffer.length - 4] == 1 ? 1 : 0;

		if (timeZoneOffsets != null) {

			// Each stored id is parsed to hours and compared with the reply. The last equal entry
			// becomes selectedTimeZone, and no match keeps the earlier choice.
			for (int index = 0; index < timeZoneOffsets.length; index++) {

				parseTimeZoneOffset(timeZoneIds[index]);

				if (timeZoneOffsetHours == timeZoneValue) {
					selectedTimeZone = index;
				}
			}
		}
	}

	void updateClockTime(byte[] data, MyCamera camera) {
		stopTimeThread();

		if (clockDate != null)
			clockDate = null;

		if (textBuffer == null || textBuffer.length() == 0) {
			textBuffer.delete(0, textBuffer.length());
		}

		// The reply holds the device time in seconds, hence the times 1000. A zero time leaves
		// clockDate null and no ticker is started.
		if (TimestampUtil.bytesToLong(data) != 0) {
			long time = TimestampUtil.bytesToLong(data);
			if (dstEnabled == 1)
				clockDate = buildClockDate(time * 1000, true);
			else
				clockDate = buildClockDate(time * 1000, false);
			
			startTimeThread();
		}
	}

	private void startTimeThread() {
		
		if (clockDate != null) {
			// A new ticker thread is created each time; it is only started when there is a date to
			// show.
			timeUpdater = new ClockTickerThread(this);
			timeUpdater.start();
		}
	}

	final void stopTimeThread() {
		// Only signals the current ticker through its running field; with no ticker yet, this does
		// nothing.
		if (timeUpdater != null) {
			timeUpdater.running = true;
		}
	}

	final SimpleDateFormat createDateFormat() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// buildClockDate has already added the zone offset, so formatting in UTC prints that
		// shifted time as is, with no second shift from the phone's zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); //UTC時區
		return dateFormat;
	}

	private java.sql.Date buildClockDate(long time, boolean isDstEnabled) {
		
		// Needs selectedTimeZone to be a valid index; its initial -1 is not one. For 1,000,000 s
		// (1,000,000,000 ms) and offset 8, the result is 1,028,800,000 ms, or 1,032,400,000 ms
		// with DST.
		parseTimeZoneOffset(timeZoneOffsets[selectedTimeZone]);
		time += (timeZoneOffsetHours *60 *60) *1000;
		if (isDstEnabled)
			time += 60 * 60 * 1000;
		
		return new java.sql.Date(time);
	}

	private void parseTimeZoneOffset(String buffer) {

		// Keeps the first line, drops its first three characters and reads the signed hours after
		// the first '+' or '-'. A remainder of "+8" gives 8 and "-5" gives -5; no sign gives 0.
		String str = buffer.split("\\n")[0].substring(3);
		if (str.indexOf("+") != -1) {
			timeZoneOffsetHours = Integer.parseInt(str.substring(str.indexOf("+") + 1));
		}
		else if (str.indexOf("-") != -1) {
			timeZoneOffsetHours = -Integer.parseInt(str.substring(str.indexOf("-") + 1));
		}
		else {
			timeZoneOffsetHours = 0;
		}
	}

	private void requestCameraSettings(MyCamera camera) {
		
		if (camera != null) {
			// Registers this listener again before asking, so the answers reach receiveIOCtrlData
			// and then ioctrlHandler.
			camera.registerIOTCListener(this);
			// time zone and device UTC time requests
			camera.sendIOCtrl(0, 1137, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			camera.sendIOCtrl(0, 1113, AVIOCTRLDEFs.SMsgAVIoctrlGetDevUTCTimeReq.parseContent(0));
		}

	}
	
	/**
	 * Both handlers are created with the instance, so they exist before any camera can call back
	 * into this activity.
	 */
	Handler sessionHandler = new SessionMessageHandler(this);

    Handler ioctrlHandler = new IoctrlMessageHandler(this);
}
