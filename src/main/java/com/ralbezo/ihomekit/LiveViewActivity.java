/*
 * Shows one camera's live video and lets the user control it: talk and listen, snapshots, pan and
 * tilt, presets, stream quality and a temperature and humidity readout. onCreate takes the camera
 * and its device record from MultiViewActivity's shared lists at the position given in the intent.
 * It registers this activity for the camera's callbacks, starts the stream, and then builds the
 * portrait or landscape layout, which is rebuilt whenever the orientation changes. Camera
 * callbacks keep the frame figures and pass everything else as messages to eventHandler. Button
 * clicks go to separate listener objects, each built with a reference to this activity. onPause
 * and exitWithResult stop audio and the stream and detach the Monitor; exitWithResult also returns
 * the device ids to the caller.
 */
package com.ralbezo.ihomekit;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.ralbezo.ihomekit.ralbezo.LoadingDialog;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;
import com.ralbezo.ihomekit.util.DeviceModelUtil;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.NumberUtil;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetIsOptZoomReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as its own camera, IOTC and Monitor-tap listener, as the touch listener for push-to-talk,
 * as the click listener for the back and edit title buttons, and as a view factory that returns
 * plain TextViews.
 */
public class LiveViewActivity extends SherlockActivity implements View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory, CameraListener, IRegisterIOTCListener, MonitorClickListener
{
	/**
	 * 进度提示对话框
	 */
	public static LoadingDialog progressDialog;
	/**
	 * 摄像机对象
	 */
	public static MyCamera camera = null;
	/**
	 * 设备信息对象
	 */
	public static DeviceInfo deviceInfo = null;
	/**
	 * 当前选中的标签
	 */
	static int selectedTab = -1;
	/**
	 * 界面是否处于活动状态
	 */
	public static boolean isActive = false;

	/**
	 * 当前通道
	 */
	int channel;
	
	/**
	 * 摄像机在列表中的位置
	 */
	int cameraChannel;
	
	/**
	 * Device UID read from the intent; it names the per-device snapshot folder and is sent back in
	 * exitWithResult's result.
	 */
	String devUid;
	/**
	 * devUuid comes from the DeviceInfo record, not from the intent, and is also returned in the
	 * result.
	 */
	private String devUuid, devNickname, viewPassword;

	boolean startRefreshInfo = false;
	boolean lastAudioSwitch = false;
	boolean isReady;
	private int mode = 0;

	/**
	 * Monitor taps, capped at 10 by OnClick, so only zero versus non-zero matters: the first
	 * portrait tap takes a different path.
	 */
	private int clickCount;
	/**
	 * 帧数
	 */
	private int frameCount;
	
	int pendingCountA, pendingCountB, pendingCountC;
	
	/**
	 * 帧速率
	 */
	int frameRate;
	/**
	 * These hold the raw values from the last receiveFrameInfo call for this camera and channel,
	 * stored together with frameRate before eventHandler gets its message.
	 */
	long frameTimestamp;
	int frameFlags;
	int frameSizeInfo;
	int frameKeyInfo;
	
	/**
	 * 帧宽度
	 */
	int frameWidth;
	/**
	 * 帧高度
	 */
	int frameHeight;
	
	/**
	 * 醒目提示
	 */
	private Toast toast;

	/**
	 * 快照路径
	 */
	String snapshotPath;

	/**
	 * 监视器
	 */
	Monitor monitor = null;

	/**
	 * Only the value 1 lets updateSideButtons show btnSideLeft and btnSideRight; any other value,
	 * including the initial -1, hides them whenever that method applies the mode.
	 */
	int sideMode = -1;
	/**
	 * 连接状态
	 */
	String connStatus = "";

	/**
	 * Loaded once in onCreate; setupLandscapeLayout tiles them onto the action bar only on API
	 * levels below 14.
	 */
	private BitmapDrawable topBackground;
	private BitmapDrawable splitBackground;

	/**
	 * 多码流
	 */
	ImageButton btnMultiStream;

	private HorizontalScrollView toolbarScroll;
	private RelativeLayout controlPanel;
	/**
	 * When true, a switch to portrait makes envLayout visible after the layout is rebuilt.
	 */
	boolean sideBarShown = false;

	private Button btnMode1, btnMode2, btnMode3;
	private Button btnTab1, btnTab2;

	private ImageButton btnSideLeft, btnSideRight;
	ImageButton btnSpeak, btnListen, btnSnapshot, btnZoomIn, btnPlayback, btnSettings, btnAudioToggle;
	ImageButton btnPtzUp, btnPtzDown, btnPtzLeft, btnPtzRight;
	/**
	 * 返回按钮
	 */
	private ImageButton btnBack;
	/**
	 * 编辑按钮
	 */
	private ImageButton btnEdit;
	/**
	 * 讲话按钮
	 */
	private ImageButton btnPushToTalk;

	/**
	 * Whether the four quick buttons are showing; updateControlButtons flips or reapplies it, and
	 * OnClick clears it on the first portrait tap.
	 */
	private boolean controlsShown;
	LinearLayout mainControlsLayout, audioPanel, menuPanel;
	private LinearLayout quickControlLayout;
	RelativeLayout lockPanel;
	RelativeLayout talkPanel;
	RelativeLayout nightPanel;
	RelativeLayout zoomPanel;

	private ImageButton btnNext, btnPrev;
	private ImageButton btnChannelUp, btnChannelDown;
	Button btnPreset1, btnPreset2, btnPreset3, btnPreset4;

	private TextView labelConnType;
	private TextView labelNetType;
	private TextView labelResend;
	private TextView labelFrameRate;
	private TextView labelBitrate;
	private TextView labelCodec;
	private TextView labelLatency;
	private TextView labelJitter;
	private TextView labelLoss;
	private TextView labelSignal;
	private TextView labelQualityValue;
	TextView labelQualityTitle;
	TextView labelStreamInfo;
	TextView labelStatus;
	TextView labelSessionMode;
	TextView labelDeviceId;
	TextView labelNatType;
	TextView labelResendCount;
	TextView labelRemoteInfo;
	TextView labelDataRate;
	TextView labelFrameLoss;
	TextView labelQuality;

	TextView tvStatusMsg;
	LinearLayout envLayout;

	private ImageButton btnQuick1, btnQuick2, btnQuick3, btnQuick4;

	/**
	 * talkOn and speakerOn record whether listening and speaking were turned on through the menu,
	 * so onResume can restart them and exitWithResult can store the audio mode; recordingOn is
	 * passed to startListening and disables most buttons.
	 */
	boolean talkOn = false;
	boolean speakerOn = false;
	boolean recordingOn = false;

	/**
	 * The side-button choice that updateSideButtons reapplies after a layout rebuild.
	 */
	private boolean sideControlsPref = false;
	/**
	 * Whether controlPanel is showing; OnClick toggles it, and the landscape setup sets it from
	 * the open-panel flags.
	 */
	private boolean panelVisible = true;
	/**
	 * Posted to uiHandler by scheduleUpdate on each resume, for supported models only.
	 */
	private Runnable hideControlsTask = new LiveViewHeartbeatTask(this);
	Handler uiHandler = new TemperatureRequestHandler(this);

	/**
	 * Mirrors btnSideLeft's visibility after each update, so the next toggle in updateSideButtons
	 * goes the other way.
	 */
	private boolean sideButtonsShown;

	/**
	 * One flag per sub-panel; both layout setups reopen each flagged panel after a rebuild,
	 * stopTalkAndListen clears them all, and OnClick ignores taps while any of them except
	 * nightOpen is set.
	 */
	boolean audioOpen = false;
	boolean lockOpen = false;
	boolean menuOpen = false;
	boolean nightOpen = false;
	boolean ptzOpen = false;

	/**
	 * 温度
	 */
	private TextView tvTemperature;
	/**
	 * 湿度
	 */
	private TextView tvHumidity;
	/**
	 * 温度单位
	 */
	private TextView tvTempUnit;

	int tmpId = -1;
	/**
	 * showResultToast adds 1 when it prints this index, so the initial -1 appears as 0.
	 */
	int selectedModeIndex = -1;
	boolean flipOn, mirrorOn;
	int streamQuality;

	boolean isExiting;

	/**
	 * Model code read by the DeviceModelUtil checks and parsed by isDeviceCategoryOk; a null or
	 * short value makes isDeviceCategoryOk return true.
	 */
	String deviceModel;

	/**
	 * These listeners are created with the other field initializers when the activity is
	 * constructed, so they exist before either layout setup attaches them to buttons.
	 */
	private View.OnClickListener ptzClickListener = new ControlClickListener(this);
	private View.OnLongClickListener presetLongClickListener = new PresetLongClickListener(this);
	View.OnClickListener channelClickListener = new LiveViewClickListener(this);
	
	/**
	 * onCreate must bind the camera and the static camera and deviceInfo fields before a layout is
	 * built, because both layout setups attach the Monitor to camera.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveview);
		LogUtil.logPackageName(this);
		
		this.topBackground = (BitmapDrawable) getResources().getDrawable(R.drawable.bgm_top_text);
		this.splitBackground = (BitmapDrawable) getResources().getDrawable(R.drawable.bgm_bottom_line);
		
		Bundle bundle = getIntent().getExtras();
		devUid = bundle.getString("dev_uid");
		devNickname = bundle.getString("dev_nickname");
		viewPassword = bundle.getString("view_pwd");
		connStatus = bundle.getString("conn_status");
		// Both channel fields start from the same extra: cameraChannel stays the position in
		// MultiViewActivity's lists, while channel is forced to 0 further down.
		channel = bundle.getInt("camera_channel");
		cameraChannel = bundle.getInt("camera_channel");
		
		// Static, so it is shared by every instance; onDestroy sets it back to false.
		isActive = true;
		LogUtil.logInfo(this, "mSelectedChannel = " + channel);
		
		LogUtil.logError("camere list size:%d" + MultiViewActivity.cameraList.size());
		LogUtil.logError("deviceList list size:%d" + MultiViewActivity.deviceList.size());

		// With no cameras the list lookups below cannot succeed, so the activity closes at once.
		if (MultiViewActivity.cameraList.size() == 0)
		{
			LogUtil.logError("warnning： try create camera liew view， but not any camera");
			finish();
			return;
		}

		// The same position is used in both lists, so the camera and the device record at that
		// index are taken as a pair.
		MyCamera mcam = MultiViewActivity.cameraList.get(cameraChannel);
		DeviceInfo device = MultiViewActivity.deviceList.get(cameraChannel);
		// Registering before startShow lets the first frames and status callbacks reach this
		// activity.
		mcam.registerIOTCListener(this);
		mcam.SetCameraListener(this);// 添加侦听器
		// Static fields: all instances share them, and each onCreate overwrites them.
		camera = mcam;
		deviceInfo = device;
		devUuid = device.uuid;
		// The AV channel is always 0 from here on, whatever camera_channel held; every start, stop
		// and attach call uses it.
		channel = 0;// 通道号

		// Shown with a 200000 ms duration and marked cancelable; showMessage passes both values on
		// to ToastRunnable.
		showMessage(getText(R.string.title_establishing_connection), 200000L, true);
		
		if(deviceInfo != null && camera != null )
		{
			// Sends the device's stored video quality as a stream-control request on session
			// channel 0 before the stream starts.
			camera.sendIOCtrl(0, 800,
					SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) device.videoQuality));

			camera.startShow(channel, true, true, true);
		}

		// getOrientation returns the display rotation: 0 and 2, the upright and upside-down
		// rotations, get the portrait layout, and 1 or 3 get landscape.
		int value = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
		
		if(value == 0 || value == 2)
			setupPortraitLayout();
		else
			setupLandscapeLayout();

		// The dialog view is inflated only so its radio group can receive a RadioModeListener that
		// holds the view; this method never shows it.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.send_ddm_dialog, null);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.ddm_group);
		radioGroup.setOnCheckedChangeListener(new RadioModeListener(this, view));
	}
	
	/**
	 * Sends four IOCtrl requests on session channel 0, three of them carrying the device record's
	 * channel, then posts ResetFlagRunnable to eventHandler 4 seconds later. Replies come back
	 * through receiveIOCtrlData as eventHandler messages keyed by their type.
	 */
	final void sendDeviceQueries()
	{
		this.camera.sendIOCtrl(0, 0x362, SMsgAVIoctrlGetEnvironmentReq.parseContent(this.deviceInfo.channel));
		this.camera.sendIOCtrl(0, 0x330, SMsgAVIoctrlDeviceInfoReq.parseContent());
		this.camera.sendIOCtrl(0, 0x32a, SMsgAVIoctrlGetEnvironmentReq.parseContent(this.deviceInfo.channel));
		this.camera.sendIOCtrl(0, 0x457, SMsgAVIoctrlGetIsOptZoomReq.parseContent(this.deviceInfo.channel));
		
		this.eventHandler.postDelayed(new ResetFlagRunnable(this), 4000L);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Each stop resets the controls, so the screen comes back with its buttons enabled and no
		// audio or recording running.
		resetControls();
	}
	
	/**
	 * Re-enables the main buttons, stops listening, speaking and recording, cancels updateTask and
	 * clears the status text. It neither stops the stream nor detaches the Monitor; onPause does
	 * that.
	 */
	private void resetControls()
	{
		this.btnSpeak.setClickable(true);
		this.btnSpeak.setEnabled(true);
		this.btnSnapshot.setEnabled(true);
		this.btnPtzUp.setEnabled(true);
		this.btnPtzDown.setEnabled(true);
		this.btnPtzLeft.setEnabled(true);
		this.btnPtzRight.setEnabled(true);
		
		// btnMultiStream is only looked up by the portrait setup, so after a landscape-only
		// session it can still be null; the catch lets the rest of the reset run.
		try
		{
			this.btnMultiStream.setEnabled(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		this.camera.stopListening(this.channel);
		this.camera.stopSpeaking(this.channel);
		this.btnListen.setBackgroundResource(R.drawable.ic_play_on_bg);
		// Cancels any updateTask run still pending on eventHandler.
		this.eventHandler.removeCallbacks(this.updateTask);
		
		if (this.tvStatusMsg != null)
			this.tvStatusMsg.setText("");
		
		// Clearing the flag means updateButtonsEnabled enables every button on the next layout
		// setup.
		this.camera.stopRecording();
		this.recordingOn = false;
	}
	
	Runnable updateTask = new TimerTickRunnable(this);

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops audio and the stream and detaches the Monitor. talkOn and speakerOn keep their
		// values so onResume can restart audio.
		if(camera != null)
		{
			camera.stopSpeaking(channel);
			camera.stopListening(channel);
			camera.stopShow(channel);
		}
		if(monitor != null)
			monitor.deattachCamera();
		// Recording is ended here and its flag cleared; onResume does not start it again.
		if(recordingOn)
		{
			camera.stopRecording();
			recordingOn = false;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// The dither setting is copied from the camera before every attach, here and in both
		// layout setups.
		if(monitor != null)
		{
			monitor.mEnableDither =  camera.mEnableDither;
			monitor.attachCamera(camera, channel);
		}
		
		if(camera != null)
		{
			camera.startShow(channel, true, true, true);
			// Mirrors menu items 6 and 7: talkOn restarts listening, passing recordingOn, and
			// speakerOn restarts speaking.
			if(talkOn)
				camera.startListening(channel, recordingOn);
			if(speakerOn)
				camera.startSpeaking(channel);
		}
		
		// Only models that DeviceModelUtil.isSupportedDevice accepts get hideControlsTask.
		if(DeviceModelUtil.isSupportedDevice(LiveViewActivity.this, deviceModel))
		{
			scheduleUpdate();
		}
	}
	
	final void scheduleUpdate()
	{
		// With a zero delay the task still runs on a later pass of uiHandler's loop, not inside
		// this call.
		this.uiHandler.postDelayed(this.hideControlsTask, 0L);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Reads the resource configuration rather than newConfig. 2 means landscape and 1
		// portrait; any other value keeps the current layout but still runs the updates below.
		Configuration config = getResources().getConfiguration();
		if (config.orientation == 2) {
			setupLandscapeLayout();
		}
		else if (config.orientation == 1) {
			setupPortraitLayout();
			if(this.sideBarShown)
			{
				envLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// With (true, false), updateSideButtons reapplies the remembered sideControlsPref to the
		// newly inflated side buttons.
		updateSideButtons(true, false);
		// The quick buttons get back the controlsShown state only for models that
		// isDeviceCategoryOk accepts.
		if(isDeviceCategoryOk()) updateControlButtons(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 99 rebinds the Monitor from the current layout and attaches the camera on the
		// current channel again.
		if(requestCode == 99)
		{
			monitor = (Monitor) findViewById(R.id.monitor);
			monitor.setMaxZoom(3.0F);
			this.monitor.mEnableDither =  camera.mEnableDither;
			monitor.attachCamera(camera, channel);
		}
	}
	
	/**
	 * Builds the full-screen landscape layout. The action bar is hidden, all controls sit in
	 * controlPanel, which starts hidden, and the portrait-only info labels are not looked up.
	 */
	private void setupLandscapeLayout()
	{
		// 128 is FLAG_KEEP_SCREEN_ON and 1024 is FLAG_FULLSCREEN; clearing 2048,
		// FLAG_FORCE_NOT_FULLSCREEN, lets the full-screen flag take effect.
		this.getWindow().setFlags(128, 128);
		this.getWindow().addFlags(1024);
		this.getWindow().clearFlags(2048);
		this.getActionBar().hide();
		
		// setContentView replaces the whole view tree, so every view field below must be looked up
		// again; the old references would point at views no longer on screen.
		setContentView(R.layout.liveview_activity_horizontal);

		controlPanel = (RelativeLayout) findViewById(R.id.panelBg);
		this.toolbarScroll = ((HorizontalScrollView) findViewById(R.id.scrollQuick));
		this.toolbarScroll.setHorizontalFadingEdgeEnabled(false);
		mainControlsLayout = (LinearLayout) findViewById(R.id.mainPanel);
		quickControlLayout = (LinearLayout) findViewById(R.id.quickPanel);
		
		audioPanel = (LinearLayout) findViewById(R.id.llAudio);
		// All six sub-panels start hidden; the flag checks further down reopen whichever were open
		// before the rebuild.
		this.audioPanel.setVisibility(View.GONE);
		this.lockPanel = (RelativeLayout) findViewById(R.id.rlLock);
		this.lockPanel.setVisibility(View.GONE);
		this.talkPanel = (RelativeLayout) findViewById(R.id.rlTalk);
		this.talkPanel.setVisibility(View.GONE);
		menuPanel = (LinearLayout) findViewById(R.id.llMenu);
		this.menuPanel.setVisibility(View.GONE);
		this.nightPanel = (RelativeLayout) findViewById(R.id.rlNight);
		this.nightPanel.setVisibility(View.GONE);
		this.zoomPanel = (RelativeLayout) findViewById(R.id.rlZoom);
		this.zoomPanel.setVisibility(View.GONE);
		
		btnSpeak = (ImageButton) findViewById(R.id.btnSpeak);
		btnListen = (ImageButton) findViewById(R.id.btnListen);
		btnSnapshot = (ImageButton) findViewById(R.id.btnSnapshot);
		btnZoomIn = (ImageButton) findViewById(R.id.btnZoomIn);
		btnPlayback = (ImageButton) findViewById(R.id.btnPlayback);
		btnSettings = (ImageButton) findViewById(R.id.btnSettings);
		btnAudioToggle = (ImageButton) findViewById(R.id.btnAudioToggle);
		btnPtzUp = (ImageButton) findViewById(R.id.btnPtzUp);
		btnPtzDown = (ImageButton) findViewById(R.id.btnPtzDown);
		btnPtzLeft = (ImageButton) findViewById(R.id.btnPtzLeft);
		btnPtzRight = (ImageButton) findViewById(R.id.btnPtzRight);

		btnQuick1 = (ImageButton) findViewById(R.id.btnQuick1);
		btnQuick2 = (ImageButton) findViewById(R.id.btnQuick2);
		btnQuick3 = (ImageButton) findViewById(R.id.btnQuick3);
		btnQuick4 = (ImageButton) findViewById(R.id.btnQuick4);
		
		btnQuick1.setOnClickListener(this.quickClickListener);
		btnQuick2.setOnClickListener(this.quickClickListener);
		btnQuick3.setOnClickListener(this.quickClickListener);
		btnQuick4.setOnClickListener(this.quickClickListener);
		
		// Quick buttons start hidden; OnClick and onConfigurationChanged show them through
		// updateControlButtons.
		btnQuick4.setVisibility(View.GONE);
		btnQuick1.setVisibility(View.GONE);
		btnQuick2.setVisibility(View.GONE);
		btnQuick3.setVisibility(View.GONE);
		
		btnSideLeft = (ImageButton) findViewById(R.id.btnSideLeft);
		btnSideRight = (ImageButton) findViewById(R.id.btnSideRight);
		
		btnSideLeft.setOnClickListener(this.quickClickListener);
		btnSideRight.setOnClickListener(this.quickClickListener);
		
		btnMode1 = (Button) findViewById(R.id.btnMode1);
		btnMode2 = (Button) findViewById(R.id.btnMode2);
		btnMode3 = (Button) findViewById(R.id.btnMode3);
		
		btnMode1.setOnClickListener(this.modeClickListener);
		btnMode2.setOnClickListener(this.modeClickListener);
		btnMode3.setOnClickListener(this.modeClickListener);
		
		btnTab1 = (Button) findViewById(R.id.btnTab1);
		btnTab2 = (Button) findViewById(R.id.btnTab2);
		
		btnTab1.setOnClickListener(this.tabClickListener);
		btnTab2.setOnClickListener(this.tabClickListener);
		
		btnPushToTalk = (ImageButton) findViewById(R.id.btnPushToTalk);
		btnPushToTalk.setOnTouchListener(this);
		
		btnSpeak.setOnClickListener(this.ptzClickListener);
		btnListen.setOnClickListener(this.ptzClickListener);
		btnSnapshot.setOnClickListener(this.ptzClickListener);
		btnZoomIn.setOnClickListener(this.ptzClickListener);
		btnPlayback.setOnClickListener(this.ptzClickListener);
		btnSettings.setOnClickListener(this.ptzClickListener);
		btnAudioToggle.setOnClickListener(this.ptzClickListener);
		btnPtzUp.setOnClickListener(this.ptzClickListener);
		btnPtzDown.setOnClickListener(this.ptzClickListener);
		btnPtzLeft.setOnClickListener(this.ptzClickListener);
		btnPtzRight.setOnClickListener(this.ptzClickListener);

		// In landscape each open sub-panel below shows controlPanel again and sets panelVisible,
		// so the panel stays hidden only when no flag is set.
		controlPanel.setVisibility(View.GONE);
		this.panelVisible = false;

		if(this.recordingOn)
			btnListen.setBackgroundResource(R.drawable.ic_play_micon);

		// Each open flag restores its highlighted icon, shows its panel and hides the main button
		// row. Several flags can be set at once, and each shows its own panel.
		if(this.talkOn)
		{
			this.btnSpeak.setBackgroundResource(R.drawable.ic_play_talk_on);

			this.talkPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
			controlPanel.setVisibility(View.VISIBLE);
			this.panelVisible = true;
		}

		if(this.menuOpen)
		{
			this.btnPlayback.setBackgroundResource(R.drawable.pc_icon_playback_on);

			this.menuPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
			controlPanel.setVisibility(View.VISIBLE);
			this.panelVisible = true;
		}

		if(this.audioOpen)
		{
			btnAudioToggle.setBackgroundResource(R.drawable.ic_play_audio_fg_on);

			this.audioPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
			controlPanel.setVisibility(View.VISIBLE);
			this.panelVisible = true;
		}

		if(this.lockOpen)
		{
			this.btnPtzLeft.setBackgroundResource(R.drawable.ic_menu_lock);

			this.lockPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
			controlPanel.setVisibility(View.VISIBLE);
			this.panelVisible = true;
		}

		if(this.ptzOpen)
		{
			btnPtzRight.setBackgroundResource(R.drawable.ic_play_directional_pad_bg);

			this.zoomPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
			controlPanel.setVisibility(View.VISIBLE);
			this.panelVisible = true;
		}

		if(this.nightOpen)
		{
			btnSettings.setBackgroundResource(R.drawable.ic_play_setting);

			this.nightPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
			controlPanel.setVisibility(View.VISIBLE);
			this.panelVisible = true;
		}

		if (Build.VERSION.SDK_INT < 14) {
			this.topBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			getSupportActionBar().setBackgroundDrawable(this.topBackground);
			this.splitBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			getSupportActionBar().setSplitBackgroundDrawable(this.splitBackground);
		}
		
		// The subtitle adds " - CH" and the one-based channel only when channel 0 supports more
		// than one stream; with channel 0 it reads CH1.
		if(camera != null && (camera.getMultiStreamSupported(0) && camera.getSupportedStream().length > 1))
			getSupportActionBar().setSubtitle(getText(R.string.title_singal_view).toString() + " : " + deviceInfo.nickName + " - CH" + (this.channel + 1));
		else
			getSupportActionBar().setSubtitle(getText(R.string.title_singal_view).toString() + " : " + deviceInfo.nickName);
		
		this.btnNext = (ImageButton) findViewById(R.id.btnNext);
		this.btnPrev = (ImageButton) findViewById(R.id.btnPrev);

		this.btnChannelUp = (ImageButton) findViewById(R.id.btnChannelUp);
		this.btnChannelDown = (ImageButton) findViewById(R.id.btnChannelDown);
		this.btnChannelUp.setOnClickListener(this.channelClickListener);
		this.btnChannelDown.setOnClickListener(this.channelClickListener);
		
		this.btnPreset1 = (Button) findViewById(R.id.btnPreset1);
		this.btnPreset2 = (Button) findViewById(R.id.btnPreset2);
		this.btnPreset3 = (Button) findViewById(R.id.btnPreset3);
		this.btnPreset4 = (Button) findViewById(R.id.btnPreset4);
		this.btnNext.setOnClickListener(this.channelClickListener);
		this.btnPrev.setOnClickListener(this.channelClickListener);
		this.btnPreset1.setOnClickListener(this.channelClickListener);
		this.btnPreset2.setOnClickListener(this.channelClickListener);
		this.btnPreset3.setOnClickListener(this.channelClickListener);
		this.btnPreset4.setOnClickListener(this.channelClickListener);
		
		this.btnPreset1.setOnLongClickListener(this.presetLongClickListener);
		this.btnPreset2.setOnLongClickListener(this.presetLongClickListener);
		this.btnPreset3.setOnLongClickListener(this.presetLongClickListener);
		this.btnPreset4.setOnLongClickListener(this.presetLongClickListener);
		
		// Nulling these drops references to views of any earlier portrait layout, which
		// setContentView has just replaced.
		this.labelStatus = null;
		this.labelSessionMode = null;
		this.labelDeviceId = null;
		this.labelNatType = null;
		this.labelResendCount = null;
		this.labelRemoteInfo = null;
		this.labelDataRate = null;
		this.labelFrameLoss = null;
		this.labelStreamInfo = null;
		this.labelQualityTitle = null;
		this.labelQuality = null;

		// The old Monitor belongs to the replaced layout, so it is detached before the Monitor
		// from this layout is attached on the same channel.
		if(monitor != null) monitor.deattachCamera();
		monitor = null;
		monitor = (Monitor) findViewById(R.id.monitor);
		monitor.setMaxZoom(3.0F);
		
		this.monitor.mEnableDither =  camera.mEnableDither;
		monitor.attachCamera(camera, channel);
		monitor.SetOnMonitorClickListener(this);

		// Per-model visibility and the recording-based enabling are applied again to the newly
		// found buttons.
		updateCaptureVisibility();
		updateZoomVisibility();
		updateSettingsVisibility();
		updateButtonsEnabled();
	}

	/**
	 * Writes only in portrait (orientation 1), whose setup is the only one that looks up these
	 * text views; each view is null-checked. The "COFSwitch" preference's position 0 shows Celsius
	 * as received and 1 shows Fahrenheit rounded through NumberUtil.roundToTenth. Any other value
	 * updates humidity but leaves the temperature and unit as they were.
	 */
	protected void updateTemperatureDisplay(int humidity, float celsius)
	{
		SharedPreferences prefs = getSharedPreferences("COFSwitch", 0);
		int position = prefs.getInt("position", 0);
		
		if(getResources().getConfiguration().orientation == 1)
		{
			if(this.tvHumidity != null)
				this.tvHumidity.setText("" + humidity);
			if(position == 0)
			{
				if(this.tvTemperature != null)
					this.tvTemperature.setText("" + celsius);
				if(this.tvTempUnit != null)
					this.tvTempUnit.setText(" ℃");
			}
			else if(position == 1)
			{
				// 转换为华氏温度值
				double fahrenheit = 32D + 1.8D * (double) celsius;
				
				if(this.tvTemperature != null)
					this.tvTemperature.setText("" + NumberUtil.roundToTenth(fahrenheit));
				
				if(this.tvTempUnit != null)
					this.tvTempUnit.setText(" ℉");
			}
		}
	}
	
	/**
	 * Has three modes. If p2 is true and sideMode is 1, it flips the side buttons based on
	 * sideButtonsShown and stores the result in sideControlsPref. Otherwise, if p1 is false, it
	 * shows the buttons only when sideMode is 1. In the remaining cases it reapplies
	 * sideControlsPref. OnClick uses (false, true) and onConfigurationChanged uses (true, false).
	 */
	void updateSideButtons(boolean p1, boolean p2)
	{
		if(p2 && this.sideMode == 1)
		{
			if(!this.sideButtonsShown)
			{
				this.btnSideLeft.setVisibility(View.VISIBLE);
				this.btnSideRight.setVisibility(View.VISIBLE);
				this.sideControlsPref = true;
			}
			else
			{
				this.btnSideLeft.setVisibility(View.GONE);
				this.btnSideRight.setVisibility(View.GONE);
				this.sideControlsPref = false;
			}
			
			// Syncs the flag with the real visibility, so the next tap toggles the other way.
			if(this.btnSideLeft.getVisibility() == View.VISIBLE)
				this.sideButtonsShown = true;
			else
				this.sideButtonsShown = false;
		}
		else if(!p1)
		{
			if(this.sideMode == 1)
			{
				this.btnSideLeft.setVisibility(View.VISIBLE);
				this.btnSideRight.setVisibility(View.VISIBLE);
				this.sideControlsPref = true;
				this.sideButtonsShown = true;
			}
			else
			{
				this.btnSideLeft.setVisibility(View.GONE);
				this.btnSideRight.setVisibility(View.GONE);
				this.sideControlsPref = false;
				this.sideButtonsShown = false;
			}
		}
		else if(this.sideControlsPref)
		{
			this.btnSideLeft.setVisibility(View.VISIBLE);
			this.btnSideRight.setVisibility(View.VISIBLE);
			this.sideButtonsShown = true;
		}
		else
		{
			this.btnSideLeft.setVisibility(View.GONE);
			this.btnSideRight.setVisibility(View.GONE);
			this.sideButtonsShown = false;
		}
	}
	
	/**
	 * Builds the portrait layout. It keeps a custom action bar with back and edit buttons and
	 * looks up the environment line, the multi-stream button and the connection info labels. There
	 * is no controlPanel in this layout.
	 */
	private void setupPortraitLayout()
	{
		this.getWindow().setFlags(128, 128);
		this.getWindow().addFlags(1024);
		this.getWindow().clearFlags(2048);
		
		ActionBar actionBar = getActionBar();
		// 16 = ActionBar.DISPLAY_SHOW_CUSTOM
		actionBar.setDisplayOptions(16);
		actionBar.setCustomView(R.layout.title_liveview);
		actionBar.show();
		
		TextView label = (TextView) findViewById(R.id.titleText);
		label.setText(getText(R.string.title_singal_view).toString());
		
		setContentView(R.layout.activity_liveview);

		this.btnBack = (ImageButton) findViewById(R.id.btnBack);
		this.btnBack.setVisibility(View.VISIBLE);
		this.btnBack.setBackgroundResource(R.drawable.ic_title_back);
		this.btnBack.setOnClickListener(this);
		
		this.btnEdit = (ImageButton) findViewById(R.id.btnEdit);
		this.btnEdit.setVisibility(View.VISIBLE);
		this.btnEdit.setBackgroundResource(R.drawable.ic_title_set);
		this.btnEdit.setOnClickListener(this);
		
		this.toolbarScroll = ((HorizontalScrollView) findViewById(R.id.scrollQuick));
		this.toolbarScroll.setHorizontalFadingEdgeEnabled(false);
		// The portrait layout has no panel to hide; OnClick checks controlPanel for null before
		// using it.
		this.controlPanel = null;
		mainControlsLayout = (LinearLayout) findViewById(R.id.mainPanel);
		quickControlLayout = (LinearLayout) findViewById(R.id.quickPanel);
		
		audioPanel = (LinearLayout) findViewById(R.id.llAudio);
		this.audioPanel.setVisibility(View.GONE);
		this.lockPanel = (RelativeLayout) findViewById(R.id.rlLock);
		this.lockPanel.setVisibility(View.GONE);
		this.talkPanel = (RelativeLayout) findViewById(R.id.rlTalk);
		this.talkPanel.setVisibility(View.GONE);
		menuPanel = (LinearLayout) findViewById(R.id.llMenu);
		this.menuPanel.setVisibility(View.GONE);
		this.nightPanel = (RelativeLayout) findViewById(R.id.rlNight);
		this.nightPanel.setVisibility(View.GONE);
		this.zoomPanel = (RelativeLayout) findViewById(R.id.rlZoom);
		this.zoomPanel.setVisibility(View.GONE);

		this.tvStatusMsg = (TextView) findViewById(2131493356);
		this.tvHumidity = (TextView) findViewById(2131493351);
		this.tvTemperature = (TextView) findViewById(R.id._temp);
		this.tvTempUnit = (TextView) findViewById(R.id._temp_unit);
		this.envLayout = (LinearLayout) findViewById(R.id.tempLine);
		// The temperature line shows only for models that DeviceModelUtil.isSupportedDevice
		// accepts; INVISIBLE still keeps its space in the layout.
		if(!DeviceModelUtil.isSupportedDevice(LiveViewActivity.this, deviceModel))
			this.envLayout.setVisibility(View.INVISIBLE);
		else
			this.envLayout.setVisibility(View.VISIBLE);

		btnSpeak = (ImageButton) findViewById(R.id.btnSpeak);
		btnListen = (ImageButton) findViewById(R.id.btnListen);
		btnSnapshot = (ImageButton) findViewById(R.id.btnSnapshot);
		btnZoomIn = (ImageButton) findViewById(R.id.btnZoomIn);
		btnPlayback = (ImageButton) findViewById(R.id.btnPlayback);
		btnSettings = (ImageButton) findViewById(R.id.btnSettings);
		btnAudioToggle = (ImageButton) findViewById(R.id.btnAudioToggle);
		btnPtzUp = (ImageButton) findViewById(R.id.btnPtzUp);
		btnPtzDown = (ImageButton) findViewById(R.id.btnPtzDown);
		btnPtzLeft = (ImageButton) findViewById(R.id.btnPtzLeft);
		btnPtzRight = (ImageButton) findViewById(R.id.btnPtzRight);
		
		btnQuick1 = (ImageButton) findViewById(R.id.btnQuick1);
		btnQuick2 = (ImageButton) findViewById(R.id.btnQuick2);
		btnQuick3 = (ImageButton) findViewById(R.id.btnQuick3);
		btnQuick4 = (ImageButton) findViewById(R.id.btnQuick4);
		
		btnQuick1.setOnClickListener(this.quickClickListener);
		btnQuick2.setOnClickListener(this.quickClickListener);
		btnQuick3.setOnClickListener(this.quickClickListener);
		btnQuick4.setOnClickListener(this.quickClickListener);

		btnQuick4.setVisibility(View.GONE);
		btnQuick1.setVisibility(View.GONE);
		btnQuick2.setVisibility(View.GONE);
		btnQuick3.setVisibility(View.GONE);
		
		btnSideLeft = (ImageButton) findViewById(R.id.btnSideLeft);
		btnSideRight = (ImageButton) findViewById(R.id.btnSideRight);
		
		btnSideLeft.setOnClickListener(this.quickClickListener);
		btnSideRight.setOnClickListener(this.quickClickListener);
		
		btnMode1 = (Button) findViewById(R.id.btnMode1);
		btnMode2 = (Button) findViewById(R.id.btnMode2);
		btnMode3 = (Button) findViewById(R.id.btnMode3);
		
		btnMode1.setOnClickListener(this.modeClickListener);
		btnMode2.setOnClickListener(this.modeClickListener);
		btnMode3.setOnClickListener(this.modeClickListener);
		
		this.btnTab1 = (Button) findViewById(R.id.btnTab1);
		this.btnTab2 = (Button) findViewById(R.id.btnTab2);
		
		this.btnTab1.setOnClickListener(this.tabClickListener);
		this.btnTab2.setOnClickListener(this.tabClickListener);
		
		btnSpeak.setOnClickListener(this.ptzClickListener);
		btnListen.setOnClickListener(this.ptzClickListener);
		btnSnapshot.setOnClickListener(this.ptzClickListener);
		btnZoomIn.setOnClickListener(this.ptzClickListener);
		btnPlayback.setOnClickListener(this.ptzClickListener);
		btnSettings.setOnClickListener(this.ptzClickListener);
		btnAudioToggle.setOnClickListener(this.ptzClickListener);
		btnPtzUp.setOnClickListener(this.ptzClickListener);
		btnPtzDown.setOnClickListener(this.ptzClickListener);
		btnPtzLeft.setOnClickListener(this.ptzClickListener);
		btnPtzRight.setOnClickListener(this.ptzClickListener);
		
		this.labelConnType = (TextView) findViewById(R.id.liveinfoConnType);
		this.labelNetType = (TextView) findViewById(R.id.liveinfoNetType);
		this.labelResend = (TextView) findViewById(R.id.liveinfoReSend);
		this.labelFrameRate = (TextView) findViewById(R.id.liveinfoFrameRate);
		this.labelBitrate = (TextView) findViewById(R.id.liveinfoBitrate);
		this.labelCodec = (TextView) findViewById(R.id.liveinfoCodec);
		this.labelLatency = (TextView) findViewById(R.id.liveinfoNetWorkLatency);
		this.labelJitter = (TextView) findViewById(R.id.liveinfoJitter);
		this.labelLoss = (TextView) findViewById(R.id.liveinfoLoss);
		this.labelSignal = (TextView) findViewById(R.id.liveinfoSignal);
		this.labelStreamInfo = (TextView) findViewById(R.id.liveinfoStream);
		this.labelQualityValue = (TextView) findViewById(R.id.liveinfoQuality);
		this.labelQualityTitle = (TextView) findViewById(R.id.liveinfoQualityTitle);
		this.labelQuality = (TextView) findViewById(2131493344);

		this.labelStatus = (TextView) findViewById(R.id.liveLabelStatus);
		this.labelSessionMode = (TextView) findViewById(R.id.liveinfoSessionMode);
		this.labelDeviceId = (TextView) findViewById(R.id.liveinfoName);
		this.labelNatType = (TextView) findViewById(R.id.liveinfoNatType);
		this.labelResendCount = (TextView) findViewById(R.id.liveinforesend);
		this.labelRemoteInfo = (TextView) findViewById(R.id.liveinfoLabelRemoteInfo);
		this.labelDataRate = (TextView) findViewById(R.id.liveinfoDataRate);
		this.labelFrameLoss = (TextView) findViewById(R.id.liveinfoFrameLoss);
		
		this.btnMultiStream = (ImageButton) findViewById(R.id.btnMultiStream);
		
		this.btnNext = (ImageButton) findViewById(R.id.btnNext);
		this.btnPrev = (ImageButton) findViewById(R.id.btnPrev);
		this.btnChannelUp = (ImageButton) findViewById(R.id.btnChannelUp);
		this.btnChannelDown = (ImageButton) findViewById(R.id.btnChannelDown);
		this.btnChannelUp.setOnClickListener(this.channelClickListener);
		this.btnChannelDown.setOnClickListener(this.channelClickListener);
		
		this.btnPreset1 = (Button) findViewById(R.id.btnPreset1);
		this.btnPreset2 = (Button) findViewById(R.id.btnPreset2);
		this.btnPreset3 = (Button) findViewById(R.id.btnPreset3);
		this.btnPreset4 = (Button) findViewById(R.id.btnPreset4);
		this.btnNext.setOnClickListener(this.channelClickListener);
		this.btnPrev.setOnClickListener(this.channelClickListener);
		this.btnPreset1.setOnClickListener(this.channelClickListener);
		this.btnPreset2.setOnClickListener(this.channelClickListener);
		this.btnPreset3.setOnClickListener(this.channelClickListener);
		this.btnPreset4.setOnClickListener(this.channelClickListener);
		
		this.btnPreset1.setOnLongClickListener(this.presetLongClickListener);
		this.btnPreset2.setOnLongClickListener(this.presetLongClickListener);
		this.btnPreset3.setOnLongClickListener(this.presetLongClickListener);
		this.btnPreset4.setOnLongClickListener(this.presetLongClickListener);

		this.btnPushToTalk = (ImageButton) findViewById(R.id.btnPushToTalk);
		this.btnPushToTalk.setOnTouchListener(this);

		if(this.recordingOn)
			btnListen.setBackgroundResource(R.drawable.ic_play_micon);

		// Same restoration as in landscape, except that no outer panel needs to be shown.
		if(this.talkOn)
		{
			this.btnSpeak.setBackgroundResource(R.drawable.ic_play_talk_on);
			this.talkPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
		}

		if(this.menuOpen)
		{
			this.btnPlayback.setBackgroundResource(R.drawable.pc_icon_playback_on);
			this.menuPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
		}

		if(this.audioOpen)
		{
			this.btnAudioToggle.setBackgroundResource(R.drawable.ic_play_audio_fg_on);
			this.audioPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
		}

		if(this.lockOpen)
		{
			this.btnPtzLeft.setBackgroundResource(R.drawable.ic_menu_lock);
			this.lockPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
		}

		if(this.ptzOpen)
		{
			this.btnPtzRight.setBackgroundResource(R.drawable.ic_play_directional_pad_bg);
			this.zoomPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
		}

		if(this.nightOpen)
		{
			this.btnSettings.setBackgroundResource(R.drawable.ic_play_setting);
			this.nightPanel.setVisibility(View.VISIBLE);
			mainControlsLayout.setVisibility(View.GONE);
		}

		// The multi-stream button needs a connected session and more than one supported stream on
		// channel 0.
		if(camera != null && (camera.isSessionConnected() && camera.getMultiStreamSupported(0) && camera.getSupportedStream().length > 1))
		{
			this.btnMultiStream.setVisibility(View.VISIBLE);
		}
		else
		{
			this.btnMultiStream.setVisibility(View.GONE);
		}

		labelStatus.setText(connStatus);
		this.labelConnType.setText("");
		this.labelNetType.setText("");
		this.labelResend.setText("");
		this.labelFrameRate.setText("");
		this.labelBitrate.setText("");
		this.labelLatency.setText("");
		this.labelJitter.setText("");
		this.labelLoss.setText("");
		this.labelQualityValue.setText("");
		// The percentage is displayed frames over received frames per second, times 100. For
		// example, 12 of 20 gives 60, which is "good". With nothing received, the float division
		// gives NaN or infinity, which the int cast turns into 0 (poor) or Integer.MAX_VALUE
		// (good).
		this.labelQuality.setText(qualityLabel((int) ((float) camera.getDispFrmPreSec() / camera.getRecvFrmPreSec() * 100.0F)));

		// Detailed labels start hidden; updateConnectionInfo shows them only when
		// SingleMainActivity.selectedIndex is at least 10.
		this.labelSessionMode.setVisibility(View.GONE);
		this.labelNatType.setVisibility(View.GONE);
		this.labelResendCount.setVisibility(View.GONE);
		this.labelDataRate.setVisibility(View.GONE);
		this.labelFrameLoss.setVisibility(View.GONE);
		this.labelQualityTitle.setVisibility(View.GONE);
		this.labelStreamInfo.setVisibility(View.GONE);

		quickControlLayout.setOnClickListener(new CounterClickListener(this));
		this.btnMultiStream.setOnClickListener(new StreamListClickListener(this));

		// The Monitor is swapped the same way as in landscape: the old one is detached, then the
		// new one is attached to the same camera and channel.
		if(this.monitor != null) this.monitor.deattachCamera();

		this.monitor = null;
		this.monitor = (Monitor) findViewById(R.id.monitor);
		this.monitor.setZOrderMediaOverlay(false);
		this.monitor.setMaxZoom(3.0F);
		this.monitor.mEnableDither =  camera.mEnableDither;
		monitor.attachCamera(camera, channel);
		monitor.SetOnMonitorClickListener(this);

		this.updateConnectionInfo();
		this.updateCaptureVisibility();
		this.updateZoomVisibility();
		this.updateSettingsVisibility();
		this.updateButtonsEnabled();
	}
	
	/**
	 * While recording, nine buttons are disabled; btnListen and btnSettings are not touched.
	 * Otherwise the same nine are enabled.
	 */
	private void updateButtonsEnabled()
	{
		if(this.recordingOn)
		{
			btnSpeak.setEnabled(false);
			btnSnapshot.setEnabled(false);
			btnZoomIn.setEnabled(false);
			btnPlayback.setEnabled(false);
			btnAudioToggle.setEnabled(false);
			btnPtzUp.setEnabled(false);
			btnPtzDown.setEnabled(false);
			btnPtzLeft.setEnabled(false);
			btnPtzRight.setEnabled(false);
		}
		else
		{
			btnSpeak.setEnabled(true);
			btnSnapshot.setEnabled(true);
			btnZoomIn.setEnabled(true);
			btnPlayback.setEnabled(true);
			btnAudioToggle.setEnabled(true);
			btnPtzUp.setEnabled(true);
			btnPtzDown.setEnabled(true);
			btnPtzLeft.setEnabled(true);
			btnPtzRight.setEnabled(true);
		}
	}

	/**
	 * Hides btnPlayback for models that DeviceModelUtil.isSensorDevice accepts and shows it for
	 * all others.
	 */
	final void updateZoomVisibility()
	{
		if(DeviceModelUtil.isSensorDevice(LiveViewActivity.this, deviceModel))
		{
			this.btnPlayback.setVisibility(View.GONE);
		}
		else
		{
			this.btnPlayback.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One Toast is reused, so a quick second call changes the text instead of queueing a new
	 * toast. Gravity 17 is CENTER, moved 160 px down.
	 */
	void showToast(CharSequence text)
	{
		if (this.toast == null) this.toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		else this.toast.setText(text);
		this.toast.setGravity(17, 0, 160);
		this.toast.show();
	}
	
	/**
	 * Builds a local-time name: year, two-digit month and day, an underscore, two-digit hour,
	 * minute and second, then ".mp4". Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH,
	 * DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND. Two names made in the same second are equal.
	 */
	static String generateVideoFileName()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(1);
		// MONTH is zero-based, so index 2 becomes 3 and is written "03".
		int month = cal.get(2) + 1;
		int day = cal.get(5);
		int hour = cal.get(11);
		int minute = cal.get(12);
		int second = cal.get(13);
		
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		if (month < 10) sb.append('0');
		sb.append(month);
		if (day < 10) sb.append('0');
		sb.append(day);
		sb.append('_');
		if (hour < 10) sb.append('0');
		sb.append(hour);
		if (minute < 10) sb.append('0');
		sb.append(minute);
		if (second < 10) sb.append('0');
		sb.append(second);
		sb.append(".mp4");
		sb.toString();
		return sb.toString();
	}

	/**
	 * Restores the normal icons, shows the main row and hides all six sub-panels. It leaves the
	 * open flags alone; stopTalkAndListen clears those.
	 */
	final void resetButtonBackgrounds()
	{
		this.btnSettings.setBackgroundResource(R.drawable.ic_play_setting_normal);
		this.btnSpeak.setBackgroundResource(R.drawable.ic_play_talk_normal);
		this.btnPlayback.setBackgroundResource(R.drawable.ic_play_playback_normal);
		this.btnPtzRight.setBackgroundResource(R.drawable.ic_play_directional_pad_normal);
		this.btnPtzLeft.setBackgroundResource(R.drawable.ic_play_microphone_normal);
		this.btnAudioToggle.setBackgroundResource(R.drawable.ic_play_audio_normal);
		this.mainControlsLayout.setVisibility(View.VISIBLE);
		this.talkPanel.setVisibility(View.GONE);
		this.menuPanel.setVisibility(View.GONE);
		this.nightPanel.setVisibility(View.GONE);
		this.lockPanel.setVisibility(View.GONE);
		this.audioPanel.setVisibility(View.GONE);
		this.zoomPanel.setVisibility(View.GONE);
	}

	/**
	 * 会话结束
	 */
	final void stopTalkAndListen()
	{
		// Audio is stopped only when talkOn is set, and speakerOn is left as it was, so speaking
		// started from menu item 7 alone keeps running.
		if(this.talkOn)
		{
			camera.stopSpeaking(channel);
			camera.stopListening(channel);
		}

		this.talkOn = false;
		this.ptzOpen = false;
		this.nightOpen = false;
		this.menuOpen = false;
		this.lockOpen = false;
		this.audioOpen = false;
	}

	/**
	 * 更新连接信息
	 */
	final void updateConnectionInfo()
	{
		// IOTC_Session_Check fills session for the camera's session id; only its NatType is used
		// below.
		St_SInfo session = new St_SInfo();
		IOTCAPIs.IOTC_Session_Check(camera.getMSID(), session);
		
		// Below 10 nothing changes, so the labels keep what the portrait setup wrote.
		if(SingleMainActivity.selectedIndex >= 10)
		{
			this.labelStatus.setText(connStatus);
			// The text is the session mode name, then the local NAT type after "C:", the device's
			// NAT type after "D:", and the resend value after "R".
			this.labelSessionMode.setText(sessionModeName(camera != null ? camera.getSessionMode() : -1) + 
					" C: " + IOTCAPIs.IOTC_Get_Nat_Type() + ", D: " + session.NatType + ",R" + camera.getbResend());
			this.labelConnType.setText(" / ");
			this.labelNetType.setText(" / ");
			this.labelResend.setText(getText(R.string.infomation_resend));
			this.labelFrameRate.setText(" / ");
			this.labelBitrate.setText(getText(R.string.infomation_bandwidth));
			this.labelLatency.setText(" / ");
			this.labelJitter.setText(getText(R.string.infomation_jitter));
			this.labelLoss.setText(" / ");
			this.labelSignal.setText(getText(R.string.infomation_signal));
			this.labelQualityValue.setText(" / ");

			this.labelSessionMode.setVisibility(View.VISIBLE);
			this.labelNatType.setVisibility(View.VISIBLE);
			this.labelResendCount.setVisibility(View.VISIBLE);
			this.labelRemoteInfo.setVisibility(View.VISIBLE);
			this.labelDataRate.setVisibility(View.VISIBLE);
			this.labelFrameLoss.setVisibility(View.VISIBLE);
			this.labelQualityTitle.setVisibility(View.VISIBLE);
			this.labelStreamInfo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Receives every message the camera callbacks forward. It is created while the activity is
	 * constructed, on the UI thread, so its messages are handled there.
	 */
	Handler eventHandler = new LiveViewHandler(this);

	/**
	 * Registers the file's absolute path under the _data column with MIME type image/jpeg in the
	 * external images table, so the media provider lists it.
	 */
	private void addImageToMediaStore(File file)
	{
		ContentValues values = new ContentValues();
		values.put("_data", file.getAbsolutePath());
		values.put("mime_type", "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Returns false for a null or empty name. Otherwise it writes the bitmap as JPEG at quality
	 * 90, replacing any existing file. Any exception closes the stream and returns false without a
	 * media entry; success adds the media entry and returns true.
	 */
	private boolean saveBitmap(String fileName, Bitmap bitmap)
	{
		if(fileName != null && fileName.length() > 0)
		{
			FileOutputStream outStream = null;
			try
			{
				outStream = new FileOutputStream(fileName, false);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
				outStream.flush();
				outStream.close();
			}catch (Exception e)
			{
				System.out.println("saveImage(.): " + e.getMessage());
				if(outStream != null)
				{
					try
					{
						outStream.close();
					}catch (IOException e1)
					{
						e1.printStackTrace();
					}
				}
				return false;
			}
			addImageToMediaStore(new File(fileName));
			return true;
		}
		return false;
	}

	/**
	 * Same pattern as generateVideoFileName with an "IMG_" prefix and ".jpg" suffix; for example,
	 * 9:05:03 gives the time part "_090503".
	 */
	static String generateImageFileName()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(1);
		int month = cal.get(2) + 1;
		int day = cal.get(5);
		int hour = cal.get(11);
		int minute = cal.get(12);
		int second = cal.get(13);
		cal.get(14);
		StringBuffer sb = new StringBuffer();
		sb.append("IMG_");
		sb.append(year);
		if (month < 10) sb.append('0');
		sb.append(month);
		if (day < 10) sb.append('0');
		sb.append(day);
		sb.append('_');
		if (hour < 10) sb.append('0');
		sb.append(hour);
		if (minute < 10) sb.append('0');
		sb.append(minute);
		if (second < 10) sb.append('0');
		sb.append(second);
		sb.append(".jpg");
		
		return sb.toString();
	}
	
	/**
	 * 0, 1 and 2 map to the P2P, relayed and LAN strings; every other value, including the -1 that
	 * updateConnectionInfo passes with no camera, maps to unknown.
	 */
	String sessionModeName(int type)
	{
		String mode = "";
		if (type == 0) mode = getText(R.string.infomation_p2p).toString();
		else if (type == 1) mode = getText(R.string.infomation_relayed).toString();
		else if (type == 2) mode = getText(R.string.infomation_lan).toString();
		else mode = getText(R.string.infomation_unknown).toString();

		return mode;
	}
	
	/**
	 * Below 30 is poor, 30 to 59 acceptable, and 60 or more good; for example, 45 gives
	 * acceptable.
	 */
	final String qualityLabel(int percentage)
	{
		String label;
		if (percentage < 30) label = getText(R.string.infomation_poor).toString();
		else if (percentage < 60) label = getText(R.string.infomation_acceptable).toString();
		else label = getText(R.string.infomation_good).toString();

		return label;
	}

	/**
	 * 外部存储是否已挂载
	 */
	static boolean isExternalStorageMounted()
	{
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		return Environment.getExternalStorageState().equals("mounted");
	}
	
	/**
	 * Marks the activity as exiting, detaches the Monitor, stores the audio mode on the camera,
	 * stops listening, audio and the stream, then finishes with a result naming the device and
	 * channel.
	 */
	private void exitWithResult()
	{
		this.isExiting = true;

		if(monitor != null) monitor.deattachCamera();
		
		if(camera != null)
		{
			// talkOn takes precedence, so with both flags on, mode 1 is stored.
			if(this.talkOn) camera.LastAudioMode = 1;
			else if(this.speakerOn) camera.LastAudioMode = 2;
			else camera.LastAudioMode = 0;
			
			this.camera.unregisterIOTCListener(this);
			this.camera.stopSpeaking(this.channel);
			this.camera.stopListening(this.channel);
			this.camera.stopShow(this.channel);
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("dev_uuid", this.devUuid);
		bundle.putString("dev_uid", this.devUid);
		bundle.putByteArray("snapshot", null);
		bundle.putInt("camera_channel", this.channel);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// -1 is RESULT_OK; the snapshot entry is always sent as null.
		setResult(-1, intent);
		finish();
		
		int enter_anim = R.anim.zoom_enter;
		int exit_anim = R.anim.zoom_exit;
		// The transition is set right after finish(), so the close uses the zoom animations.
		overridePendingTransition(enter_anim, exit_anim);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// Item 1 opens the gallery for this device's Snapshot folder, but only when the folder has
		// files and a Monitor exists. The Monitor is detached before leaving, and onResume
		// attaches it again.
		if (id == 1) {
			File snapDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/" + devUid);
			String[] snapList = snapDir.list();
			
			if (snapList != null && (snapList.length > 0 && this.monitor != null)) {
				this.monitor.deattachCamera();
				File snapFile = snapDir;
				snapFile = new File(snapFile.getAbsolutePath() + "/" + snapList[(snapList.length - 1)]);
				Intent intent = new Intent(this, GridViewGalleryActivity.class);
				intent.putExtra("snap", devUid);
				intent.putExtra("images_path", snapDir.getAbsolutePath());
				this.startActivity(intent);
			}
			else
			{
				showMessage(getText(R.string.title_no_snapshots_found).toString(), 2000L, false);
			}
		}

		else if (id == 2) {
			// A snapshot needs a connected channel; otherwise the item goes straight to the
			// superclass.
			if(camera == null || !camera.isChannelConnected(channel))
			{
				return super.onOptionsItemSelected(item);
			}
			else if (isExternalStorageMounted())
			{
				File snapshotDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/");
				File curDir = new File(snapshotDir.getAbsolutePath() + "/" + devUid);
				
				// A SecurityException from mkdir only calls the superclass and carries on. If the
				// folder is still missing, saveBitmap fails and the failure message is shown.
				if (!snapshotDir.exists())
				{
					try
					{
						snapshotDir.mkdir();
					}
					catch (SecurityException e)
					{
						super.onOptionsItemSelected(item);
					}
				}
				
				if (!curDir.exists())
				{
					try
					{
						curDir.mkdir();
					}
					catch (SecurityException e)
					{
						super.onOptionsItemSelected(item);
					}
				}
				
				// This local snapshotPath is separate from the field of the same name that
				// OnSnapshotComplete scans.
				String snapshotPath = curDir.getAbsoluteFile() + "/" + generateImageFileName();
				Bitmap snapshotBitmap = null;
				
				if(camera != null)
				{
					snapshotBitmap = camera.Snapshot(channel);
				}
				
				// A null bitmap or a failed save shows the failure message; a saved file is passed
				// to the media scanner, which reports to SnapshotScanListener.
				if (snapshotBitmap == null || !saveBitmap(snapshotPath, snapshotBitmap)) 
					showMessage(getText(R.string.title_snapshot_failed), 2000L, false);
				else 
				{
					MediaScannerConnection.scanFile(this, new String[] { snapshotPath.toString() }, 
							new String[] { "image/*" }, new SnapshotScanListener(this));
				}
			}
			else 
			{
				showMessage(getText(R.string.error_no_sd_card), 2000L, false);
			}
		}

		else if (id == 3) {
			// Items 3 and 4 exclude each other: both panels are hidden first, then the chosen one
			// toggles and the other's flag is cleared.
			this.nightPanel.setVisibility(View.GONE);
			this.menuPanel.setVisibility(View.GONE);
			if(!this.menuOpen)
			{
				this.menuPanel.setVisibility(View.VISIBLE);
				this.menuOpen = true;
				this.nightOpen = false;
			}
			else
			{
				this.menuPanel.setVisibility(View.GONE);
				this.menuOpen = false;
			}
		}

		else if (id == 4) {
			this.nightPanel.setVisibility(View.GONE);
			this.menuPanel.setVisibility(View.GONE);
			if(!this.nightOpen)
			{
				this.nightPanel.setVisibility(View.VISIBLE);
				this.nightOpen = true;
				this.menuOpen = false;
			}
			else
			{
				this.nightPanel.setVisibility(View.GONE);
				this.nightOpen = false;
			}
		}

		else if (id == 5) {
			// "Off" is always first, then one-way if audio in is supported and bidirectional if
			// audio out is supported. The same list position can therefore mean different modes on
			// different cameras.
			ArrayList<CharSequence> items = new ArrayList<CharSequence>();
			items.add(this.getText(R.string.title_audio_mode_off).toString());
			
			if (this.camera.getAudioInSupported(0)) {
				items.add(this.getText(R.string.title_audio_mode_one_way).toString());
			}
			
			if (camera.getAudioOutSupported(0)) {
				items.add(this.getText(R.string.tag_audio_mode_bidirectional).toString());
			}
			
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_list_item_1, items);
			final AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(null);
			alert.setIcon(null);
			ListView view = new ListView(this);
			view.setAdapter(adapter);
			view.setOnItemClickListener(new AudioModeClickListener(this, alert));
			
			alert.setView(view);
			alert.setCanceledOnTouchOutside(true);
			alert.show();
		}

		else if (id == 6) {
			// Item 6 toggles listening under talkOn, passing recordingOn; invalidateOptionsMenu
			// rebuilds the menu with the new state.
			this.talkOn = (!this.talkOn);
			if (this.talkOn) this.camera.startListening(this.channel, this.recordingOn);
			else this.camera.stopListening(this.channel);

			invalidateOptionsMenu();
		}

		else if (id == 7) {
			// Item 7 toggles speaking under speakerOn in the same way.
			this.speakerOn = (!this.speakerOn);
			if (this.speakerOn) this.camera.startSpeaking(this.channel);
			else this.camera.stopSpeaking(this.channel);

			invalidateOptionsMenu();
		}
		
		// Every branch that does not return early ends with the superclass's result.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Created with the other field initializers, so they are ready before the layout setups in
	 * onCreate attach them.
	 */
	private View.OnClickListener quickClickListener = new PtzClickListener(this);
	
	private View.OnClickListener modeClickListener = new StreamQualityClickListener(this);
	
	private View.OnClickListener tabClickListener = new EnvironmentClickListener(this);
	
	@Override
	public void onClick(View view)
	{
		// Only the back and edit title buttons are routed here.
		switch (view.getId())
		{
		case R.id.btnBack:
			exitWithResult();
			break;
		case R.id.btnEdit:
			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", deviceInfo.uuid);
			bundle.putString("dev_uid", deviceInfo.uid);
			bundle.putString("dev_view_password", deviceInfo.viewPassword);

			Intent intent = new Intent();
			intent.setClass(this, EditDeviceActivity.class);
			intent.putExtras(bundle);
			// Request code 2; onActivityResult acts only on 99, so this editor's result causes no
			// action here.
			startActivityForResult(intent, 2);
			
			break;
		}
	}
	
	/**
	 * Dismisses and clears the static progressDialog first, then hands the text, duration and
	 * cancelable flag to a ToastRunnable run on the UI thread.
	 */
	public void showMessage(final CharSequence text, final long delayMillis, final boolean cancelable)
	{
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		
		runOnUiThread(new ToastRunnable(this, text, delayMillis, cancelable));
	}
	
	private void resetTabColors()
	{
		int color = getResources().getColor(R.color.grey);
		this.btnTab1.setTextColor(color);
		this.btnTab2.setTextColor(color);
	}

	/**
	 * Both tabs are set to grey, then the selected one is set to white: tab 0 is btnTab1 and tab 1
	 * is btnTab2. The initial -1, or any other value, leaves both grey.
	 */
	final void updateTabColors()
	{
		int color = getResources().getColor(R.color.white);
		resetTabColors();
		if(LiveViewActivity.selectedTab == 0)
			this.btnTab1.setTextColor(color);
		else if(LiveViewActivity.selectedTab == 1)
			this.btnTab2.setTextColor(color);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt)
	{
		switch (keyCode)
		{
		// 4 is KEYCODE_BACK; exitWithResult finishes the activity, and the superclass's back
		// handling still runs afterwards.
		case 4:
			exitWithResult();
			break;
		}
		
		return super.onKeyDown(keyCode, evt);
	}
	
	@Override
	public void receiveFrameData(Camera camera, final int avChannel, final Bitmap bitmap)
	{
		// Frames from other cameras or channels are ignored.
		if(camera != this.camera || avChannel != channel)  return;
		
		// frameWidth and frameHeight start at 0, so the first frame always counts as a size change
		// and dismisses the progress dialog; a later change in resolution dismisses any open
		// dialog again.
		if(bitmap.getWidth() != this.frameWidth || bitmap.getHeight() != this.frameHeight)
		{
			this.frameWidth = bitmap.getWidth();
			this.frameHeight = bitmap.getHeight();
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		
		// Only a frame that arrives while frameCount is 0 posts RefreshRunnable, one second later;
		// the count stops at 10 so it cannot wrap back to 0.
		if (this.frameCount == 0) {
			this.eventHandler.postDelayed(new RefreshRunnable(this), 1000L);
		}

		if(this.frameCount < 10)
			this.frameCount++;
	}
	
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, final int channel, 
			byte[] videoBuffer, int bufSize, int mediaVideoFormat, 
			byte[] audioBuffer, boolean isSupportSnapshot, int videoFrameCount) {}
	
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitmap, int frameRate, int onlineNum, int pFrameCount, int iFrameCount)
	{
		// Keeps the figures for this camera and channel, then posts message code 99 with the
		// channel to eventHandler.
		if(camera != this.camera || avChannel != this.channel) return;
		
		this.frameRate = frameRate;
		this.frameTimestamp = bitmap;
		this.frameFlags = onlineNum;
		this.frameSizeInfo = pFrameCount;
		this.frameKeyInfo = iFrameCount;

		Bundle bundle = new Bundle();
		bundle.putInt("avChannel", avChannel);
		
		Message msg = this.eventHandler.obtainMessage();
		msg.what = 99;
		msg.setData(bundle);
		this.eventHandler.sendMessage(msg);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int onlineNum)
	{
		if(camera != this.camera || avChannel != this.channel) return;
		
		Bundle bundle = new Bundle();
		bundle.putInt("avChannel", avChannel);
		Message msg = this.eventHandler.obtainMessage();
		// The status value is used as the message code, so eventHandler sees channel statuses in
		// the same code space as IOCtrl types and the code 99.
		msg.what = onlineNum;
		msg.setData(bundle);
		this.eventHandler.sendMessage(msg);
	}
	
	@Override
	public void receiveSessionInfo(Camera camera, int onlineNum)
	{
		// Session status carries no channel, so the bundle is empty.
		if (camera != this.camera) return;
		
		Bundle bundle = new Bundle();
		Message msg = this.eventHandler.obtainMessage();
		msg.what = onlineNum;
		msg.setData(bundle);
		this.eventHandler.sendMessage(msg);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data)
	{
		// IOCtrl replies from any channel of this camera are forwarded, with the control type as
		// the message code and the payload under "data".
		if(camera != this.camera) return;
		
		Bundle bundle = new Bundle();
		bundle.putInt("avChannel", avChannel);
		bundle.putByteArray("data", data);
		
		Message msg = this.eventHandler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		this.eventHandler.sendMessage(msg);
	}

	/**
	 * Pads values below 10 with a leading zero: 7 gives "07" and 12 gives "12". Negative values
	 * also get the zero, so -3 gives "0-3".
	 */
	final String twoDigits(int input)
	{
		if(input <10) return "0" + input;
		return String.valueOf(input);
	}

	@Override
	public void OnSnapshotComplete()
	{
		// Scans the path held in the snapshotPath field, not the local one from menu item 2.
		MediaScannerConnection.scanFile(this, new String[] { snapshotPath.toString() }, 
				new String[] { "image/*" }, new SnapshotScanListener(this));
	}

	@Override
	public View makeView()
	{
		TextView tv = new TextView(this);
		return tv;
	}

	/**
	 * Reads eight 4-byte little-endian fields. Offsets 0 and 4 hold the current temperature and
	 * humidity, 8 and 12 the low and high temperature, 16 and 20 the low and high humidity, and 24
	 * and 28 two integers that are only logged. Input shorter than 32 bytes makes arraycopy throw.
	 * Only the current values reach the display.
	 */
	protected void parseEnvironmentData(byte[] vals)
	{
		byte[] tempCur = new byte[4];
		System.arraycopy(vals, 0, tempCur, 0, 4);
		byte[] humCur = new byte[4];
		System.arraycopy(vals, 4, humCur, 0, 4);
		byte[] tempLow = new byte[4];
		System.arraycopy(vals, 8, tempLow, 0, 4);
		byte[] tempHigh = new byte[4];
		System.arraycopy(vals, 12, tempHigh, 0, 4);
		byte[] humLow = new byte[4];
		System.arraycopy(vals, 16, humLow, 0, 4);
		byte[] humHigh = new byte[4];
		System.arraycopy(vals, 20, humHigh, 0, 4);
		byte[] humValId = new byte[4];
		System.arraycopy(vals, 24, humValId, 0, 4);
		byte[] temValId = new byte[4];
		System.arraycopy(vals, 28, temValId, 0, 4);
		LogUtil.logDebug(this, "tempon = " + Packet.byteArrayToInt_Little(humValId)
				+ "; humion = " + Packet.byteArrayToInt_Little(temValId));

		// The humidity cast drops the fraction: 55.9 becomes 55.
		int curHum = (int) bytesToFloat(humCur, 0);
		int lowHum = (int) bytesToFloat(humLow, 0);
		int highHum = (int) bytesToFloat(humHigh, 0);
		LogUtil.logDebug(this, "currentHumidity = " + curHum + "; lowHumidity = " + lowHum + "; highHumidity = " + highHum);
		
		float curTemp = bytesToFloat(tempCur, 0);
		float lowTemp = bytesToFloat(tempLow, 0);
		float highTemp = bytesToFloat(tempHigh, 0);
		LogUtil.logDebug(this, "currentTemperature = " + curTemp + "; lowTemp = " + lowTemp + "; highTemp = " + highTemp);
		
		updateTemperatureDisplay(curHum, curTemp);
	}

	/**
	 * 将小端字节序的4个字节转换为浮点数
	 */
	public static float bytesToFloat(byte[] b, int offset)
	{
		// b[offset] is the lowest byte. Example: 00 00 80 3F forms 0x3F800000, which
		// Float.intBitsToFloat turns into 1.0f. The array needs at least offset + 4 bytes.
		int intVal = (int) ((long) b[(offset + 0)] & 0xFF
				| ((long) b[(offset + 1)] & 0xFF) << 8
				& 0xFFFF
				| ((long) b[(offset + 2)] & 0xFF) << 16
				& 0xFFFFFF | ((long) b[(offset + 3)] & 0xFF) << 24);
		
		return Float.intBitsToFloat(intVal);
	}

	/**
	 * Hides btnSettings for models that DeviceModelUtil.isSpecialDevice accepts and shows it for
	 * all others.
	 */
	protected void updateSettingsVisibility()
	{
		LogUtil.logDebug(this, "deviceModel = " + this.deviceModel);
		if(DeviceModelUtil.isSpecialDevice(LiveViewActivity.this, this.deviceModel))
		{
			this.btnSettings.setVisibility(View.GONE);
		}
		else
		{
			this.btnSettings.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides btnSpeak for models that DeviceModelUtil.hasSensorFunction accepts and shows it for
	 * all others.
	 */
	protected void updateCaptureVisibility()
	{
		if(DeviceModelUtil.hasSensorFunction(LiveViewActivity.this, deviceModel))
		{
			this.btnSpeak.setVisibility(View.GONE);
		}
		else
		{
			this.btnSpeak.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the first four bytes as a little-endian int: 0 means failure and anything else
	 * success. The mode number appended is selectedModeIndex + 1, so index 2 prints 3.
	 */
	protected void showResultToast(byte[] vals)
	{
		int val = Packet.byteArrayToInt_Little(vals, 0);
		if(val == 0)
		{
			this.showMessage(this.getString(R.string.ddm_setting_failed) + 
					(1 + this.selectedModeIndex), 2000L, false);
		}
		else
		{
			this.showMessage(this.getString(R.string.ddm_setting_success) + 
					(1 + this.selectedModeIndex), 2000L, false);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cleared only after the superclass has run its own teardown.
		LiveViewActivity.isActive = false;
	}

	/**
	 * Handles a tap on the video. It toggles controlPanel and then flips the quick and side
	 * buttons to match. The first portrait tap only reveals the quick buttons.
	 */
	@Override
	public void OnClick()
	{
		boolean hideControls;
		int visibilityTarget;
		
		// True only for the very first tap while in portrait.
		hideControls = (this.clickCount == 0 && this.getResources().getConfiguration().orientation == 1);
		
		// Taps are ignored while the talk, menu, audio, lock or zoom panel is open; nightOpen does
		// not block them.
		if(this.talkOn || this.menuOpen || this.audioOpen || this.lockOpen || this.ptzOpen)
		{
			return;
		}
		
		// The shown flags are set to the state before the toggle, so the flips below follow the
		// panel. Hiding the panel sets both flags true, and updateControlButtons(false) then hides
		// the quick buttons. With sideMode 1, updateSideButtons then hides the side buttons.
		if(!hideControls || this.clickCount != 0)
		{
			visibilityTarget = -1;
			if(this.panelVisible)
			{
				if(this.controlPanel != null)
					this.controlPanel.setVisibility(View.GONE);
				this.sideButtonsShown = true;
				this.controlsShown = true;
			}
			else
			{
				if(this.controlPanel != null)
					this.controlPanel.setVisibility(View.VISIBLE);
				this.sideButtonsShown = false;
				this.controlsShown = false;
				visibilityTarget = 1;
			}
			
			if(visibilityTarget == 1) this.panelVisible = true;
			else this.panelVisible = false;
		}
		
		LogUtil.logDebug(this, "clickMonitorCount = " + clickCount);

		// On the first portrait tap, clearing controlsShown makes updateControlButtons(false) show
		// the quick buttons; the side buttons are not touched.
		if(hideControls && this.clickCount == 0) this.controlsShown = false;

		// Models that isDeviceCategoryOk rejects never show the quick buttons.
		if(isDeviceCategoryOk())
		{
			updateControlButtons(false);
		}
		else
		{
			this.btnQuick1.setVisibility(View.GONE);
			this.btnQuick2.setVisibility(View.GONE);
			this.btnQuick3.setVisibility(View.GONE);
			this.btnQuick4.setVisibility(View.GONE);
		}
		
		if(this.clickCount != 0 || !hideControls)
			updateSideButtons(false, true);
		
		// The cap keeps the counter from overflowing; only whether it is zero matters.
		if(this.clickCount < 10) this.clickCount++;
	}
	
	/**
	 * With false, flips the quick buttons based on controlsShown and then stores their new
	 * visibility. With true, it only applies the current controlsShown.
	 */
	private void updateControlButtons(boolean toggle)
	{
		if(!toggle)
		{
			if(this.controlsShown)
			{
				btnQuick1.setVisibility(View.GONE);
				btnQuick2.setVisibility(View.GONE);
				btnQuick3.setVisibility(View.GONE);
				btnQuick4.setVisibility(View.GONE);
			}
			else
			{
				btnQuick1.setVisibility(View.VISIBLE);
				btnQuick2.setVisibility(View.VISIBLE);
				btnQuick3.setVisibility(View.VISIBLE);
				btnQuick4.setVisibility(View.VISIBLE);
			}
			
			if(this.btnQuick1.getVisibility() == View.VISIBLE) this.controlsShown = true;
			else this.controlsShown = false;
		}
		else if(this.controlsShown)
		{
			this.btnQuick1.setVisibility(View.VISIBLE);
			this.btnQuick2.setVisibility(View.VISIBLE);
			this.btnQuick3.setVisibility(View.VISIBLE);
			this.btnQuick4.setVisibility(View.VISIBLE);
		}
		else
		{
			this.btnQuick1.setVisibility(View.GONE);
			this.btnQuick2.setVisibility(View.GONE);
			this.btnQuick3.setVisibility(View.GONE);
			this.btnQuick4.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns false when the model starts with "02" or has "1" as its eighth character. A null
	 * model, or one shorter than eight characters, throws inside the try and returns true. Both
	 * substrings are taken before either test, so a short model starting with "02" also returns
	 * true.
	 */
	private boolean isDeviceCategoryOk()
	{
		boolean errorResult = false;
		try
		{
			String devCategory = this.deviceModel.substring(0, 2);
			String functionalCategory = this.deviceModel.substring(7, 8);
			LogUtil.logVerbose(this, "devCategory = " + devCategory + "; functionalCategory = " + functionalCategory);
			
			if(devCategory.equals("02"))
			{
				return errorResult;
			}
			if(functionalCategory.equals("1"))
			{
				return errorResult;
			}
		}catch (StringIndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Push-to-talk: pressing starts speaking and stops listening, and releasing does the
		// reverse, passing recordingOn again.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (this.camera != null) {
				this.camera.startSpeaking(this.channel);
				this.camera.stopListening(this.channel);
			}
			
			break;
		case MotionEvent.ACTION_UP:
			if (this.camera != null) {
				this.camera.stopSpeaking(this.channel);
				this.camera.startListening(this.channel, this.recordingOn);
			}

			break;
		}
		
		// Returning false leaves the event to the button's own touch handling.
		return false;
	}
	
	/**
	 * Multiplies in long arithmetic, so large cards do not overflow. For example, 4096-byte blocks
	 * × 262144 free blocks = 1073741824 bytes, which is 1024 MB after two divisions by 1024.
	 */
	final long getAvailableStorageMb()
	{
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long availableStorageMb = blockSize * availableBlocks / 1024L / 1024L;
		
		return availableStorageMb;
	}
}
