/*
 * Shows the cameras attached to one host camera as a pager of four-slot pages, and keeps one live
 * connection per attached camera. onCreate reads the host's dev_uid and dev_uuid from the
 * launching intent and finds the matching MyCamera and DeviceInfo in SingleMainActivity's lists.
 * It then builds the pager and, when a host was found, shows a blocking wait dialog and sends
 * request type 1161 to the host. parseChannelList decodes a channel table into the static
 * channelList, and rebuildCameraList opens one MyCamera and one DeviceInfo per entry in the same
 * order. IOTC callbacks are forwarded to a message handler as messages whose what is the result
 * code. Menu actions, page callbacks and sub-activity results update the three shared lists, the
 * database and the pager.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralbezo.ihomekit.CameraEventListActivity;
import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.Delux.DeviceItem;
import com.ralbezo.ihomekit.EditDeviceActivity;
import com.ralbezo.ihomekit.GuidePageActivity;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.CameraInfo;
import com.ralbezo.ihomekit.ralbezo.LoadingDialog;
import com.ralbezo.ihomekit.ralbezo.NeoAddDeviceActivity;
import com.ralbezo.ihomekit.ralbezo.InputDialog;
import com.ralbezo.ihomekit.ralbezo.PopupActionListener;
import com.ralbezo.ihomekit.ralbezo.PopupMenuFactory;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.ralbezo.SixButtonDialog;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.util.PushSyncManager;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as click listener, popup-menu listener, page callback target and IOTC listener, so every
 * camera it registers with reports back into this one instance.
 */
public class MultiViewActivity extends InitCamActivity implements View.OnClickListener, PopupActionListener, CameraCallback, IRegisterIOTCListener {

	/**
	 * Set to this activity in onCreate and cleared in releaseCameras; getSharedListener hands it
	 * out.
	 */
	private static IRegisterIOTCListener iRegisterIOTCListener;

	/**
	 * Static lists outlive any single instance and are shared with other classes; code below reads
	 * entry i of channelList, cameraList and deviceList as the same camera, which
	 * rebuildCameraList produces when every channel has a non-null uid.
	 */
	public static List<CameraInfo> channelList = new ArrayList<CameraInfo>();
	public static List<MyCamera> cameraList = new ArrayList<MyCamera>();
	public static List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();

	private ActionBar actionBar;

	/**
	 * A new instance always starts with false, so each onCreate rewrites the codec preference.
	 */
	private boolean codecConfigured = false; 

	private ViewPager viewPager;

	/**
	 * Static so the static updatePageText can reach it; setupPager replaces it on every create.
	 */
	static PageAdapter pageAdapter;

	private CirclePageIndicator pageIndicator;

	/**
	 * onCreate sets this to -1; a result for request code 1 finishes the activity when it holds
	 * any other value.
	 */
	private int launchMode;

	DatabaseHelper dbHelper;

	/**
	 * Receives the messages built by the IOTC callbacks below: what carries the result code, and
	 * the data bundle carries the camera UUID under requestDevice.
	 */
	Handler handler = new MultiViewMessageHandler(this);

	ImageButton menuButton = null;

	private boolean pagerReady = false;
	private Monitor[] monitors = new Monitor[4];
	private MyCamera[] cameraSlots = new MyCamera[4];
	private DeviceInfo[] deviceSlots = new DeviceInfo[4];
	private int[] slotChannels = new int[4];
	/**
	 * Emptied whenever rebuildCameraList recreates the cameras.
	 */
	Map<String,String> pendingNames = new ConcurrentHashMap<String,String>();

	//camera onLine
	static public boolean[] channelOnline = new boolean[8];
	/**
	 * Indexed by channel number 0 to 7; parseChannelList stores the trimmed name of each valid
	 * channel here.
	 */
	String[] slotNames = new String[8];

	private DeviceInfo currentDevice = null;
	private DeviceInfo pendingDevice = null;
	private MyCamera pendingCamera = null;
	//host camera
	MyCamera mainCamera = null;
	public static boolean initialized = false;
	/**
	 * Channel number of the camera being removed, recorded by deleteCamera before it sends the
	 * removal request.
	 */
	static int deleteIndex = -1;
	/**
	 * Channel number that reconnectByChannel looks up in channelList.
	 */
	static int resultIndex = -1;
	boolean connecting = false;
	boolean isConnected = false;
	boolean isWrongPwd = false;
	boolean paused = false;
	boolean stopped = false;
	static String emptyValue = "";

	public static int selectedPage = 0;

	public static int selectedIndex = 0;

	/**
	 * Order matters: the custom action bar view must be set before its buttons can be found, and
	 * the static lists must be cleared before loadDeviceFromIntent and setupPager run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logPackageName(this);

		actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.custom_single_actionbar);
		ImageButton btn=(ImageButton) this.findViewById(R.id.imageButton2);
		btn.setBackgroundResource(R.drawable.leftbutton_selector);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(this);
		menuButton = (ImageButton) this.findViewById(R.id.img);
		menuButton.setOnClickListener(this);
		// The orientation at creation decides whether the activity starts with an action bar or
		// fullscreen; onConfigurationChanged handles later rotations.
		Configuration mConfiguration = this.getResources().getConfiguration();  
		int orientation = mConfiguration.orientation; 
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			actionBar.show();
		}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			actionBar.hide();
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		}
		// Use the software codec
		if (codecConfigured == false) {
			// Mode 0 is a private preferences file; commit writes synchronously before the layout
			// is inflated.
			SharedPreferences settings = getSharedPreferences("CodecConfig", 0);
			settings.edit().putBoolean("isSoftCodec", true).commit();
			codecConfigured = true;
		}             

		setContentView(R.layout.activity_multiview);

		// These lists are static and may still hold a previous instance's cameras; channelList is
		// not cleared here but inside parseChannelList.
		cameraList.clear();
		deviceList.clear();
		dbHelper = new DatabaseHelper(this);
		loadDeviceFromIntent();
		LogUtil.logPackageName(this);
		launchMode = -1;
		setupPager();

		iRegisterIOTCListener = this;
		
		// Without a host camera no request is sent and the pager stays empty. The wait dialog is
		// given a 200000 timeout and bindLock true while the host answers request 1161 on AV
		// channel 0.
		if (mainCamera != null) {
			//block the main camera , waiting for the channel list
			showMessage(getText(R.string.tips_request_camera_channel),200000, true);
			mainCamera.sendIOCtrl(0, 
					1161, 
					AVIOCTRLDEFs.SMsgAVIoctrlGetChannelNumberReq.parseContent(0));
		}
	}

	/**
	 * The intent must carry dev_uid and dev_uuid extras; a missing bundle or uid throws. Both
	 * fields are compared case-insensitively and the first match wins. With no match, mainCamera
	 * and currentDevice stay null.
	 */
	private void loadDeviceFromIntent() {
		Bundle bundle = this.getIntent().getExtras();
		devUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		LogUtil.logPackageName(this);
		for (MyCamera camera : SingleMainActivity.cameras) {
			if (devUid.equalsIgnoreCase(camera.getUID()) && devUuid.equalsIgnoreCase(camera.getUUID())) {
				mainCamera = camera;
				// Registering here means host callbacks, including the channel-table reply, reach
				// this activity.
				mainCamera.registerIOTCListener(this);
				break;
			}
		}
		//find the host device
		for (DeviceInfo info : SingleMainActivity.records) {
			if (devUid.equalsIgnoreCase(info.uid) && devUuid.equalsIgnoreCase(info.uuid)) {
				currentDevice = info;
				break;
			}
		}
	}
	
	/**
	 * Landscape hides the action bar and sets fullscreen and layout-no-limits; portrait shows the
	 * action bar and clears layout-no-limits.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			actionBar.show();
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
		}else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			actionBar.hide();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
			getWindow().setAttributes(lp);  
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Stops and detaches every channel camera when the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCameras();
	}

	/**
	 * Returns null before any onCreate and after releaseCameras.
	 */
	public static IRegisterIOTCListener getSharedListener() {
		return iRegisterIOTCListener;
	}

	/**
	 * loadPageData needs both viewPager and pageIndicator, so it must run after they are looked
	 * up.
	 */
	private void setupPager() {
		pageAdapter = new PageAdapter(this.getSupportFragmentManager());
		viewPager = (ViewPager)findViewById(R.id.pager);
		viewPager.setAdapter(pageAdapter);

		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		this.loadPageData();
	}

	LoadingDialog loadingDialog;

	/**
	 * Drops any dialog still held in loadingDialog first, so at most one wait dialog is referenced
	 * here. The new one is shown through runOnUiThread, so this can be called from a non-UI
	 * thread.
	 */
	public void showMessage(CharSequence message, int timeout, boolean bindLock) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		runOnUiThread(new ShowWaitDialogTask(this, message, timeout, bindLock));
	}

	//关闭所有通知栏里的推送消息
	private void cancelNotifications() {
		NotificationManager  manager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		manager.cancel(0);
		manager.cancel(1);
	}

	/**
	 * Builds a tap intent that opens CameraEventListActivity for the device and channel. Request
	 * code 0 with FLAG_UPDATE_CURRENT means each new event overwrites the extras of the previous
	 * pending intent. Id 1 replaces any earlier event notification. Any exception is printed and
	 * swallowed, so a failed notification never reaches the caller.
	 */
	private void showEventNotification(DeviceInfo device, int camera_channel, int time, long time_day) 
	{
		try {
			NotificationManager  manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", device.uuid);
			bundle.putString("dev_uid", device.uid);
			bundle.putString("dev_nickname", device.nickName);
			bundle.putInt("camera_channel", camera_channel);
			bundle.putString("view_acc", device.viewAccount);
			bundle.putString("view_pwd", device.viewPassword);
			Intent intent = new Intent(MultiViewActivity.this, CameraEventListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			PendingIntent pIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getDefault());
			calendar.setTimeInMillis(time_day);
			calendar.add(Calendar.MONTH, 0);   

			Notification n = new Notification(R.drawable.notify_logo,
					String.format(getText(R.string.tips_notification_title).toString(), device.nickName),
					calendar.getTimeInMillis());
			// AUTO_CANCEL removes the notification when it is tapped; NO_CLEAR keeps it through a
			// clear-all.
			n.flags |= Notification.FLAG_AUTO_CANCEL;  
			n.flags |= Notification.FLAG_NO_CLEAR;  

			// eventNotification 0 selects lights, 1 sound, 2 vibration; any other value uses all
			// defaults.
			if(device.eventNotification == 0){
				n.defaults = Notification.DEFAULT_LIGHTS;
			}else if(device.eventNotification == 1){
				n.defaults = Notification.DEFAULT_SOUND;
			}else if(device.eventNotification == 2){
				n.defaults = Notification.DEFAULT_VIBRATE;
			}else {
				n.defaults = Notification.DEFAULT_ALL;
			}
			n.setLatestEventInfo(this, String.format(getText(R.string.tips_notification_title).toString(), device.nickName),
					String.format(getText(R.string.tips_notification_message).toString(), SingleMainActivity.getEventTypeText(this, time, false)), pIntent);
			manager.notify(1,n);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//sd card alert dialog
	private void showOptionsDialog(final Camera camera, final DeviceInfo device){
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(R.string.tips_notification_sdcard_error_title);
		alert.setIcon(android.R.drawable.ic_menu_more);

		LayoutInflater inflater = alert.getLayoutInflater();
		View alertView = inflater.inflate(R.layout.option_edit, null);
		alert.setView(alertView);

		final CheckBox checkBox = (CheckBox) alertView.findViewById(R.id.optionsCheckBox);
		Button formatSDCard = (Button) alertView.findViewById(R.id.formatSDCard);
		Button cancel = (Button) alertView.findViewById(R.id.cancel);

		formatSDCard.setOnClickListener(new FormatStorageClickListener(this, camera, device, checkBox, alert));
		cancel.setOnClickListener(new RememberCheckClickListener(this, device, checkBox, alert));
		alert.show();
	}


	///////////for tutk callback//////////////////////////////

	@Override
	public void receiveFrameData(Camera arg0, int arg1, Bitmap arg2) {
		
	}

	/**
	 * Forwards the session result to the handler with the camera's UUID, then lets the superclass
	 * process it. The camera must be a MyCamera, or the cast throws.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, final int resultCode) {
		final MyCamera c = ((MyCamera)camera);
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", c.getUUID());
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
		super.receiveSessionInfo(camera, resultCode);
		LogUtil.logInfo(this, "receiveSessionInfo(final Camera camera, int resultCode)");
	}

	/**
	 * Same forwarding as session info, plus the AV channel under sessionChannel.
	 */
	@Override
	public void receiveChannelInfo(Camera camera, final int channel, final int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
		bundle.putInt("sessionChannel", channel);
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
		super.receiveChannelInfo(camera, channel, resultCode);
		LogUtil.logInfo(this, "receiveChannelInfo");
	}

	/**
	 * Also forwards the raw payload under data so the handler can decode it by result code.
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, final int avChannel, final int resultCode, final byte[] data) {
		LogUtil.logInfo(this, "receiveIOCtrlData");

		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera)camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		bundle.putByteArray("data", data);
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
		super.receiveIOCtrlData(camera, avChannel, resultCode, data);
	}
	//------------------------------


	public static void showAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence positive) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(positive, new NoOpDialogListener()).show();
	}

	/**
	 * Two-button alert; the caller supplies both click handlers.
	 */
	public static void showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence postive, CharSequence negative,
			DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(postive, confirmListener);
		dialog.setNegativeButton(negative, cancelListener);
		dialog.show();
	}

	private int unusedCounter = 0;
	private String devUid;
	private String devUuid;
	/**
	 * Acts only on request codes 1, 11, 2, 4 and 7; request 0 and any other code are ignored.
	 * Several branches read extras from data without a null check, so those results must carry an
	 * intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 0) {
			if (requestCode == 1) {
				if (launchMode != -1) {
					finish();
				} else {
					switch (resultCode) {
					// A device edit succeeded: update the matching deviceList entry, and move its
					// page slot when the channel changed.
					case RESULT_OK://update channel
						Bundle bErr = data.getExtras();//获取Bundle对象
						String sDevUuid_E = bErr.getString("dev_uuid");
						String sDevUid_E = bErr.getString("dev_uid");
						byte[] bmSnapshot_E = bErr.getByteArray("snapshot");
						int camera_channel_E = bErr.getInt("camera_channel");
						int index = bErr.getInt("MonitorIndex");
						int oldUseChannel = bErr.getInt("OriginallyChannelIndex");
						String nickName = bErr.getString("dev_nickname");

						//Update the matching device
						Bitmap bm_snapshot = null;
						// An empty or missing snapshot leaves the stored bitmap in place.
						if (bmSnapshot_E != null && bmSnapshot_E.length > 0) {
							bm_snapshot = DatabaseHelper.bytesToBitmap(bmSnapshot_E);
						}
						for (int i = 0;i < deviceList.size(); i++) {
							if (sDevUuid_E.equalsIgnoreCase(deviceList.get(i).uuid) && sDevUid_E.equalsIgnoreCase(deviceList.get(i).uid)) {
								deviceList.get(i).channel = camera_channel_E;
								if (bm_snapshot != null) {
									deviceList.get(i).snapshot = bm_snapshot;
								}
								break;
							}
						}
						
						// Example: old channel 2, new channel 5, MonitorIndex 6 leads to
						// removeChannel(uid, 2, 6), addChannel(uid, 5, 6), and addPageItem placing
						// "CH5" on page 1, slot 2.
						if(camera_channel_E != oldUseChannel){
							//Replace page info
							DatabaseHelper db = new DatabaseHelper(this);
							db.removeChannel(sDevUid_E, oldUseChannel,index);
							db.addChannel(sDevUid_E, camera_channel_E,index);
							addPageItem(sDevUid_E, sDevUuid_E, nickName, camera_channel_E, index);
						}
						if(pageAdapter != null){
							pageAdapter.refreshCurrentPage();
						}
						break;
					// Result 1 drops a device that failed to load. It runs only when the device
					// exists in both deviceList and cameraList, and it stops the connection before
					// deleting files and rows.
					case 1:
						Bundle bErrDevice = data.getExtras();//获取Bundle对象
						String sErrDevUuid = bErrDevice.getString("dev_uuid");
						String sErrDevUid = bErrDevice.getString("dev_uid");

						DeviceInfo deviceInfo = null;
						for (DeviceInfo info : deviceList) {
							if (sErrDevUuid.equalsIgnoreCase(info.uuid) && sErrDevUid.equalsIgnoreCase(info.uid)) {
								deviceInfo = info;
								break;
							}
						}
						MyCamera camera = null;
						for (MyCamera c : cameraList) {
							if (sErrDevUuid.equalsIgnoreCase(c.getUUID()) && sErrDevUid.equalsIgnoreCase(c.getUID())) {
								camera = c;
								break;
							}
						}
						if (deviceInfo != null && camera != null) {
							MultiViewActivity.updatePageText(deviceInfo.uid, deviceInfo.uuid);
							camera.stop(0);
							camera.disconnect();
							camera.unregisterIOTCListener(MultiViewActivity.this);
							cameraList.remove(camera);
							DatabaseHelper db = new DatabaseHelper(this);
							SQLiteDatabase sd = db.getDatabase();
							// "LIMIT 4" rides in the orderBy argument, so only the first four
							// snapshot rows by _id have their files deleted from disk.
							Cursor cursor = sd.query("snapshot", new String[] {"_id", "dev_uid", "file_path", "time"}, "dev_uid = ?", new String[] {deviceInfo.uid}, null, null, "_id LIMIT 4");//用一个游标来获取内容
							while (cursor.moveToNext()) {//使用游标来遍历所有内容
								String file_path = cursor.getString(2);//得到第三列的值，也就是file_path
								File f = new File(file_path);
								if (f.exists()) {
									f.delete();
								}
							}
							cursor.close();
							sd.close();
							db.removeDevice(deviceInfo.uid);
							db.removeSnapshots(deviceInfo.uid);
							deviceList.remove(deviceInfo);

							showAlertDialog(this,getText(R.string.Menu_Alert), 
									getText(R.string.tips_loading_failure),
									getText(R.string.alert_button_ok));
						}
						break;
					default:
						break;
					}
				}
			} else if (requestCode == 11) {//添加的处理
				switch (resultCode) {
				case RESULT_OK:
					if(mainCamera != null) {
						Bundle bResAdd = data.getExtras();//获取Bundle对象
						addedUid = bResAdd.getString("dev_uid");
						int nSuccess = bResAdd.getInt("nSuccess");
						// nSuccess 0 appends the new camera to channelList, cameraList and
						// deviceList together, which keeps their positions aligned. It then
						// connects on AV channel 0 with account admin and stores the channel in
						// the database.
						if(nSuccess == 0) {//添加通道成功         
							showMessage(getText(R.string.tips_channel_success), 3000, false);
							int nResChannel=bResAdd.getInt("camera_channel");
							String sDevName=bResAdd.getString("camera_nickname");						
							String sPwd=bResAdd.getString("view_pwd");
							CameraInfo cameraInfo = new CameraInfo(nResChannel, addedUid, sDevName, sPwd);
							channelList.add(cameraInfo);
							
							MyCamera mMonitor = new MyCamera(cameraInfo.getName(), cameraInfo.getUid(), "admin", cameraInfo.getPassword());
							cameraList.add(mMonitor);
							mMonitor.registerIOTCListener(MultiViewActivity.this);
							mMonitor.connect(cameraInfo.getUid());
							mMonitor.start(0, "admin", cameraInfo.getPassword());

							DeviceInfo deviceInfo = new DeviceInfo(-1L, mMonitor.getUUID(), sDevName, addedUid, "admin", sPwd, "", -1, 0, null, 3);
							deviceList.add(deviceInfo);
							dbHelper.insertChannel(addedUid, nResChannel, sDevName, sPwd);
							// The channel number is used as the slot index and 0 as the displayed
							// channel; channel 5, for example, lands on page 1, slot 1 labelled
							// "CH0".
							addPageItem(mMonitor.getUID(), mMonitor.getUUID(), mMonitor.getName(), 0, cameraInfo.getChannel());
							refreshPages();

							// Enable the new device push notification and start to sync new device push settings
							PreferenceHelper.getInstance().setPushBoolean(addedUid, true);
							Set<String> ids = PreferenceHelper.getInstance().getPushSet(mainCamera.getUID());
							ids.add(addedUid);
							PreferenceHelper.getInstance().setPushSet(mainCamera.getUID(), ids);
							PushSyncManager.getInstance().startSync();
						} else {
							for (MyCamera camera : cameraList) {
								camera.stop(0);
								camera.unregisterIOTCListener(MultiViewActivity.this);
								camera.disconnect();
							}
							mainCamera.sendIOCtrl(0, 
									1161, 
									AVIOCTRLDEFs.SMsgAVIoctrlGetChannelNumberReq.parseContent(0));
						}
					} 
					break;
				default:
					break;
				}
			} else if (requestCode == 2) {
				switch (resultCode) {
				case 1:
					Bundle bErrAdd = data.getExtras();//获取Bundle对象
					String sErrDevUuid = bErrAdd.getString("dev_uuid");
					String sErrDevUid = bErrAdd.getString("dev_uid");

					DeviceInfo deviceInfo = null;
					for (DeviceInfo info : deviceList) {
						if (sErrDevUuid.equalsIgnoreCase(info.uuid) && sErrDevUid.equalsIgnoreCase(info.uid)) {
							deviceInfo = info;
							break;
						}
					}
					MyCamera camera = null;
					for (MyCamera c : cameraList) {
						if (sErrDevUuid.equalsIgnoreCase(c.getUUID()) && sErrDevUid.equalsIgnoreCase(c.getUID())) {
							camera = c;
							break;
						}
					}
					if (deviceInfo != null && camera != null) {
						MultiViewActivity.updatePageText(deviceInfo.uid, deviceInfo.uuid);
						camera.stop(0);
						camera.disconnect();
						camera.unregisterIOTCListener(MultiViewActivity.this);
						cameraList.remove(camera);
						DatabaseHelper db = new DatabaseHelper(this);
						SQLiteDatabase sd = db.getDatabase();
						Cursor cursor = sd.query("snapshot", new String[] {"_id", "dev_uid", "file_path", "time"}, "dev_uid = ?", new String[] {deviceInfo.uid}, null, null, "_id LIMIT 4");//用一个游标来获取内容
						while (cursor.moveToNext()) {//使用游标来遍历所有内容
							String file_path = cursor.getString(2);//得到第三列的值，也就是file_path
							File f = new File(file_path);
							if (f.exists()) {
								f.delete();
							}
						}
						cursor.close();
						sd.close();
						db.removeDevice(deviceInfo.uid);
						db.removeSnapshots(deviceInfo.uid);
						deviceList.remove(deviceInfo);
						showAlertDialog(this, getText(R.string.Menu_Alert), 
								getText(R.string.tips_loading_failure),
								getText(R.string.alert_button_ok));
					}
					break;
				case 5:
					pageAdapter.refreshCurrentPage();	    	
					break;		
				default:
					break;
				}
			} else if(requestCode == 4) {
				switch (resultCode) {
				case RESULT_OK://更新通道号
					Bundle bundle = data.getExtras();//获取Bundle对象
					String sDevUuid = bundle.getString("dev_uuid");
					String sDevUid = bundle.getString("dev_uid");
					String sNickName = bundle.getString("dev_nickname");
					String oldUid = bundle.getString("OriginallyUID");
					int old_channel = bundle.getInt("OriginallyChannelIndex");
					int new_channel = bundle.getInt("camera_channel");
					int index = bundle.getInt("MonitorIndex");

					//Replace page info
					DatabaseHelper db = new DatabaseHelper(this);
					db.removeChannel(oldUid, old_channel,index);
					db.addChannel(sDevUid, new_channel,index);

					addPageItem(sDevUid, sDevUuid, sNickName, new_channel, index);
					break;						

				default:
					break;
				}
			} else if(requestCode == 7) {
				switch (resultCode) {
				case 8:
					releaseCameras();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Uses the position of the first channel equal to resultIndex as the cameraList position too,
	 * so both lists must be aligned. It stops and detaches that camera and schedules ReconnectTask
	 * with the position after 11000 ms. With no match nothing is scheduled and the log shows 0.
	 */
	protected void reconnectByChannel() {
		int index = 0;
		for (int i = 0; i < channelList.size(); i++) {
			if (channelList.get(i).getChannel() == resultIndex) {
				MyCamera camera = cameraList.get(i);
				MyCamera mc = cameraList.get(i);
				camera.stop(0);
				cameraList.get(i).unregisterIOTCListener(this);
				cameraList.get(i).disconnect();
				index = i;
				handler.postDelayed(new ReconnectTask(this, index), 11000);
				break;
			}
		}
		LogUtil.logError(this, "index = " + index + "indexResult = " + index);
	}

	/**
	 * In each list, takes the uid at position index and removes the first entry with that uid,
	 * ignoring case. That is the entry at index, or an earlier one with the same uid. index must
	 * be valid in all three lists.
	 */
	protected void removeCameraAt(int index) {
		for (Iterator<DeviceInfo> iterator = deviceList.iterator(); iterator.hasNext();) {
			DeviceInfo item = iterator.next();
			if (item.uid.equalsIgnoreCase(deviceList.get(index).uid)) {
				iterator.remove();
				break;
			}
		}
		for (Iterator<MyCamera> iterator = cameraList.iterator(); iterator.hasNext();) {
			MyCamera camera = iterator.next();
			if (camera.getUID().equalsIgnoreCase(cameraList.get(index).getUID())) {
				iterator.remove();
				break;
			}
		}
		for (Iterator<CameraInfo> iterator = channelList.iterator(); iterator.hasNext();) {
			CameraInfo item = iterator.next();
			LogUtil.logVerbose(this, "before deleted : channelList.size() = " + channelList.size());
			if (item.getUid().equalsIgnoreCase(channelList.get(index).getUid())) {
				iterator.remove();
				LogUtil.logVerbose(this, "after deleted :channelList.size() = " + channelList.size());
				break;
			}
		}
	}

	/**
	 * Uid from the last successful add result; refreshChannelStatus checks whether it came back in
	 * the channel table.
	 */
	String addedUid = null;

	/**
	 * Reused buffer, emptied at the start of each refreshChannelStatus.
	 */
	private StringBuilder uidBuilder = new StringBuilder();

	/**
	 * Each call starts a new thread running CameraReconnectLoop for the camera and its device.
	 */
	void startReconnect(Camera camera, DeviceInfo info) {
		new Thread(new CameraReconnectLoop(this, camera, info)).start();
	}

	/**
	 * Expects a 4-byte little-endian count followed by 72-byte records: 4-byte channel, 20-byte
	 * uid, 24-byte name, 24-byte password. Null or short data gives a count of 0, which clears
	 * everything and leaves the lists empty. mainCamera must be non-null for the push update at
	 * the end.
	 */
	protected void parseChannelList(byte[] data) {
		int channelNum = (data != null && data.length >= 4) ? Packet.byteArrayToInt_Little(data, 0) : 0;

		channelList.clear();
		dbHelper.clearChannels();
		for(int i = 0;i < 8; i++) {
			channelOnline[i] = false;
		}
		int offset = 4;  
		byte[] sUUID = null; 
		byte[] bUser = null;
		byte[] bPwd = null;
		int nNVR_Channel = 0;
		String sDevUid = ""; 
		String sDevName = "";
		String sPassword = ""; 
		Set<String> ids = new HashSet<String>();

		// Stops at the count or at the first record that would run past the buffer. Example:
		// length 148 with count 3 parses the records at offsets 4 and 76, then stops because 148 +
		// 72 exceeds 148.
		for (int i = 0; i < channelNum && offset + 4 + 20 + 24 + 24 <= data.length; i++) {
			sUUID = new byte[20];
			bUser = new byte[24];
			bPwd = new byte[24];

			nNVR_Channel = Packet.byteArrayToInt_Little(data, offset);
			offset += 4;  //通道号
			System.arraycopy(data, offset, sUUID, 0, 20);  //UID号
			offset += 20;
			System.arraycopy(data, offset, bUser, 0, 24);  //user
			offset += 24;
			System.arraycopy(data, offset, bPwd,  0, 24);  //password
			offset += 24;
			try {
				// trim later strips the zero bytes that pad these fixed-width fields, since
				// String.trim removes every character up to U+0020.
				sDevUid = new String(sUUID, 0, sUUID.length, "utf-8");
				sDevName=new String(bUser, 0, bUser.length, "utf-8");
				sPassword=new String(bPwd, 0, bPwd.length, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				sPassword = "";
			}

			// Marks a channel online only if its uid is 20 characters after trimming and its
			// channel number falls in 0 to 7. Entries that fail this are still added to
			// channelList.
			if(sDevUid.trim().length() == 20 && nNVR_Channel >= 0
					&& nNVR_Channel < channelOnline.length && nNVR_Channel < slotNames.length) {
				channelOnline[nNVR_Channel] = true;
				slotNames[nNVR_Channel] = sDevName.trim();
			} 

			//ALL ids of channels
			ids.add(sDevUid.trim());

			CameraInfo cInfo = new CameraInfo(nNVR_Channel, sDevUid.trim(), sDevName.trim(), sPassword.trim());
			channelList.add(cInfo);
			dbHelper.insertChannel(sDevUid, nNVR_Channel, sDevName.trim(), sPassword.trim());
			LogUtil.logWarn(this, "nNVR_Channel = " + nNVR_Channel
					+ "; sDevUid = " + sDevUid
					+ "; sDevName = " + sDevName
					+ "; sPassword = ***");
		}

		// Replaces the host's push uid set with exactly the uids in this table, then rebuilds
		// every connection and closes the wait dialog.
		PreferenceHelper.getInstance().setPushSet(mainCamera.getUID(), ids);
		PushSyncManager.getInstance().startSync();
		rebuildCameraList();
		LogUtil.logDebug(this, "IOTYPE_USER_IPCAM_GET_CHANNEL_NUMBER_RESP");
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Reads cameraList at the same position as channelList and rewrites each page slot, using the
	 * channel number as slot index. The check for addedUid is a substring test on the concatenated
	 * uids.
	 */
	protected void refreshChannelStatus() {
		if (uidBuilder.length() > 0) {
			uidBuilder.delete(0, uidBuilder.length());
		}
		for (int i = 0; i < channelList.size(); i++) {
			int ch = channelList.get(i).getChannel();
			MyCamera camera = cameraList.get(i);
			if (addedUid != null) {
				uidBuilder.append(camera.getUID());
			}
			addPageItem(camera.getUID(), camera.getUUID(), camera.getName(), 0, ch);
			LogUtil.logDebug(this, "channel = " + ch);
		}
		if (addedUid != null) {
			if (!(uidBuilder.toString().contains(addedUid))) {
				showMessage(getText(R.string.tips_fucky_channel), 2000, false);
			} else {
				showMessage(getText(R.string.tips_channel_success), 2000, false);
			}
		}
	}

	/**
	 * Stops and detaches the old connections before clearing, then creates one MyCamera and one
	 * DeviceInfo per channel with a uid, in channelList order. Each camera connects by uid and
	 * starts AV channel 0 with account admin.
	 */
	private void rebuildCameraList() {
		for (MyCamera camera : cameraList) {
			camera.stop(0);
			camera.unregisterIOTCListener(this);
			camera.disconnect();
		}
		cameraList.clear();
		LogUtil.logError("cameraList will be cleared");
		deviceList.clear();
		pendingNames.clear();

		for (int i = 0; i < channelList.size(); i++) {
			if (channelList.get(i).getUid() != null) {
				MyCamera monitor = new MyCamera(channelList.get(i).getName(), 
						channelList.get(i).getUid(), 
						"admin", 
						channelList.get(i).getPassword());
				cameraList.add(monitor);
				monitor.registerIOTCListener(this);
				monitor.connect(channelList.get(i).getUid());
				monitor.start(0, "admin", channelList.get(i).getPassword());
				Log.i("camtrace", "pwd id  ***");

				DeviceInfo device = new DeviceInfo(
						-1L, 
						monitor.getUUID(), 
						channelList.get(i).getName(), 
						channelList.get(i).getUid(), 
						"admin", 
						channelList.get(i).getPassword(), 
						"",
						-1,
						0,
						null,
						3);
				Log.i("camtrace", device.uid+"    "+"pwd is"+"   "+"***");
				deviceList.add(device);
			}
		}
		LogUtil.logDebug(this, "createCameraAndDeviceList() & cameraList.size()" + cameraList.size() 
				+ ": deviceList.size() = " + deviceList.size());	
	}

	/**
	 * Only unregisters from the host camera; the host is not stopped or disconnected here. The
	 * shared lists keep their entries.
	 */
	void releaseCameras() {
		Log.d("MultiViewActivity", "issue activity result code:-1L ...");
		cancelNotifications();
		if(mainCamera!=null){
			mainCamera.unregisterIOTCListener(this);
		}
		for (MyCamera camera : cameraList) {
			camera.stop(0);
			camera.unregisterIOTCListener(this);
			camera.disconnect();
		}
		iRegisterIOTCListener = null;
	}

	/**
	 * Back finishes the activity and still passes the key on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The action bar's left button finishes the activity; the more-menu button marks itself
	 * selected and drops down the popup below itself.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.imageButton2:
			finish();
			break;
		case R.id.img:	//更多菜单
			menuButton.setBackgroundResource(R.drawable.ic_menu_selected);	
			LinearLayout viewPlaceId = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.main_place_menu2, null);
			PopupWindow popupWindow = PopupMenuFactory.createPopup(this, viewPlaceId, this);

			popupWindow.setOnDismissListener(new PopupDismissListener(this));
			popupWindow.showAsDropDown(v);
			break;
		}
	}

	/**
	 * Global slot 0 to 3 maps to page 0, and 4 and up to page 1 with 4 subtracted; slot 6 becomes
	 * page 1, slot 2. The indicator is attached the first time the adapter reports a replacement
	 * while pagerReady is false.
	 */
	private void addPageItem(String mUID, String mUUID, String mNickName, int mChannel, int index) {
		int page = 0;
		if (index > 3) {
			page = 1;
			index -= 4;
		} 

		DeviceItem item = new DeviceItem(mUUID, mNickName, mUID, mChannel, "CH" + mChannel, index);
		boolean replaced = pageAdapter.addOrReplaceItem(item, index, page);
		if (replaced && !pagerReady) {
			pageIndicator.setViewPager(viewPager);
			pageIndicator.setOnPageChangeListener(pageAdapter);
			pagerReady = true;
		}
		pageAdapter.notifyDataSetChanged();
	}

	/**
	 * 加载数据
	 */
	private void loadPageData() {
		Map<String,List<DeviceItem>> datas = new HashMap<String,List<DeviceItem>>();
		List<DeviceItem> pageData1 = new ArrayList<DeviceItem>();
		List<DeviceItem> pageData2 = new ArrayList<DeviceItem>();
		// Init page in the viewpager
		datas.put("PAGE_DATA_1", pageData1);
		datas.put("PAGE_DATA_2", pageData2);
		LogUtil.logVerbose(this, 
				"; mPager.getChildCount() = " + viewPager.getChildCount() 
				+ "; cameraList.size() = " + cameraList.size());
		LogUtil.logVerbose(this, 
				"mChaanelInfo.size() = " + datas.size() 
				+ "; mPager.getChildCount() = " + viewPager.getChildCount() 
				+ "; cameraList.size() = " + cameraList.size());
		if (datas.size() != 0) {
			pagerReady = true;
			pageIndicator.setViewPager(viewPager);
			pageIndicator.setOnPageChangeListener(pageAdapter);
		}
		pageAdapter.setPageData(datas);
		pageAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens the format dialog only if the int at byte offset 40 is -1, the camera supports
	 * formatting on channel 0, and the device has SD-card alerts on. data must be at least 44
	 * bytes. Pages are refreshed in every case.
	 */
	@Override
	protected void onSdCardStatus(final MyCamera camera, final DeviceInfo device, byte[] data) {
		if (Packet.byteArrayToInt_Little(data, 40) == -1 && camera != null && camera.getSDCardFormatSupported(0) && device != null && device.sdcardAlertEnabled) {
			showOptionsDialog(camera, device);
		}
		refreshPages();		
	}

	/**
	 * Bytes 0 to 7 hold the event time, the int at offset 12 the channel and the int at 16 the
	 * event code. Codes 4 and 6 raise no notification.
	 */
	@Override
	protected void onTimeDayReceived(final DeviceInfo device, byte[] data) {
		byte[] timeDay = new byte[8];
		System.arraycopy(data, 0, timeDay, 0, 8);//时间
		AVIOCTRLDEFs.STimeDay stTimeDay = new AVIOCTRLDEFs.STimeDay(timeDay);
		int camera_channel = Packet.byteArrayToInt_Little(data, 12);
		int event = Packet.byteArrayToInt_Little(data, 16);//event 事件
		if(event != 4 && event != 6){
			showEventNotification(device, camera_channel, event, stTimeDay.getTimeInMillis());

		}		
	}

	/**
	 * Byte 4 of the reply is 0 on success; any other value shows the failure toast.
	 */
	@Override
	protected void onFormatResult(byte[] data) {
		if (data[4] == 0) {
			Toast.makeText(MultiViewActivity.this, getText(R.string.tips_format_sd_card_sucess).toString(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(MultiViewActivity.this, getText(R.string.tips_format_sd_card_faile).toString(), Toast.LENGTH_SHORT).show();
		}	
	}

	@Override
	protected void onSettingChanged(boolean flag) {
		refreshPages();	
	}

	/**
	 * Acts only when the stored wifi_uid is non-empty and equals the given value, which is
	 * compared to each camera's UID. An empty password sends request 834 with bytes 1 and 1; mode
	 * 6 or 4 sends 1 with that mode; any other mode sends nothing. The saved uid, ssid and
	 * password are then cleared, while wifi_enc is kept.
	 */
	@Override
	protected void onWifiResult(boolean noError, String uuid) {
		SharedPreferences pre = getSharedPreferences("WiFi Setting", 0);
		String requestDeviceUid = pre.getString("wifi_uid", "");
		if (!(requestDeviceUid.equals("")) && requestDeviceUid.equals(uuid)) {
			for (MyCamera camera : cameraList) {
				if (uuid.equalsIgnoreCase(camera.getUID())) {
					String wifiName = pre.getString("wifi_ssid", "");
					String wifiPwd = pre.getString("wifi_password", "");
					int wifi_mode=pre.getInt("wifi_enc", -1);
					if (wifiPwd.equals("")) {	//强制设定none enc
						camera.sendIOCtrl(
								0,
								834,
								AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(
										wifiName.getBytes(),
										wifiPwd.getBytes(),
										(byte)1,
										(byte)1));
					}else{	//限于加密方式mode/wpa的类型
						if(wifi_mode==6){
							camera.sendIOCtrl(
									0,
									834,
									AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(
											wifiName.getBytes(),
											wifiPwd.getBytes(),
											(byte)1,
											(byte)6));
						}else if (wifi_mode==4){
							camera.sendIOCtrl(
									0,
									834,
									AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(
											wifiName.getBytes(),
											wifiPwd.getBytes(),
											(byte)1,
											(byte)4));
						}
					}
					pre.edit().putString("wifi_uid", "").commit();	
					pre.edit().putString("wifi_ssid", "").commit();
					pre.edit().putString("wifi_password", "").commit();

					break;
				}
			}
		}    	

		refreshPages();
		notifyPageItem(uuid);
	}

	@Override
	protected void onAudioChanged(boolean flag) {
		refreshPages();
	}

	@Override
	protected void onMotionChanged(boolean flag) {
		refreshPages();
	}

	@Override
	protected void onAlarmChanged(boolean flag) {
		refreshPages();		
	}

	@Override
	protected void onRecordChanged(boolean flag) {
		refreshPages();		
	}

	@Override
	protected void onTimeChanged(boolean flag) {
		refreshPages();		
	}

	/**
	 * Safe to call before the pager exists, since a null adapter is skipped.
	 */
	final void refreshPages() {
		if (pageAdapter != null) {
			pageAdapter.refreshPages();
		}
	}

	private void notifyPageItem(String uid) {
		if (pageAdapter != null) {
			pageAdapter.notifyPageItem(uid);
		}
	}


	/**
	 * Falls back to an empty version name if the package lookup fails.
	 */
	@Override
	public void openAboutPage(PopupWindow window) {
		String versionName = "";
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		AboutDialog a = new AboutDialog(this, getText(R.string.popmenu_about).toString(), versionName);
		a.setCanceledOnTouchOutside(true);
		a.show();

	}    

	/**
	 * A stored account means the exit must be confirmed; with an empty account the activity
	 * finishes at once.
	 */
	@Override
	public void onMenuExit(PopupWindow pw) {
		String User = "";
		User = DatabaseHelper.getAccount();
		boolean user = User.equals("") ? false : true;
		if(user){
			DialogConfirmListener confirm = new DialogConfirmListener(this);
			NoOpDialogListener cancel = new NoOpDialogListener();
			showConfirmDialog(this,
					getText(R.string.Menu_Alert),
					getText(R.string.tips_exit),
					getText(R.string.alert_button_ok),
					getText(R.string.alert_button_cancel),
					confirm,cancel );
		}else{	
			onExitConfirmed();
		}
	}	

	final void onExitConfirmed() {
		finish();
	}

	/**
	 * Marks every channel camera's uid as not visible in the database.
	 */
	final void refreshAllDevices() {
		for (int i = 0;i < cameraList.size(); i++) {
			DatabaseHelper db = new DatabaseHelper(this);
			db.setDeviceVisible(cameraList.get(i).getUID(), false);
		}		
	}

	/**
	 * Does nothing below API level 16. Request code 6 is not one of the codes onActivityResult
	 * acts on.
	 */
	@Override
	public void openAddDevice(PopupWindow window) {
		if (isJellyBeanOrLater()) {
			Intent i = new Intent(this, NeoAddDeviceActivity.class);
			i.putExtra("add_type", 0);
			startActivityForResult(i, 6);	
		}
	}

	public static void updatePageText(String pageIdMain, String pageUuid) {
		if (pageAdapter != null) {
			pageAdapter.setPageText(pageIdMain, pageUuid);
		}
	}

	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * Opens the add-camera guide for request 11 only while SingleMainActivity holds fewer than 128
	 * cameras. camera_channel is currentPage * 4 + btnId, so button 2 on page 1 gives 6.
	 * currentDevice must be non-null.
	 */
	@Override
	public void onDeviceUpdated(String uuid, int index, int btnId) {
		int count = SingleMainActivity.cameras.size();//获取设备数
		int maxCount = 128;
		if (count < maxCount) {//不能超过maxCount，
			Bundle bAppend = new Bundle();
			bAppend.putInt("addMode", 1);
			bAppend.putString("dev_uid", currentDevice.uid);
			bAppend.putString("dev_uuid", currentDevice.uuid);
			bAppend.putString("dev_nickname", currentDevice.nickName);
			bAppend.putString("conn_status", currentDevice.status);
			bAppend.putString("view_acc", currentDevice.viewAccount);
			bAppend.putString("view_pwd", currentDevice.viewPassword);
			bAppend.putInt("camera_channel", PageAdapter.currentPage * 4 + btnId);
			bAppend.putInt("add_type", 1);
			LogUtil.logVerbose(this, "btnIndex + mAdapter.page * 4 = " + (PageAdapter.currentPage * 4 + btnId));
			Intent intent = new Intent();
			intent.putExtras(bAppend);
			intent.setClass(MultiViewActivity.this, GuidePageActivity.class);
			startActivityForResult(intent, 11);
		}		
	}

	/**
	 * Six-button menu for one slot; the listener receives the slot id and the visible flag.
	 */
	private void showSixButtonDialog(int id, boolean visible) {
		SixButtonDialog d = new SixButtonDialog(this, 
				getText(R.string.six_button_rename).toString(),
				getText(R.string.six_button_force).toString(),
				getText(R.string.six_button_play).toString(),
				getText(R.string.six_button_reconnect).toString(),
				getText(R.string.six_button_delete).toString(),
				getText(R.string.alert_button_cancel).toString());
		d.setListener(new SixButtonClickListener(this, visible, id));
		d.show();
	}

	//重命名对话框
	final void showRenameDialog(int id) {
		InputDialog dialog = new InputDialog(this, getText(R.string.rename_password_title).toString(), "name",
				getString(R.string.alert_button_ok), getText(R.string.alert_button_cancel).toString(), false);
		dialog.setCanceledOnTouchOutside(false);
		// The listener gets the slot id so it can apply the entered name to that camera.
		dialog.setCallback(new CameraRenameListener(this, id));
		dialog.show();
	}

	//播放，显示密码对话框
	final void showPasswordDialog(int id) {
		InputDialog dialog = new InputDialog(this, getText(R.string.pwd_title_play).toString(), "password",
				getString(R.string.alert_button_ok), getText(R.string.alert_button_cancel).toString(), true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCallback(new CameraPasswordListener(this, id));
		dialog.show();
	}

	/**
	 * findChannelIndex gives a list position, and it is used for both channelList and deviceList,
	 * which must be aligned. camera_channel carries that position, not the channel number.
	 */
	final void openEventList(int id) {
		int channel = findChannelIndex(id);
		Bundle bundle = new Bundle();
		bundle.putString("dev_uid", channelList.get(channel).getUid());
		bundle.putString("dev_uuid", deviceList.get(channel).uuid);
		bundle.putString("dev_nickname", deviceList.get(channel).nickName);
		bundle.putString("conn_status", deviceList.get(channel).status);
		bundle.putString("view_acc", deviceList.get(channel).viewAccount);
		bundle.putString("view_pwd", deviceList.get(channel).viewPassword);
		bundle.putInt("camera_channel", channel);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(MultiViewActivity.this, CameraEventListActivity.class);				
		startActivity(intent);
	}

	/**
	 * Sends the list position, not the channel number, as camera_channel.
	 */
	final void openEditDevice(int id) {
		int channel = findChannelIndex(id);
		Bundle bundle = new Bundle();
		bundle.putString("dev_uid", channelList.get(channel).getUid());
		bundle.putString("dev_view_password", channelList.get(channel).getPassword());
		bundle.putInt("camera_channel", channel);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(MultiViewActivity.this, EditDeviceActivity.class);				
		startActivity(intent);
	}

	/**
	 * Returns the last position whose channel equals id, or 0 when none does. An unknown id
	 * therefore maps to the first entry, and callers throw on an empty list.
	 */
	private int findChannelIndex(int id) {
		int channel = 0;
		for (int i = 0; i < channelList.size(); i++) {
			if (channelList.get(i).getChannel() == id) {
				channel = i;
			}
		}
		return channel;
	}

	/**
	 * Needs the host camera. It shows the blocking wait dialog, stops the first camera on that
	 * channel and asks the host to remove it with request 1576.
	 */
	public void deleteCamera(int id) {
		if (mainCamera != null) {
			LogUtil.logError(this, "delete a camera" + " $ index = " + id);
			showMessage(getText(R.string.tips_request_camera_channel),200000, true);
			int index = id;
			deleteIndex = index;
			LogUtil.logVerbose(this, deleteIndex + "");
			for (int i = 0; i < channelList.size(); i++) {
				if (channelList.get(i).getChannel() == deleteIndex) {
					cameraList.get(i).unregisterIOTCListener(this);
					cameraList.get(i).stop(0);
					cameraList.get(i).disconnect();
					break;
				}
			}
			mainCamera.sendIOCtrl(0, 
					1576, 
					AVIOCTRLDEFs.SMsgAVIoctrlRemoveCameraReq.parseContent(deleteIndex));
		}
	}

	/**
	 * Converts a slot on the visible page to a global slot: page 1, slot 3 becomes index 7.
	 */
	@Override
	public void setPageVisible(int page, boolean v) {
		int index = PageAdapter.currentPage * 4 + page;
		showSixButtonDialog(index, v);
	}

	@Override
	public void showPage(int index) {
		//调出播放需要密码
		showPasswordDialog(index);
	}

	/**
	 * Asks for a password before removal; CameraRemoveListener receives the slot index.
	 */
	@Override
	public void removePage(int index) {
		InputDialog dialog = new InputDialog(this, 
				getString(R.string.action_device_list_home_toast), "password", 
				getString(R.string.alert_button_ok),
				getText(R.string.alert_button_cancel).toString(), true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCallback(new CameraRemoveListener(this, index));
		dialog.show();
	}
}
