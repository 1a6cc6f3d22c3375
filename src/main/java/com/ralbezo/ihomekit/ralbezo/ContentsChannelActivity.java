/*
 * Shows one device's eight content channels as buttons and lets the user open, add or manage each
 * one. On create it matches the intent's uid and uuid against SingleMainActivity's cameras and
 * records, builds the channel views and, when a camera matched, sends an IO-control request for
 * the channel list under a loading dialog. Camera callbacks arriving through IRegisterIOTCListener
 * are packed into messages for messageHandler. The static lists cameraInfoList, cameraList and
 * deviceList, together with camStatusMap, carry per-channel camera state between that handler, the
 * dialog listeners and openChannel. A channel click must first pass checkDeviceReady, then opens
 * live view, shows a status-specific dialog, or starts the add-device guide.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.GuidePageActivity;
import com.ralbezo.ihomekit.LiveViewActivity;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as its own click listener for the back button and all eight channel buttons, and as the
 * IOTC listener it registers on cameras.
 */
public class ContentsChannelActivity extends Activity implements
		View.OnClickListener, IRegisterIOTCListener {
	/**
	 * Enabled flag per channel, indexed 0 to 7 like the view arrays; being static, its values
	 * outlive any one instance. updateChannelView and openChannel choose between the enabled and
	 * disabled paths from it.
	 */
	static boolean[] channelEnabled = new boolean[8];
	/**
	 * Labels shown for enabled channels; disabled channels show the resource defaults instead.
	 */
	static String[] channelLabels = new String[] { "", "", "", "", "", "", "",
			"" };
	/**
	 * Channel number and password that updateOneCamera2 applies to the matching entry.
	 */
	static int oneChannel;
	static String oneCamPwd;
	static int selectedChannel = -1;

	/**
	 * Per-channel camera entries (uid, name, password, channel); openChannel and
	 * updateCameraStatus search it by channel or uid, and rebuildCameraList turns each entry with
	 * a uid into a connected MyCamera.
	 */
	static List<CameraInfo> cameraInfoList = new ArrayList<CameraInfo>();

	/**
	 * Cameras and device records are added in step by rebuildCameraList, so index i in one matches
	 * index i in the other.
	 */
	static List<MyCamera> cameraList = new ArrayList<MyCamera>();
	static List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
	/**
	 * Static so that showLoading can dismiss a dialog left by an earlier call.
	 */
	static LoadingDialog loadingDialog;

	boolean needsRefresh;
	/**
	 * Loaded by resetChannelNames from R.array.contents_channel_array; it must hold a name for
	 * every channel index that is shown disabled.
	 */
	String[] defaultChannelNames;
	ConfirmDialog confirmDialog;
	TextView[] channelNameViews;
	ImageButton[] channelButtons;
	TextView[] channelStatusViews;
	private RelativeLayout titleBar;
	private ImageButton backButton;
	private String devUid;
	private String devUuid;
	private int cameraChannel;
	private String connStatus = "";

	/* Indicate which device we are looking at */
	MyCamera currentCamera = null;
	DeviceInfo currentDevice = null;
	/**
	 * Positions in these three arrays line up: entry i of each belongs to channel i.
	 */
	private int[] channelButtonIds;
	private int[] channelStatusIds;
	private int[] channelNameIds;

	{
		channelButtonIds = new int[] { R.id.ch1_btn, R.id.ch2_btn,
				R.id.ch3_btn, R.id.ch4_btn, R.id.ch5_btn, R.id.ch6_btn,
				R.id.ch7_btn, R.id.ch8_btn };
		channelStatusIds = new int[] { R.id.ch1_status_tv, R.id.ch2_status_tv,
				R.id.ch3_status_tv, R.id.ch4_status_tv, R.id.ch5_status_tv,
				R.id.ch6_status_tv, R.id.ch7_status_tv, R.id.ch8_status_tv };
		channelNameIds = new int[] { R.id.ch1_name_tv, R.id.ch2_name_tv,
				R.id.ch3_name_tv, R.id.ch4_name_tv, R.id.ch5_name_tv,
				R.id.ch6_name_tv, R.id.ch7_name_tv, R.id.ch8_name_tv };
	}

	/**
	 * Latest status text per camera uid, written by updateCameraStatus and compared in openChannel
	 * against the localized status strings.
	 */
	Map<String, String> camStatusMap = new ConcurrentHashMap<String, String>();
	boolean sessionStarted = false;
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity; the receive callbacks post messages to it instead of touching views themselves.
	 */
	Handler messageHandler = new ContentsChannelHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.gc();
		System.runFinalization();

		// Intent data is read first because initActionBar needs currentDevice for the title and
		// initChannelViews needs currentCamera to decide whether to request the channel list.
		loadIntentData();

		// The content view must be set before initChannelViews looks up the channel views.
		setContentView(R.layout.layout_ipcamera_channel_manage);

		initActionBar();

		initChannelViews();

		IntentFilter filter = new IntentFilter();
		filter.addAction(NeoAddDeviceActivity.class.getName());

		LogUtil.logVerbose(this, "onCreate()");

		needsRefresh = false;
	}

	/**
	 * Installs the custom action bar layout and titles it with the device nickname, or the home
	 * string when no record matched; the back button is routed through onClick to
	 * exitAndDisconnect.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_home_rightmenu);

		TextView nameTxt = (TextView) findViewById(R.id.left_tv);
		nameTxt.setTextColor(Color.WHITE);
		if (currentDevice != null) {
			nameTxt.setText(currentDevice.nickName);
		} else {
			nameTxt.setText(getText(R.string.home));
		}

		titleBar = (RelativeLayout) findViewById(R.id.actionbar_home_header_layout);
		titleBar.setBackgroundResource(R.drawable.title_bar);
		titleBar.setGravity(Gravity.LEFT);

		backButton = (ImageButton) findViewById(R.id.actionbar_home_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.back_btn_style);
		backButton.setOnClickListener(this);
	}

	/**
	 * The extras and both ids must be present, since devUid and devUuid are dereferenced in the
	 * matching loops below.
	 */
	private void loadIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		devUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		connStatus = bundle.getString("conn_status");
		cameraChannel = bundle.getInt("camera_channel");

		LogUtil.logPackageName(this);
		// Picks the first camera whose UID and UUID both match ignoring case and registers this
		// activity on it; with no match currentCamera stays null and no channel list is requested.
		for (MyCamera camera : SingleMainActivity.cameras) {
			if (devUid.equalsIgnoreCase(camera.getUID())
					&& devUuid.equalsIgnoreCase(camera.getUUID())) {
				currentCamera = camera;
				currentCamera.registerIOTCListener(this);
				break;
			}
		}

		// Same match against the stored records; currentDevice stays null when none matches, yet
		// checkDeviceReady and the add path in openChannel dereference it.
		for (DeviceInfo device : SingleMainActivity.records) {
			if (devUid.equalsIgnoreCase(device.uid)
					&& devUuid.equalsIgnoreCase(device.uuid)) {
				currentDevice = device;
				break;
			}

		}
	}

	/**
	 * The method initializes the contents channel activity views.
	 */
	private void initChannelViews() {

		// Initializes the buttons
		channelButtons = new ImageButton[channelButtonIds.length];
		for (int i = 0; i < channelButtonIds.length; i++) {
			channelButtons[i] = (ImageButton) findViewById(channelButtonIds[i]);
			channelButtons[i].setOnClickListener(this);
		}

		// Initializes the camera names TextViews
		channelNameViews = new TextView[channelNameIds.length];
		for (int index = 0; index < channelNameIds.length; index++) {
			channelNameViews[index] = (TextView) findViewById(channelNameIds[index]);
		}

		// Initializes the camera status TextViews
		channelStatusViews = new TextView[channelStatusIds.length];
		for (int index = 0; index < channelStatusIds.length; index++) {
			channelStatusViews[index] = (TextView) findViewById(channelStatusIds[index]);
			// Status texts start empty until updateCameraStatus fills them.
			channelStatusViews[index].setText("");
		}

		// Runs only after the view arrays exist, because updateChannelView writes into them.
		resetChannelNames();

		// Sends an IO-control request of type 1161 on channel 0 with the payload from
		// SMsgAVIoctrlGetChannelNumberReq.parseContent(0); replies delivered to receiveIOCtrlData
		// are forwarded to messageHandler.
		if (currentCamera != null) {
			showLoading(getText(R.string.loading_contents_list), 200000, true);
			currentCamera.sendIOCtrl(0, 1161,
					AVIOCTRLDEFs.SMsgAVIoctrlGetChannelNumberReq
							.parseContent(0));
		}
	}

	/**
	 * Updates a channel's label, background and long-click handler depending
	 * on whether the channel is enabled.
	 * 
	 * @param channelIndex
	 *            The index of the channel to update. Zero (0) indexes to the
	 *            first channel and so on.
	 * @param names
	 *            The channel labels' reference
	 */
	void updateChannelView(int channelIndex, String[] names) {
		// Example: with channelEnabled[2] true, the third button gets the enabled drawable, the
		// label channelLabels[2] and a long-click listener bound to index 2; when false, the
		// default name is shown and the long-click listener is cleared.
		if (channelEnabled[channelIndex]) {
			channelNameViews[channelIndex].setText(names[channelIndex]);
			channelButtons[channelIndex]
					.setBackgroundResource(R.drawable.cam_enabled);
			channelButtons[channelIndex]
					.setOnLongClickListener(new ChannelLongClickListener(this,
							channelIndex));
		} else {
			channelNameViews[channelIndex].setText(defaultChannelNames[channelIndex]);
			channelButtons[channelIndex]
					.setBackgroundResource(R.drawable.cam_disabled);
			channelButtons[channelIndex].setOnLongClickListener(null);
		}
	}

	/**
	 * Loads the default channel names and refreshes every channel view.
	 */
	final void resetChannelNames() {
		// The resource array is reloaded on each call, then every one of the eight channels is
		// redrawn from channelLabels.
		defaultChannelNames = getResources().getStringArray(
				R.array.contents_channel_array);
		for (int i = 0; i < channelEnabled.length; i++) {
			updateChannelView(i, channelLabels);
		}
	}

	/**
	 * Each dialog helper below builds a dialog whose listener receives this activity and the
	 * channel index, and turns off dismissal by touching outside the dialog.
	 */
	final void showDeleteChannelDialog(final int indexControl) {
		confirmDialog = new ConfirmDialog(ContentsChannelActivity.this,
				getString(R.string.do_you_want_to_delete_this_camera_),
				getString(R.string.yes),
				getText(R.string.no).toString());
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setListener(new DeleteChannelListener(
				ContentsChannelActivity.this, indexControl));
		confirmDialog.show();
	}

	/**
	 * The password entered goes to PasswordChangeListener together with the channel index.
	 */
	final void showPasswordDialog(int indexControl) {
		InputDialog passwordDlg = new InputDialog(
				ContentsChannelActivity.this, getText(R.string.input_password_)
						.toString(), "password", getString(R.string.yes),
				getText(R.string.no).toString(), true);
		passwordDlg.setCanceledOnTouchOutside(false);
		passwordDlg
				.setCallback(new PasswordChangeListener(
						ContentsChannelActivity.this, indexControl));
		passwordDlg.show();
	}

	/**
	 * The entered name goes to CameraRenameListener together with the channel index.
	 */
	final void showNameDialog(int indexControl) {
		InputDialog callNameDlg = new InputDialog(
				ContentsChannelActivity.this, getText(R.string.name_).toString(),
				"name", getString(R.string.yes),
				getText(R.string.no).toString(), false);
		callNameDlg.setCanceledOnTouchOutside(false);
		callNameDlg.setCallback(new CameraRenameListener(
				ContentsChannelActivity.this, indexControl));
		callNameDlg.show();
	}

	/**
	 * Offers rename, password, alarm, defense-area and alarm-timing actions plus a cancel button;
	 * ChannelActionListener receives the index and handles the choice.
	 */
	final void showSettingsDialog(int indexControl) {
		SixButtonDialog settingDialog = new SixButtonDialog(this,
				getText(R.string.change_name).toString(), getText(R.string.change_password)
						.toString(), getText(R.string.set_alarm)
						.toString(), getText(R.string.set_defense_mode_area)
						.toString(), getText(R.string.alarm_timing)
						.toString(), getText(R.string.no).toString());
		settingDialog.setListener(new ChannelActionListener(
				ContentsChannelActivity.this, indexControl));
		settingDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.logVerbose(this, "onDestroy()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.logVerbose(this, "onStart()");

	}

	@Override
	protected void onResume() {
		// Re-registers this activity only on cameras in cameraList whose channel 0 or session is
		// not connected; onStop unregisters from all of them.
		LogUtil.logVerbose(this, "onResume()");

		if (cameraList != null) {
			for (int i = 0; i < cameraList.size(); i++) {
				if (cameraList.get(i) != null) {
					if (!cameraList.get(i).isChannelConnected(0)
							|| !cameraList.get(i).isSessionConnected()) {
						cameraList.get(i).registerIOTCListener(this);
					}
				}
			}
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		// Stops listening on every camera while the screen is hidden; connections stay open here,
		// unlike in exitAndDisconnect.
		if (cameraList != null) {
			for (int i = 0; i < cameraList.size(); i++) {
				if (cameraList.get(i) != null) {
					cameraList.get(i).unregisterIOTCListener(this);
				}
			}
		}
		LogUtil.logError(this, "ContentsChannelActivity & stop()");
		super.onStop();
	}

	@Override
	/*
	 * Handles the back key by disconnecting the cameras and finishing the
	 * activity before the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitAndDisconnect();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tears down every camera in cameraList (unregister, stop channel 0, disconnect), then only
	 * unregisters from currentCamera, which belongs to SingleMainActivity.cameras and is not
	 * disconnected here.
	 */
	private void exitAndDisconnect() {
		if (cameraList != null) {
			for (MyCamera camera : cameraList) {
				camera.unregisterIOTCListener(this);
				camera.stop(0);
				camera.disconnect();
			}
		}

		if (currentCamera != null) {
			currentCamera.unregisterIOTCListener(this);
		}

		finish();
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 11 is the add-device guide launched from openChannel for a disabled
		// channel; other request codes are ignored.
		case 11:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// On success every camera in cameraList is stopped, disconnected and unregistered,
				// needsRefresh is cleared, and the channel list is requested again from
				// currentCamera in the same way as in initChannelViews.
				if (currentCamera != null) {
					for (int i = 0; i < cameraList.size(); i++) {
						if (cameraList.get(i) != null) {
							cameraList.get(i).stop(0);
							cameraList.get(i).disconnect();
							cameraList.get(i).unregisterIOTCListener(this);
						}
					}

					needsRefresh = false;

					showLoading(getText(R.string.loading_contents_list),
							200000, true);
					currentCamera.sendIOCtrl(0, 1161,
							AVIOCTRLDEFs.SMsgAVIoctrlGetChannelNumberReq
									.parseContent(0));
				}

				break;
			default:

				break;
			}
			break;
		}
	}

	/**
	 * These frame callbacks are required by IRegisterIOTCListener, but no frame data is used here.
	 */
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int size, byte[] infoBuff,
			boolean isIframe, int codecId) {
	}

	@Override
	public void receiveFrameData(final Camera camera, int avChannel,
			Bitmap bmp) {
	}

	@Override
	public void receiveFrameInfo(final Camera camera, int avChannel,
			long bitRate, int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(final Camera camera, int resultCode) {

		// Session results are forwarded with msg.what set to the result code and the camera UUID
		// stored under requestDevice.
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		Message msg = messageHandler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		messageHandler.sendMessage(msg);
		LogUtil.logInfo(this,
				"receiveSessionInfo(final Camera camera, int resultCode)");
	}

	@Override
	public void receiveChannelInfo(final Camera camera, int avChannel,
			int resultCode) {

		// Same packing as receiveSessionInfo, with the AV channel also stored under
		// sessionChannel.
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		Message msg = messageHandler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		messageHandler.sendMessage(msg);
		LogUtil.logInfo(this, "receiveChannelInfo");

	}

	@Override
	public void receiveIOCtrlData(final Camera camera, int avChannel,
			int avIOCtrlMsgType, byte[] buf) {
		LogUtil.logInfo(this, "receiveIOCtrlData");
		// IO-control replies are forwarded with msg.what set to the message type, so the handler
		// tells them apart by type; the raw payload goes under data.
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		bundle.putByteArray("data", buf);
		Message msg = messageHandler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		messageHandler.sendMessage(msg);

	}

	@Override
	public void onClick(View v) {

		// Every channel button follows one rule: open channel n (0-based) only when
		// checkDeviceReady reports no problem and a camera matched.
		switch (v.getId()) {
		case R.id.actionbar_home_back:
			exitAndDisconnect();
			break;
		case R.id.ch1_btn:
				if (!checkDeviceReady(ContentsChannelActivity.this)) {
					if (currentCamera != null) {
						openChannel(0);
					}
				}
			break;
		case R.id.ch2_btn:
				if (!checkDeviceReady(ContentsChannelActivity.this)) {
					if (currentCamera != null) {
						openChannel(1);
					}
				}
			break;
		case R.id.ch3_btn:
				if (!checkDeviceReady(ContentsChannelActivity.this)) {
					if (currentCamera != null) {
						openChannel(2);
					}
				}
			break;
		case R.id.ch4_btn:
				if (!checkDeviceReady(ContentsChannelActivity.this)) {
					if (currentCamera != null) {
						openChannel(3);
					}
				}
			break;
		case R.id.ch5_btn:
				if (!checkDeviceReady(ContentsChannelActivity.this)) {
					if (currentCamera != null) {
						openChannel(4);
					}
				}
			break;
		case R.id.ch6_btn:
				if (!checkDeviceReady(ContentsChannelActivity.this)) {
					if (currentCamera != null) {
						openChannel(5);
					}
				}
			break;
		case R.id.ch7_btn:
				if (!checkDeviceReady(ContentsChannelActivity.this)) {
					if (currentCamera != null) {
						openChannel(6);
					}
				}
			break;
		case R.id.ch8_btn:
				if (!checkDeviceReady(ContentsChannelActivity.this)) {
					if (currentCamera != null) {
						openChannel(7);
					}
				}
			break;
		}
	
	}

	private void openChannel(int channel) {
		// Enabled channels lead to live view or a status dialog; disabled channels start the
		// add-device guide.
		if (channelEnabled[channel]) {
			final Intent it = new Intent();
			Bundle bundle;
			int indexFinal = 0;
			String statusFinal = "";

			// Finds the last cameraInfoList index whose channel equals the clicked one, falling
			// back to 0 when none does. Example: channels [2, 5, 2] with channel 2 give indexFinal
			// 2.
			for (int i = 0; i < cameraInfoList.size(); i++) {
				indexFinal = cameraInfoList.get(i).getChannel() == channel ? i
						: indexFinal;
			}

			// Looks up the status for the chosen entry's uid. If no status has been recorded for
			// it yet, statusFinal stays empty and falls through to the generic error dialog.
			Iterator iterator = camStatusMap.keySet().iterator();
			while (iterator.hasNext()) {
				String uid = (String) iterator.next();
				if (uid.equals(cameraInfoList.get(indexFinal).getUid())) {
					statusFinal = (String) camStatusMap.get(uid);
					break;
				}
			}

			// Status is matched against localized strings, so updateCameraStatus must have stored
			// it in that same form.
			if (statusFinal.equals(getText(R.string.device_connected).toString())) {
				// A password equal to admin, ignoring case, leads to a password prompt through
				// ChannelConfirmListener instead of live view.
				if (cameraInfoList.get(indexFinal).getPassword().equalsIgnoreCase("admin")) {
					ConfirmDialog builder = new ConfirmDialog(
							ContentsChannelActivity.this,
							getString(R.string.please_input_password_),
							getString(R.string.yes),
							getText(R.string.no).toString());
					builder.setCanceledOnTouchOutside(false);
					builder.setListener(new ChannelConfirmListener(
							ContentsChannelActivity.this, channel));
					builder.show();
				} else {
					// camera_channel carries the list index indexFinal rather than the channel
					// number, and the account is fixed to admin; onActivityResult takes no action
					// for request code 1.
					bundle = new Bundle();
					bundle.putString("dev_uid",
							cameraInfoList.get(indexFinal).getUid());
					bundle.putString("dev_nickname",
							cameraInfoList.get(indexFinal).getName());
					bundle.putString("view_acc", "admin");
					bundle.putString("conn_status", statusFinal);
					bundle.putString("view_pwd",
							cameraInfoList.get(indexFinal).getPassword());
					bundle.putInt("camera_channel", indexFinal);
					it.putExtras(bundle);
					it.setClass(ContentsChannelActivity.this,
							LiveViewActivity.class);
					startActivityForResult(it, 1);
				}
			} else if (statusFinal.equalsIgnoreCase(getText(R.string.device_disconnect)
					.toString())) {
				// Disconnected status offers reconnection of entry indexFinal.
				ConfirmDialog builder = new ConfirmDialog(
						ContentsChannelActivity.this,
						getString(R.string.this_my_device_isnt_online_),
						getString(R.string.yes),
						getText(R.string.no).toString());
				builder.setCanceledOnTouchOutside(false);
				builder.setListener(new CameraReconnectListener(
						ContentsChannelActivity.this, indexFinal));
				builder.show();
			} else if (statusFinal.equalsIgnoreCase(getText(R.string.device_connecting)
					.toString())) {
				// Connecting status shows a message joined from two strings; the listener receives
				// the entry index.
				ConfirmDialog builder = new ConfirmDialog(
						ContentsChannelActivity.this,
						getString(R.string.connecting) + getString(R.string.course_of_this_),
						getString(R.string.yes),
						getText(R.string.no).toString());
				builder.setCanceledOnTouchOutside(false);
				builder.setListener(new CameraReconnectDismissListener(
						ContentsChannelActivity.this, indexFinal));
				builder.show();
			} else if (statusFinal.equalsIgnoreCase(getText(R.string.device_wrong_pwd)
					.toString())) {
				// Wrong-password status opens an input dialog whose DeleteCameraListener gets both
				// the entry index and the clicked channel.
				InputDialog passwdDlg = new InputDialog(
						ContentsChannelActivity.this,
						getString(R.string.this_camera_connect_failed_),
						"password", getString(R.string.yes),
						getText(R.string.no).toString(), true);
				passwdDlg.setCanceledOnTouchOutside(false);
				passwdDlg.setCallback(new DeleteCameraListener(
						ContentsChannelActivity.this, indexFinal, channel));
				passwdDlg.show();
			} else {
				// Any other status, including none recorded for the uid, gets the generic error
				// dialog.
				ConfirmDialog builder = new ConfirmDialog(
						ContentsChannelActivity.this,
						getString(R.string.this_device_has_error_do_you),
						getString(R.string.yes),
						getText(R.string.no).toString());
				builder.setCanceledOnTouchOutside(false);
				builder.setListener(new ContentsChannelDialogListener(
						ContentsChannelActivity.this, indexFinal));
				builder.show();
			}
		}

		else {
			// Adding is possible only while SingleMainActivity.cameras holds fewer than 128
			// cameras; otherwise the click does nothing.
			if (SingleMainActivity.cameras.size() < 128) {
				Bundle bundle = new Bundle();
				Intent it = new Intent();
				// The guide receives addMode 1 and add_type 1, the parent device's ids and
				// credentials, and the target channel; its result comes back as request code 11.
				bundle.putInt("addMode", 1);
				bundle.putString("dev_uid", currentDevice.uid);
				bundle.putString("dev_uuid", currentDevice.uuid);
				bundle.putString("dev_nickname", currentDevice.nickName);
				bundle.putString("conn_status", currentDevice.status);
				bundle.putString("view_acc", currentDevice.viewAccount);
				bundle.putString("view_pwd", currentDevice.viewPassword);
				bundle.putInt("camera_channel", channel);
				bundle.putInt("add_type", 1);
				it.putExtras(bundle);
				it.setClass(ContentsChannelActivity.this, GuidePageActivity.class);
				startActivityForResult(it, 11);
			}
		}
	}

	public void showLoading(CharSequence message, int time, boolean connecting) {
		// Replaces any loading dialog already showing: the old one is dismissed and cleared before
		// ChannelHost builds the new one on the UI thread from the message, time and connecting
		// flag.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		this.runOnUiThread(new ChannelHost(
				ContentsChannelActivity.this, message, time, connecting));
	}

	/**
	 * Applies oneCamPwd to the first cameraInfoList entry whose channel equals oneChannel, and to
	 * cameraList and deviceList at the same index, so all three lists must line up by index. When
	 * no entry matches, indexResult stays 0 and the logs read entry 0 of cameraList and
	 * deviceList.
	 */
	protected void updateOneCamera2() {
		int indexResult = 0;
		LogUtil.logError(this, "oneChannel = " + oneChannel + "oneCamPwd = "
				+ "***");
		for (int i = 0; i < cameraInfoList.size(); i++) {

			if (cameraInfoList.get(i).getChannel() == oneChannel) {
				indexResult = i;
				cameraInfoList.get(i).setPassword(oneCamPwd);
				cameraList.get(i).setPassword(oneCamPwd);
				deviceList.get(i).viewPassword = oneCamPwd;
				break;
			}
		}

		LogUtil.logError(this, "index = " + indexResult + "indexResult = "
				+ indexResult);

		LogUtil.logVerbose(this,
				"<------------------------------------ updateOneCamera() -------------------------------------->");
		LogUtil.logError(this,
				"cameraList.get(indexResult).getUID() = "
						+ cameraList.get(indexResult).getUID());
		LogUtil.logInfo(this, "deviceList.get(indexResult).View_Password = "
				+ "***");
		LogUtil.logInfo(this, "indexResult = " + indexResult);
		LogUtil.logInfo(this, "deviceList.get(indexResult).UID = "
				+ deviceList.get(indexResult).uid);
		this.showLoading(getString(R.string.setting_information_),
				2000, false);

	}

	/**
	 * For each cameraInfoList entry whose uid equals deviceUID, writes status into that entry's
	 * channel status view and records it in camStatusMap. The entry's channel must be 0 to 7 to
	 * index channelStatusViews, and the debug log expects cameraList to be at least as long as
	 * cameraInfoList.
	 */
	protected void updateCameraStatus(String status, String deviceUID) {
		LogUtil.logInfo(this, "status = " + status + "; deviceUID = "
				+ deviceUID);
		for (int i = 0; i < cameraInfoList.size(); i++) {
			if (cameraInfoList.get(i).getUid() != null) {
				if (deviceUID.equals(cameraInfoList.get(i).getUid())) {
					channelStatusViews[cameraInfoList.get(i).getChannel()]
							.setText(status);
					// Drops any earlier status stored for this uid before storing the new one,
					// leaving a single status per uid for openChannel to read.
					if (!camStatusMap.isEmpty()) {
						Iterator iterator = camStatusMap.keySet().iterator();
						while (iterator.hasNext()) {
							String uid = (String) iterator.next();
							LogUtil.logDebug(this, "key = " + uid
									+ "; cameraList.get(i).getUUID() = "
									+ cameraList.get(i).getUUID());
							if (uid.equals(deviceUID)) {
								camStatusMap.remove(uid);
								break;
							}
						}
					}

					camStatusMap.put(deviceUID, status);
					LogUtil.logDebug(this, "camStatusMap = " + camStatusMap);
					LogUtil.logDebug(this, "camStatusMap.size() = "
							+ camStatusMap.size());
				}
			}
		}
	}

	/**
	 * Rebuilds both lists from cameraInfoList and clears every recorded status. Each entry with a
	 * uid gets a new MyCamera that this activity listens to, which is connected and then started
	 * on channel 0 with account admin and the entry's password.
	 */
	final void rebuildCameraList() {
		cameraList.clear();
		deviceList.clear();
		camStatusMap.clear();

		for (int i = 0; i < cameraInfoList.size(); i++) {
			if (cameraInfoList.get(i).getUid() != null) {
				// The lists were just cleared, so this only removes cameras added earlier in this
				// same pass that share the uid, ignoring case; a later duplicate replaces the
				// earlier one. Example: uids A, B, a leave cameraList holding B and then a.
				if (cameraList.size() > 0) {
					for (int j = 0; j < cameraList.size(); j++) {
						if (cameraList.get(j).getUID()
								.equalsIgnoreCase(cameraInfoList.get(i).getUid())) {
							cameraList.remove(j);
						}
					}
				}

				String accountTmp = "admin";
				String username = accountTmp;
				String passwordTmp = cameraInfoList.get(i).getPassword();

				MyCamera camera = new MyCamera(
						cameraInfoList.get(i).getName(),
						cameraInfoList.get(i).getUid(),
						username, passwordTmp);
				cameraList.add(camera);
				camera.registerIOTCListener(this);
				camera.connect(cameraInfoList.get(i).getUid());
				camera.start(0, username, passwordTmp);
				Log.i("chanlog", "pwd id  " + "***");
				// Same replacement for device records, which keeps deviceList in step with
				// cameraList.
				if (deviceList.size() > 0) {
					for (int j = 0; j < deviceList.size(); j++) {
						if (deviceList.get(j).uid.equalsIgnoreCase(cameraInfoList.get(i)
								.getUid())) {
							deviceList.remove(j);
						}
					}
				}
				// The record takes the new camera's UUID and the entry's name, uid and password,
				// with -1 as its id.
				DeviceInfo device = new DeviceInfo(-1L, camera.getUUID(),
						cameraInfoList.get(i).getName(), cameraInfoList.get(i)
								.getUid(), username, cameraInfoList.get(i).getPassword(), "", -1, 0,
						null, 3);
				Log.i("chanlog", device.uid + "    " + "pwd is" + "   "
						+ "***");

				deviceList.add(device);

			}
		}
		LogUtil.logDebug(this, "createCameraAndDeviceList() & cameraList.size()"
				+ cameraList.size() + ": deviceList.size() = " + deviceList.size());
	}

	/**
	 * Shows a short toast centered on screen using the toast_panel layout's text view; the context
	 * argument is used only to build the Toast.
	 */
	public void showToast(Context context, String message) {
		View view = getLayoutInflater().inflate(R.layout.toast_panel, null);

		TextView textView = (TextView) view.findViewById(R.id.toastTextView);
		textView.setText(message);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/**
	 * Shows a dialog and returns true when the current device cannot open a
	 * channel; returns false when it can.
	 */
	private boolean checkDeviceReady(Context context) {
		// Starts as an error and is cleared only on the path where the device is ready.
		boolean hasError = true;

		// A device whose online flag is false, or whose status is connecting, device_online_1,
		// device_online_sd or sleeping, goes to the generic error dialog at the end.
		if (currentDevice.online
				&& !currentDevice.status.equalsIgnoreCase(getText(R.string.connecting)
						.toString())
				&& !currentDevice.status.equalsIgnoreCase(getText(R.string.device_online_1).toString())
				&& !currentDevice.status
						.equalsIgnoreCase(getText(R.string.device_online_sd)
								.toString())
				&& !currentDevice.status
						.equalsIgnoreCase(getText(R.string.sleeping).toString())) {
			// For the remaining statuses, device_offline offers reconnection and connect_failed
			// asks for a password; any other status counts as ready.
			if (currentDevice.status
					.equalsIgnoreCase(getText(R.string.device_offline).toString())) {
				ConfirmDialog builder = new ConfirmDialog(context,
						getString(R.string.this_my_device_isnt_online_),
						getString(R.string.yes), getText(R.string.no)
								.toString());
				builder.setCanceledOnTouchOutside(false);
				builder.setListener(new ReconnectConfirmListener(
						ContentsChannelActivity.this));
				builder.show();
			} else if (currentDevice.status
					.equalsIgnoreCase(getText(R.string.connect_failed).toString())) {
				InputDialog passwdDlg = new InputDialog(
						context,
						getString(R.string.this_camera_connect_failed_),
						"password", getString(R.string.yes),
						getText(R.string.no).toString(), true);
				passwdDlg.setCanceledOnTouchOutside(false);
				passwdDlg.setCallback(new ReconnectInputListener(
						ContentsChannelActivity.this, context));
				passwdDlg.show();
			} else {
				hasError = false;
			}
		} else {
			ConfirmDialog customDialog = new ConfirmDialog(
					context,
					getString(R.string.this_device_has_error_do_you),
					getString(R.string.yes), getText(R.string.no)
							.toString());
			customDialog.setCanceledOnTouchOutside(false);
			customDialog.setListener(new ContentsChannelDefenseListener(
					ContentsChannelActivity.this));
			customDialog.show();
		}
		return hasError;
	}

}
