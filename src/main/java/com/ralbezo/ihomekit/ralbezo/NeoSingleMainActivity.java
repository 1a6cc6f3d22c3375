/*
 * Shows the saved cameras as swipeable pages and keeps a network session open to each camera while
 * the activity lives. On create it reads the device table and builds one MyCamera, one DeviceInfo
 * and one page view per row, so cameras, devices and pageViews stay parallel by index, with a
 * single blank placeholder page when no camera exists. Camera callbacks are packed into Messages
 * for messageHandler, and results from the add, snapshot and defense screens update the same lists
 * in onActivityResult. Many fields are public static and so act as state shared across classes.
 * Destroying the activity disconnects every camera and ends the process.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.Alarm_Webdav_activity;
import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.DeviceOnCloud.LoginActivity;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.OptionsMenuDialog;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class NeoSingleMainActivity extends FragmentActivity implements OnPageChangeListener, OnClickListener, OnLongClickListener, PopupActionListener, IRegisterIOTCListener {
	
	ImageButton menuButton = null;
	private ImageButton addDeviceButton = null;
	/**
	 * Static so the currently shown loading dialog can be found and dismissed; showStatus clears
	 * it before posting a new progress state.
	 */
	public static LoadingDialog loadingDialog;
	
	/**
	 * Static reference to this activity as the camera listener, assigned in onCreate once the
	 * pager is built.
	 */
	static IRegisterIOTCListener iotcListener;
	public static boolean isActive = false;
	public static int channelIndex = 0;
	public static int pendingCount = 0, waitCount = 0, retryCount = 0;
	public static DeviceInfo selectedDevice = null;
	public static MyCamera selectedCamera = null;
	/**
	 * One flag per channel, fixed at four entries.
	 */
	public static boolean[] channelEnabled = new boolean[4];
	public static int lastPosition = 0;
	
	/**
	 * Index i here matches devices.get(i) and, once a camera exists, pageViews.get(i); both are
	 * appended together in loadDevices and onActivityResult, so removing from one list without the
	 * others breaks every index-based lookup below.
	 */
	public static List<MyCamera> cameras = new ArrayList<MyCamera>();
	/**
	 * Wrapped as a synchronized list, unlike cameras, so single calls on it are locked; the index
	 * loops below still read size and get as separate calls.
	 */
	public static List<DeviceInfo> devices = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static int currentPage = 0;
	private boolean dialogShown = false;
	private LayoutInflater layoutInflater;
	private DeviceUidReceiver receiver;
	private IntentFilter intentFilter;
	/**
	 * Static so other classes can reach the pager and indicator; both are assigned in
	 * initViewPager and stay null if it has not run.
	 */
	public static ViewPager viewPager;
	public static CirclePageIndicator indicator;
	ArrayList<View> pageViews;
	DevicePagerAdapter pagerAdapter;
	boolean connected;
	int connectState;
	
	OptionsMenuDialog actionMenu = null;
	private final int defaultMode = 1;
	boolean notificationsEnabled = false;  	//事件通知
	int lastCameraIndex = 0;
	
	/**
	 * Long-click listener for adapter items, bound to this activity at construction.
	 */
	private OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogUtil.logPackageName(this);
		
		getResources().getConfiguration();
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.neo_actionbar_main);
		
		// The action bar custom view is inflated into the window decor, so these ids resolve even
		// though setContentView has not been called yet.
		RelativeLayout mainHeaderLayout = (RelativeLayout)findViewById(R.id.contentPanel);
		mainHeaderLayout.setBackgroundResource(R.drawable.mainpage_logo);
		
		menuButton = (ImageButton)findViewById(R.id.addCallBtn);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setBackgroundResource(R.drawable.nbtn_menu);
		menuButton.setOnClickListener(this);
		
		addDeviceButton = (ImageButton)findViewById(R.id.btnAdd);
		addDeviceButton.setVisibility(View.VISIBLE);
		addDeviceButton.setBackgroundResource(R.drawable.nbtn_add_device);
		addDeviceButton.setOnClickListener(this);
		
		layoutInflater = this.getLayoutInflater();
		
		// Initialises the camera library before any MyCamera is created in loadDevices; exitApp
		// calls the matching uninit.
		MyCamera.init();

		// isNetworkAvailable returns true in every case, so this branch decides the layout in
		// practice.
		if (isNetworkAvailable()) {
			// Must run before the extras loop below: loadDevices inside it fills devices, which
			// that loop searches by uid.
			initViewPager();
			iotcListener = this;

			new DatabaseHelper(this);
			// An empty stored account means no login yet; LoginActivity is opened with request
			// code 7.
			if (DatabaseHelper.getAccount().equals("")) {
				Intent intent = new Intent(NeoSingleMainActivity.this, LoginActivity.class);
				startActivityForResult(intent, 7);
			}
		}
		else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.neo_no_device_message);
			Button btnExit = (Button)findViewById(R.id.btnOK);
			btnExit.setOnClickListener(new LoginCheckClickListener(this));
		
		}

		// Builds the C2DM registration request; the PendingIntent extra identifies this app to the
		// registration service.
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0)); // boilerplate
		registrationIntent.putExtra("sender", "YOUR_SENDER_ID");
		// Started only where a service answers the action: an implicit service intent is refused.
		Intent registrationService = SingleMainActivity.resolveServiceIntent(this, registrationIntent);
		if (registrationService != null) {
			startService(registrationService);
		}

		Bundle extras = this.getIntent().getExtras();
		// Launch extras carry a device uid; every loaded device with that uid gets its eventCount
		// raised and its event list opened with the device's credentials and channel.
		if (extras != null) {
			String monitorListMessage = (String)extras.getString("dev_uid");
			String monitorListUrl = (String)extras.getString("url");

			for (int i = 0; i < devices.size(); i++) {

				if (devices.get(i).uid.equals(monitorListMessage)) {
					devices.get(i).eventCount++;
					Bundle bundle = new Bundle();
					bundle.putString("dev_uuid", devices.get(i).uuid);
					bundle.putString("dev_uid", devices.get(i).uid);
					bundle.putString("dev_nickname", devices.get(i).nickName);
					bundle.putInt("camera_channel", devices.get(i).channel);
					bundle.putString("view_acc", devices.get(i).viewAccount);
					bundle.putString("view_pwd", devices.get(i).viewPassword);

					Intent intent = new Intent(NeoSingleMainActivity.this, NeoEventListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		}

		// register event notification
		intentFilter = new IntentFilter();
		// The filter's only action is this class's full name, so the receiver hears only
		// broadcasts sent with that action; it is unregistered in onDestroy.
		intentFilter.addAction(NeoSingleMainActivity.class.getName());
		receiver = new DeviceUidReceiver(this);
		registerReceiver(receiver, intentFilter);
		
		// activityState is set to 1 on create and start, 0 on stop and -1 on destroy.
		DatabaseHelper.activityState = 1;
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		DatabaseHelper.activityState = -1;
		// exitApp finishes the activity and kills the process, so nothing after onDestroy runs and
		// all static lists vanish with the process.
		exitApp();
	}

	protected void onStart() {
		DatabaseHelper.activityState = 1;
		super.onStart();
	}

	protected void onStop() {
		DatabaseHelper.activityState = 0;
		super.onStop();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		
		// For the back key super.onKeyDown is not called and false is returned; leaving is decided
		// by CloseDialogListener from the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Show confirmation message
			ConfirmDialog dialog = new ConfirmDialog(
					this,
					this.getString(R.string.quit), 
					this.getString(R.string.close_message), 
					this.getText(R.string.event_noevent).toString());
			
			dialog.setCanceledOnTouchOutside(false);
			dialog.setListener(new CloseDialogListener(this));
			dialog.show();
		}
		else {
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}

	@Override
	public void onClick(View v) {
		
		// Two ids are handled: the menu button opens a popup menu, and the add button opens the
		// add-device screen.
		switch (v.getId()) {
			case R.id.addCallBtn:
				menuButton.setBackgroundResource(R.drawable.nbtn_menu_pressed);
	        	LayoutInflater inflater = LayoutInflater.from(this);
	        	LinearLayout menuView = (LinearLayout)inflater.inflate(R.layout.neo_menu, null);
	        	// The activity is passed as PopupActionListener, so menu actions arrive in
	        	// onPopupShown, onPopupDismissed and onLogoutRequested.
	        	PopupWindow popup = PopupMenuFactory.createPopup(this, menuView, this);
	        	popup.setOnDismissListener(new PopupDismissListener(this));
	        	popup.showAsDropDown(v);
	        	
				break;				
				
			case R.id.btnAdd:
				// Adding is allowed only below 128 cameras, the same cap as the LIMIT in the
				// loadDevices query.
				if (cameras.size() < 128) {
					Intent i = new Intent();
					Bundle bundle = new Bundle();
                    // add_type 0 tells the add screen where the request came from; its result
                    // returns here with request code 0.
                    bundle.putInt("add_type", 0); // indicator of source
					i.putExtras(bundle);
					i.setClass(v.getContext(), NeoAddDeviceActivity.class);
					startActivityForResult(i, 0);
					overridePendingTransition(R.anim.zoomin, R.anim.zoommain);
				}
			default:
				break;
		}		
	}

	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    getResources().getConfiguration();

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Request code 0 is the add-device screen, 1 returns a channel and snapshot, 2 returns
		// after the defense state may have changed.
		if (requestCode == 0) {
			switch (resultCode) {
				case RESULT_OK:
					Bundle bundle = intent.getExtras();
					long id = (long)bundle.getLong("db_id");
					String dev_nickname = (String)bundle.getString("dev_nickname");
					String dev_uid = (String)bundle.getString("dev_uid");
					String view_acc = (String)bundle.getString("view_acc");
					String view_pwd = (String)bundle.getString("view_pwd");
					int camera_channel = (int)bundle.getInt("camera_channel");

					// Builds the new camera exactly as loadDevices does, except notification mode
					// 3 and video quality 2 are fixed and there is no thumbnail yet.
					MyCamera camera = new MyCamera(dev_nickname, dev_uid, view_acc, view_pwd);
					DeviceInfo info = new DeviceInfo(id, camera.getUUID(), dev_nickname, dev_uid, view_acc, view_pwd, "", 3, camera_channel, null, 2);
					devices.add(info);
					camera.registerIOTCListener(this);
					camera.connect(dev_uid);
					camera.start(0, view_acc, view_pwd);
					// request the defense state
					camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(info.channel));
					// push the nickname to the device
					camera.sendIOCtrl(0, 1107, AVIOCTRLDEFs.SMsgAVIoctrlCamRenameReq.parseContent(dev_nickname));
					camera.LastAudioMode = 1;
					
					// When no camera existed, pageViews holds only the placeholder from
					// initViewPager; it is removed so the new page takes index 0 and the three
					// lists stay aligned.
					if (cameras.size() == 0) pageViews.remove(0);
					cameras.add(camera);
					pageViews.add(this.createPageView(camera, info));
					
					// pageViews always has at least the page just added, so the indicator is
					// refreshed on every add.
					if (pageViews.size() > 0) {
						indicator.notifyDataSetChanged();
						indicator.setOnPageChangeListener(this);				
					}
					
					pagerAdapter.notifyDataSetChanged();
					
					// After the add cameras.size() is at least 1, so the plural message with the
					// count is used; e.g. with three cameras it is formatted with 3.
					String notificationMessage = cameras.size() == 0 ? String.format(getText(R.string.notification_device_normal_msg).toString(), getText(R.string.app_name).toString()) : String.format(getText(R.string.notification_devices_normal_msg).toString(), cameras.size());
					showNotification(notificationMessage);
					
					break;
				default:
					break;
			}
		}
		else if (requestCode == 9) {
			// edit results are not handled here
		}
		else if (requestCode == 1) {
			switch (resultCode) {
				case RESULT_OK:
				
					Bundle bundle = intent.getExtras();
					String dev_uuid = (String)bundle.getString("dev_uuid");
					String dev_uid = (String)bundle.getString("dev_uid");
					byte[] snapshot = bundle.getByteArray("snapshot");
					int camera_channel = (int)bundle.getInt("camera_channel");

					Bitmap thumbnail = null;
					// An empty or missing snapshot leaves the thumbnail null, so the device keeps
					// its previous snapshot below.
					if (snapshot != null && snapshot.length > 0) {
						thumbnail = DatabaseHelper.bytesToBitmap(snapshot);
					}
					
					for (int i = 0; i < devices.size(); i++) {
						// Both uuid and uid must match, ignoring case; only the first match is
						// changed because of the break.
						if (dev_uuid.equalsIgnoreCase(devices.get(i).uuid) && dev_uid.equalsIgnoreCase(devices.get(i).uid)) {
							devices.get(i).channel = camera_channel;
							if (thumbnail != null) {
								devices.get(i).snapshot = thumbnail;
							}
							
							break;
						}
					}
					
					break;
				default:
					break;
			}
		}		
		else if (requestCode == 2) {
			switch (resultCode) {
				case RESULT_OK:
					
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						String dev_uuid = (String)bundle.getString("dev_uuid");
						String dev_uid = (String)bundle.getString("dev_uid");
						
						if ((dev_uuid != null) && (dev_uid != null)) {
						
							// Loops over cameras but reads devices at the same index, relying on
							// the two lists being parallel.
							for (int i = 0; i < cameras.size(); i++) {
								if (dev_uuid.equalsIgnoreCase(devices.get(i).uuid) && dev_uid.equalsIgnoreCase(devices.get(i).uid)) {

									if (cameras.get(i).sNeoAlarmSystemData != null) { // 撤防/布防
										String defenseString = (cameras.get(i).sNeoAlarmSystemData.armed) ? getText(R.string.device_enabled_msg).toString() : getText(R.string.device_disabled_msg).toString();
										// The status line is rewritten only when the device is
										// online and notificationsEnabled is set; otherwise the
										// old status text stays.
										if ((devices.get(i).online) && (notificationsEnabled)) {
											devices.get(i).status = getText(R.string.device_defense_state).toString() + "    " + defenseString;
										}
									}
									
									break;
								}
							}
						}
					}
					break;
				default:
					break;
			}
		}		
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case 1:
			// Dialog id 1 is the device action menu; buildActionMenu must have created actionMenu
			// before showDialog(1) reaches here.
			dialog = actionMenu.createDialog("");
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}	

	final void exitApp() {
		// Notifications are cancelled first so the ongoing status entry does not outlive the
		// process.
		cancelNotifications();
		finish();
		
		// Each camera is disconnected and unhooked from this listener before MyCamera.uninit tears
		// down the library.
		for (MyCamera camera : cameras) {
			camera.disconnect();
			camera.unregisterIOTCListener(this);
		}
		
		System.out.println("kill process");
		MyCamera.uninit();

		// Ends the whole process, not just the activity, so every static field starts fresh on the
		// next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	final void initViewPager() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.neo_view_pager);
		
		viewPager = (ViewPager)findViewById(R.id.viewpager);
	
		// decide the length of pageViews
		pageViews = new ArrayList<View>();

		// loadDevices appends one page per stored device; only if none were found is the blank
		// placeholder added next.
		loadDevices();
		
		if (cameras.size() == 0) pageViews.add(createPageView(null, null));
		
		pagerAdapter = new DevicePagerAdapter(this, pageViews);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		// pageViews is never empty here, because it holds either device pages or the placeholder.
		if (pageViews.size() > 0) {
			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(this);
		}
	}

	final boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		// the active network is queried but not checked
		cm.getActiveNetworkInfo();

		return true;
	}

	public static void showMessageDialog(Context context, CharSequence title, CharSequence message, CharSequence close) {
		// The title argument is not passed to the dialog; only the message and the close label are
		// shown.
		SingleButtonDialog messageDialog = new SingleButtonDialog(context, message.toString(), close.toString());
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setListener(new DismissDialogListener());
		messageDialog.show();
	}

	private void loadDevices() {
		DatabaseHelper helper = new DatabaseHelper(this);
		SQLiteDatabase db = helper.getDatabase();
		
		// Reads at most 128 rows ordered by _id; the order of rows sets the page order and the
		// shared index of the three lists.
		Cursor cur = db.query("device", new String[] { "_id", "dev_nickname", "dev_uid", "dev_name", "dev_pwd", "view_acc", "view_pwd", "event_notification", "camera_channel", "snapshot", "dev_videoQuality", "ask_format_sdcard" }, null, null, null, null, "_id LIMIT 128");
		while (cur.moveToNext()) {
			long id = cur.getLong(0);
			String dev_nickname = cur.getString(1);
			String dev_uid = cur.getString(2);
			String view_acc = cur.getString(5);
			String view_pwd = cur.getString(6);
			// Event notification mode, 0 to 3, later read by showEventNotification to choose
			// lights, sound, vibration or all.
			int notification = cur.getInt(7);	//事件通知
			int camera_channel = cur.getInt(8);
			byte[] blob = cur.getBlob(9);
			int dev_videoQuality = cur.getInt(10);

			Bitmap thumbnail = null;
			if (blob != null && blob.length > 0) {
				thumbnail = DatabaseHelper.bytesToBitmap(blob);
			}

			MyCamera camera = new MyCamera(dev_nickname, dev_uid, view_acc, view_pwd);
			DeviceInfo info = new DeviceInfo(id, camera.getUUID(), dev_nickname, dev_uid, view_acc, view_pwd, "", notification, camera_channel, thumbnail, dev_videoQuality);
			devices.add(info);
			camera.registerIOTCListener(this);
			camera.connect(dev_uid);
			camera.start(0, view_acc, view_pwd);
			// request the defense state and the device name
			camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(info.channel));
			camera.sendIOCtrl(0, 1105, AVIOCTRLDEFs.SMsgAVIoctrlCamGetNameReq.parseContent(info.channel));
			camera.LastAudioMode = 1;
			
			cameras.add(camera);
			pageViews.add(this.createPageView(camera, info));
		}
		
		// Cursor and database are closed before the status notification is posted.
		cur.close();
		db.close();
		// With no devices the message names the app; otherwise it gives the count, e.g. 2 devices
		// formats the plural message with 2.
		String notificationMessage = cameras.size() == 0 ? String.format(getText(R.string.notification_device_normal_msg).toString(), getText(R.string.app_name).toString()) : String.format(getText(R.string.notification_devices_normal_msg).toString(), cameras.size());
		showNotification(notificationMessage);
	}

	final View createPageView(MyCamera camera, DeviceInfo info) {
		// Every page, placeholder included, is inflated from the same layout; visibility decides
		// which kind it shows.
		View pageView = this.layoutInflater.inflate(R.layout.neo_single_camera, null);

		Button _btnDevice = (Button)pageView.findViewById(R.id.btnDevice);
		Button _btnDefense = (Button)pageView.findViewById(R.id.btnPlug);
		Button _btnDisarm = (Button)pageView.findViewById(R.id.btnDisarm);
		TextView _txtNickname = (TextView)pageView.findViewById(R.id.item_nickname);
		TextView _txtRemarks = (TextView)pageView.findViewById(R.id.item_remarks);
		LinearLayout _bottomLayout = (LinearLayout)pageView.findViewById(R.id.item_Bottom);
		LinearLayout _topLayout = (LinearLayout)pageView.findViewById(R.id.item_top);
		
		// Both camera and info are needed for a device page; if either is null the page is the
		// empty placeholder with every control hidden.
		if ((camera != null) && (info != null)) {
			_btnDevice.setVisibility(View.VISIBLE);
			_btnDefense.setVisibility(View.VISIBLE);
			_btnDisarm.setVisibility(View.VISIBLE);
			_txtNickname.setVisibility(View.VISIBLE);
			_txtRemarks.setVisibility(View.VISIBLE);
			_bottomLayout.setVisibility(View.VISIBLE);
			_topLayout.setVisibility(View.VISIBLE);
			
			_txtNickname.setText(info.nickName);
			_txtRemarks.setText(info.status);
			
			if (info.online) {
				_btnDevice.setBackgroundResource(R.drawable.nbtn_device_online);
			}
			else {
				_btnDevice.setBackgroundResource(R.drawable.nbtn_device_offline);
			}			
			
			// defenseState 1 shows armed buttons and 0 shows disarmed; any other value leaves the
			// layout's default backgrounds.
			if (info.defenseState == 1) {	//是否布防
				if (_btnDisarm != null) _btnDisarm.setBackgroundResource(R.drawable.nbtn_disarm);
				if (_btnDefense != null) _btnDefense.setBackgroundResource(R.drawable.nbtn_plug_pressed);
			}
			else if (info.defenseState == 0) {
				if (_btnDisarm != null) _btnDisarm.setBackgroundResource(R.drawable.nbtn_disarm_pressed);
				if (_btnDefense != null) _btnDefense.setBackgroundResource(R.drawable.nbtn_plug);
			}
			
			_btnDevice.setOnClickListener(new DeviceItemClickListener(this, camera, info));
			// The same listener class serves both buttons; the second argument, 1 for arming and 0
			// for disarming, picks the action.
			_btnDefense.setOnClickListener(new DefenseSetClickListener(this, 1, camera, info));
			_btnDisarm.setOnClickListener(new DefenseSetClickListener(this, 0, camera, info));
			// Long-pressing the device button reaches onLongClick, which asks before deleting.
			_btnDevice.setOnLongClickListener(this);
		}
		else {
			_btnDevice.setVisibility(View.GONE);
			_btnDefense.setVisibility(View.GONE);
			_btnDisarm.setVisibility(View.GONE);
			_txtNickname.setVisibility(View.GONE);
			_txtRemarks.setVisibility(View.GONE);
			_bottomLayout.setVisibility(View.GONE);
			_topLayout.setVisibility(View.GONE);
		}
		
		return pageView;
	}


	public void showStatus(CharSequence message, int progressState, boolean showOverlay) {
		
		// Any open loading dialog is dismissed at once on the calling thread; the new state is
		// then shown on the UI thread.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		runOnUiThread(new ShowProgressRunnable2(this, message, progressState, showOverlay));
	}

	/**
	 * Requires selectedCamera to be set, since it is read without a null check to decide whether
	 * to offer the event list.
	 */
	final void buildActionMenu() {
		Resources resources = getResources();
		if (actionMenu == null) {
			actionMenu = new OptionsMenuDialog(this, 1);
		}

		// Cleared each time so items reflect the camera selected now; item ids run from 1 to 5 and
		// DeviceMenuListener acts on them.
		actionMenu.clear();
		
		actionMenu.addItem(resources, getText(R.string.camera_playback), R.drawable.playbackbar, 1);
		actionMenu.addItem(resources, getText(R.string.camera_setup), R.drawable.icon_setup, 2);
		if (selectedCamera.getEventListSupported(0)) {
			actionMenu.addItem(resources, getText(R.string.camera_event), R.drawable.icon_eventlist, 3);
		}
		actionMenu.addItem(resources, getText(R.string.camera_info), R.drawable.icon_info, 4);
		actionMenu.addItem(resources, getText(R.string.camera_delete), R.drawable.icon_delete, 5);
		actionMenu.setListener(new DeviceMenuListener(this));
	}

	public static final String getEventTypeName(Context context, int eventType, boolean detect) {
		String eventName = "";

		// The detect flag matters only for type 0, motion started versus stopped; any unlisted
		// type yields an empty string.
		switch (eventType) {
			case 0:
				if (detect) {
					eventName = context.getText(R.string.event_motion_detected).toString();
				}
				else {
					eventName = context.getText(R.string.event_motion_stopped).toString();
				}
				
				break;
				
			case 1:
				eventName = context.getText(R.string.event_doorbell).toString();
				break;
			case 2:
				eventName = context.getText(R.string.event_video_lost).toString();
				break;
			case 3:
				eventName = context.getText(R.string.event_video_restore).toString();
				break;
			case 4:
				eventName = context.getText(R.string.event_alarm_in).toString();
				break;
			case 5:
				eventName = context.getText(R.string.event_alarm_out).toString();
				break;
			case 6:
				eventName = context.getText(R.string.event_sdcard_pulled).toString();
				break;
			case 16:
				eventName = context.getText(R.string.event_sdcard_inserted).toString();
				break;
			case 17:
				eventName = context.getText(R.string.event_temperature_alarm).toString();
				break;
		}

		return eventName;
	}
	
	void showNotification(String text) {
		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		try {
			Intent intent = new Intent(this, NeoSingleMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Tapping the notification brings this activity back; FLAG_SINGLE_TOP reuses it if on
			// top, so extras arrive in onNewIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon_mask).setWhen(0)
					.setTicker(String.format(getText(R.string.notification_device_normal_msg).toString(), getText(R.string.app_name).toString()))
					.setContentTitle(getText(R.string.app_name)).setContentText(text).setContentIntent(pendingIntent).build();
			// Notification id 0 is the ongoing device-count entry; each call replaces it rather
			// than stacking new ones.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notificationManager.notify(0, notification);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void cancelNotifications() {
		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Id 0 is the device-count notification and id 1 the latest event notification.
		notificationManager.cancel(0);
		notificationManager.cancel(1);
	}
	
	void showEventNotification(DeviceInfo info, int sessionChannel, int eventType, long eventTime) {
		
		try {
			NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			
			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", info.uuid);
			bundle.putString("dev_uid", info.uid);
			bundle.putString("dev_nickname", info.nickName);
			bundle.putInt("camera_channel", sessionChannel);
			bundle.putString("view_acc", info.viewAccount);
			bundle.putString("view_pwd", info.viewPassword);
			
			Intent intent = new Intent(this, NeoEventListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			// FLAG_UPDATE_CURRENT with request code 0 means each new event rewrites the extras of
			// the one shared PendingIntent, so the tap opens the latest device's event list.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getDefault());
			calendar.setTimeInMillis(eventTime);
			// Adding zero months leaves the time as given, so setWhen shows the event's own time.
			calendar.add(Calendar.MONTH, 0);
			Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon_logo).setWhen(calendar.getTimeInMillis())
					.setTicker(String.format(getText(R.string.notification_event_msg).toString(), info.nickName))
					.setContentTitle(String.format(getText(R.string.notification_event_msg).toString(), info.nickName))
					.setContentText(String.format(getText(R.string.notification_event_detected_msg).toString(), getEventTypeName(this, eventType, true)))
					.setContentIntent(pendingIntent).build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			
			// Modes 0 to 3 choose lights, sound, vibration or all; any other value leaves defaults
			// unset.
			if (info.eventNotification == 0) {
				notification.defaults = Notification.DEFAULT_LIGHTS;
			}
			else if (info.eventNotification == 1) {
				notification.defaults = Notification.DEFAULT_SOUND;
			}
			else if (info.eventNotification == 2) {
				notification.defaults = Notification.DEFAULT_VIBRATE;
			}
			else if (info.eventNotification == 3) {
				notification.defaults = Notification.DEFAULT_ALL;
			}
			
			// Always id 1, so a new event replaces the previous event notification.
			notificationManager.notify(1, notification);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
    public void showGuideOverlay() {

        RelativeLayout guideLayout = (RelativeLayout)findViewById(R.id.relativeLayoutGuide);
        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.relativeLayoutMain);

        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.setClickable(true);
        // The main layout stops taking clicks while the guide is shown; GuideDismissClickListener
        // gets both layouts so it can restore them.
        mainLayout.setClickable(false);

        Button exitGuide = (Button)findViewById(R.id.btnExitGuide);
        exitGuide.requestFocus();
        exitGuide.setClickable(true);
        exitGuide.setOnClickListener(new GuideDismissClickListener(this, guideLayout, mainLayout));
    }
    
	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		
		Bundle bundle = new Bundle();
		// The camera UUID is sent along so the handler can find which device the result belongs
		// to.
		bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
		
		Message message = messageHandler.obtainMessage();
		// what carries the session result code, so the handler switches on it.
		message.what = resultCode;
		message.setData(bundle);
		messageHandler.sendMessage(message);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
		bundle.putInt("sessionChannel", sessionChannel);
		
		Message message = messageHandler.obtainMessage();
		message.what = resultCode;
		message.setData(bundle);
		messageHandler.sendMessage(message);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
		bundle.putInt("sessionChannel", sessionChannel);
		bundle.putByteArray("data", data);
		
		Message message = messageHandler.obtainMessage();
		// what is the IOCtrl message type, so the handler tells replies apart by type; the raw
		// payload travels under data.
		message.what = avIOCtrlMsgType;
		message.setData(bundle);
		messageHandler.sendMessage(message);
	}

	@Override
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Bundle extras = intent.getExtras();
		if (extras != null) {
			String devUid = extras.getString("dev_uid");
			String url = extras.getString("url");

			// Every device whose uid equals the pushed uid opens the alarm screen with the pushed
			// url; a duplicate uid starts it once per match.
			for (int i = 0; i < devices.size(); i++) {
				if (devices.get(i).uid.equals(devUid)) {
					devices.get(i).eventCount++;
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("dev_uid", devUid);

					Intent alarmIntent = new Intent(this, Alarm_Webdav_activity.class);
					alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					alarmIntent.putExtras(bundle);
					startActivity(alarmIntent);
					overridePendingTransition(R.anim.zoomin, R.anim.zoommain);
				}
			}
		}

		// Stores the new intent so later getIntent calls return it instead of the launch intent.
		setIntent(intent);
	}
	
	@Override
	public boolean onLongClick(View v) {
		ConfirmDialog dialog = new ConfirmDialog(
				this,
				this.getString(R.string.delete_message), 
				this.getString(R.string.close_message), 
				this.getText(R.string.event_noevent).toString());
		
		dialog.setCanceledOnTouchOutside(false);
		// DeviceDeleteListener performs the removal once confirmed.
		dialog.setListener(new DeviceDeleteListener(this));
		dialog.show();
		// Returning true consumes the long press, so the button's normal click does not also fire.
		return true;
	}

	/**
	 * All camera callbacks become Messages for this handler instead of touching views directly.
	 */
	Handler messageHandler = new CameraMessageHandler(this);

	static String decodeUtf8Static(byte[] data) {
		return decodeUtf8(data);
	}
	
	
	private static String decodeUtf8(byte[] data) {
		String result = "";
		
		try {
			// Decodes the whole array as UTF-8 and trims it, so padding and whitespace are
			// dropped; if decoding throws, the empty string is returned.
			result = new String(data, 0, data.length, "utf-8");
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result.trim();
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int sessionChannel, byte[] frameData, int frameSize, int frameNumber, byte[] frameInfo, boolean isKeyFrame, int codecId) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		
		// Stored for other classes even when the page is the placeholder.
		NeoSingleMainActivity.currentPage = position;
		
		// Both bounds guard the placeholder case: with no cameras, position 0 is not below size 0,
		// so nothing is sent.
		if ((position < cameras.size()) && (position < devices.size())) {
			MyCamera camera = cameras.get(position);
			DeviceInfo info = devices.get(position);
			if ((camera != null) && (info != null)) {
				camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(info.channel));
				camera.sendIOCtrl(0, 1105, AVIOCTRLDEFs.SMsgAVIoctrlCamGetNameReq.parseContent(info.channel));
			}
		}
	}
	
	@Override
	public void onPopupShown(PopupWindow menu) {
	}

	@Override
	public void onPopupDismissed(PopupWindow window) {
	}

	@Override
	public void onLogoutRequested(PopupWindow menu) {
		// Logged in means a non-empty stored account; logged-in users are asked to confirm, others
		// go straight to login.
		boolean logged = (!DatabaseHelper.getAccount().equals("")) ? true : false;
		
		if (logged) {
			ConfirmDialog dialog = new ConfirmDialog(
					this,
					this.getString(R.string.logout_message), 
					this.getString(R.string.close_message), 
					this.getText(R.string.event_noevent).toString());
			
			dialog.setCanceledOnTouchOutside(true);
			dialog.setListener(new ResetDialogListener(this));
			dialog.show();
		}
		else {
			startLogin();
		}
	}
	
	final void startLogin() {
		DatabaseHelper helper = new DatabaseHelper(this);
		// Stored login data is cleared before LoginActivity opens with request code 7.
		helper.clearLogin();
		Intent i = new Intent();
		i.setClass(this, LoginActivity.class);
		startActivityForResult(i, 7);
	}

	final void refreshDeviceStates() {
		for (int i = 0; i < cameras.size(); i++) {
			new DatabaseHelper(this);
		}
	}

	/** Logout: every camera's channel and session are closed until the next login. */
	final void stopAllCameras() {
		for (MyCamera camera : cameras) {
			camera.stop(0);
			camera.disconnect();
		}
	}

	/** Rebuilds each device's page from its current state (name, status, online, defense). */
	final void refreshPages() {
		// Stops at the shortest of the three lists, so a placeholder page with no camera is never
		// rebuilt here.
		for (int i = 0; i < pageViews.size() && i < cameras.size() && i < devices.size(); i++) {
			pageViews.set(i, createPageView(cameras.get(i), devices.get(i)));
		}
		pagerAdapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}
}
