/*
 * Runs a remote-control screen for one camera-linked device. On create it finds the camera and
 * device record whose uid and uuid both match the launching extras, registers as the camera's IOTC
 * listener, clears the shared ContentsDeviceActivity.sensorManager and asks the camera for its
 * sensor list. IO-control replies from that camera are wrapped into Messages keyed by message type
 * and sent to uiHandler. Parsed sensors go into the sensor manager; loadSwitchDevices picks the
 * switch sensors from it, and refreshSwitchViews draws the four switch buttons. Every click first
 * passes checkDeviceAccess, then sends alarm or switch commands through camera.sendIOCtrl while a
 * dialog is shown.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.senson2.entity.SensorDevice;
import com.ralbezo.ihomekit.senson2.ui.SensorPayload;
import com.ralbezo.ihomekit.util.ActivityHelper;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.view.DialogFactory;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RemoteControlActivity extends Activity implements View.OnClickListener, IRegisterIOTCListener {
	AlertDialog loadingDialog;
	/**
	 * Progress dialog replaced by showWaitDialog; refreshSwitchViews dismisses it only while
	 * refreshPending is true.
	 */
	LoadingDialog waitDialog;

	private ImageButton backButton;

	private String deviceUid;
	private String deviceUuid;
	private int cameraChannel;
	private String connStatus = "";
	MyCamera camera = null;
	DeviceInfo device = null;

	private ImageButton alarmOnButton;
	private ImageButton alarmOffButton;
	private ImageButton neoSwitchButton1;
	private ImageButton neoSwitchButton2;
	private ImageButton neoSwitchButton3;
	private ImageButton neoSwitchButton4;
	private TextView sensorNameView1;
	private TextView sensorNameView2;
	private TextView sensorNameView3;
	private TextView sensorNameView4;
	private TextView sensorNameView;
	/**
	 * Each counter is incremented once per switch command sent for that button slot.
	 */
	private int switch1SendCount = 0;
	private int switch2SendCount = 0;
	private int switch3SendCount = 0;
	private int switch4SendCount = 0;

	long timestamp = 0;

	protected ActivityHelper activityHelper = null;
	
	boolean isActive = true;
	boolean isDestroyed = false;
	
	/**
	 * Latches after the first "3C" frame so that parseSensorFrames sends the socket-alarm query
	 * once per activity instance.
	 */
	private boolean socketAlarmRequested = false;
	/**
	 * Set by an alarm-on click and cleared by every alarm-off click; it decides whether alarm-off
	 * sends a command or only shows a dialog.
	 */
	private boolean alarmPending = false;
	private boolean pendingRequest = false;
	
	/**
	 * One entry per on-screen switch button, in button order; true draws the "on" image, false the
	 * "off" image.
	 */
	boolean [] switchStates = new boolean[4];
	/**
	 * Sensors with sensorId 60 in sensor-manager order; index i drives button i+1 and name label
	 * i+1.
	 */
	private List<SensorDevice> switchDevices = new ArrayList<SensorDevice>();
	
	/**
	 * Each 12-byte frame read by parseSensorFrames is appended here.
	 */
	public ArrayList<SensorPayload> sensorFrames = new ArrayList<SensorPayload>();
	
	private String lastText = "";
	/**
	 * A switch click sets this to false so that the refresh it triggers leaves the wait dialog up;
	 * refreshSwitchViews sets it back to true at its end.
	 */
	private boolean refreshPending = true;	
	/**
	 * Text chosen when an alarm or switch command is sent, kept for display once the reply
	 * arrives.
	 */
	String dialogMessage = "";

	/**
	 * Receives the camera's IO-control replies from receiveIOCtrlData, with msg.what set to the
	 * message type, plus delayed dismiss runnables from setControlsEnabled.
	 */
	Handler uiHandler = new RemoteControlHandler(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//초기동작 LOG 출력
		LogUtil.logPackageName(this);
		// The launching Intent must carry dev_uid and dev_uuid; deviceUid is dereferenced in the
		// loop below.
		Bundle extras = getIntent().getExtras();
		deviceUid = extras.getString("dev_uid");
		deviceUuid = extras.getString("dev_uuid");
		connStatus = extras.getString("conn_status");
		cameraChannel = extras.getInt("camera_channel");

		// The match needs both uid and uuid, compared ignoring case, and the first match wins;
		// with no match camera stays null, so no listener is registered and no sensor request is
		// sent.
		for(MyCamera c : SingleMainActivity.cameras) {
			if(deviceUid.equalsIgnoreCase(c.getUID()) && deviceUuid.equalsIgnoreCase(c.getUUID())) {
				camera = c;
				camera.registerIOTCListener(this);
				break;
			}
		}

		// device stays null when no record matches; checkDeviceAccess reads its fields on every
		// click, so a matching record is required for the buttons to work.
		for(DeviceInfo d : SingleMainActivity.records) {
			if(deviceUid.equalsIgnoreCase(d.uid) && deviceUuid.equalsIgnoreCase(d.uuid)) {
				device = d;
				break;
			}
		}

		ActionBar bar = getActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.actionbar);
        TextView textView = (TextView)findViewById(R.id.actionbar_title_text);
        textView.setText(getText(R.string.rm_cnt_remote));
        setContentView(R.layout.rm_controller);
        
        backButton = (ImageButton) findViewById(R.id.goback_button);
        backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.btn_back_sl);
		backButton.setOnClickListener(this);
		
		alarmOnButton = (ImageButton) findViewById(R.id.alarm_on_button);
		alarmOffButton = (ImageButton) findViewById(R.id.alarm_off_button);

		neoSwitchButton1 = (ImageButton) findViewById(R.id.neo_switch_button1);
		neoSwitchButton2 = (ImageButton) findViewById(R.id.neo_switch_button2);
		neoSwitchButton3 = (ImageButton) findViewById(R.id.neo_switch_button3);
		neoSwitchButton4 = (ImageButton) findViewById(R.id.neo_switch_button4);
		
		sensorNameView1 = (TextView) findViewById(R.id.sensor_name1);
		sensorNameView2 = (TextView) findViewById(R.id.sensor_name2);
		sensorNameView3 = (TextView) findViewById(R.id.sensor_name3);
		sensorNameView4 = (TextView) findViewById(R.id.sensor_name4);
		sensorNameView = (TextView) findViewById(R.id.socket_sensor_name);

		alarmOnButton.setOnClickListener(this);
		alarmOffButton.setOnClickListener(this);
		neoSwitchButton1.setOnClickListener(this);
		neoSwitchButton2.setOnClickListener(this);
		neoSwitchButton3.setOnClickListener(this);
		neoSwitchButton4.setOnClickListener(this);

		// Clearing the shared sensor manager before the request means the reply repopulates it
		// from scratch instead of merging with sensors from an earlier device.
		if(camera != null) {
			ContentsDeviceActivity.sensorManager.deleteAll();//NEO호환 컨텐츠 관리자 초기화
			showWaitDialog(getText(R.string.rm_cnt_remote_wait), 200000, true, false);
			camera.sendIOCtrl(0, 1548, AVIOCTRLDEFs.SMsgAVIoctrlGetSensorTotalResp.parseContent(0));
		}
		
		// The filter is built but never registered
		IntentFilter filter = new IntentFilter();
		filter.addAction(NeoAddDeviceActivity.class.getName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops further callbacks to this instance, and removing every queued
		// message and runnable keeps delayed dismisses and pending replies from touching views
		// after destruction.
		isDestroyed = true;
		if(camera != null) {
			camera.unregisterIOTCListener(this);
		}
		uiHandler.removeCallbacksAndMessages(null);
		isActive = true;
		activityHelper = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Callbacks from any other camera are ignored; the match is by reference, not by UID.
		if (this.camera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("avChannel", avChannel);
			bundle.putByteArray("data", data);
			
			// The reply travels as a Bundle holding the channel and the raw bytes, so the handler
			// decodes it by msg.what alone.
			Message msg = uiHandler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			uiHandler.sendMessage(msg);
		}

	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
			int frameCount, int incompleteFrameCount) {
		
	}

	@Override
	public void onClick(View v) {
		// checkDeviceAccess returns true when access is blocked, possibly after showing a dialog,
		// and then the click is dropped entirely, including the back button.
		if(checkDeviceAccess(this)) {//권한 확인 팝업
			return;
		}
		switch(v.getId()) {
		case R.id.goback_button:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.alarm_on_button:
			if(camera != null) {
				dialogMessage = getString(R.string.rm_alarm_on_dialog_mesg);
				loadingDialog = DialogFactory.createDialog(this,  null, getString(R.string.common_wating));
				loadingDialog.show();
				// Marks the alarm as on before sending, so a later alarm-off click knows it has
				// something to turn off.
				alarmPending = true;
				camera.sendIOCtrl(0, 1102, AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmRingReq.parseContent(device.channel, 1));
			}
			break;
		case R.id.alarm_off_button:
			if(camera != null) {
				// An off command is sent only if alarm-on was pressed since the last off;
				// otherwise a dialog is shown and setControlsEnabled(true) runs, which, because
				// that dialog is showing, also schedules its dismissal one second later.
				if(alarmPending) {
					dialogMessage = getString(R.string.rm_alarm_off_dialog_mesg);
					loadingDialog = DialogFactory.createDialog(this,  null, getString(2131230896));
					loadingDialog.show();
					camera.sendIOCtrl(0, 1102, AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmRingReq.parseContent(device.channel, 0));
				} else {
					loadingDialog = DialogFactory.createDialog(this,  null, getString(2131230898));
					loadingDialog.show();
					setControlsEnabled(true);
				}
			}
			// Cleared on every alarm-off click, even when camera is null and nothing was sent.
			alarmPending = false;
			break;
		case R.id.neo_switch_button1:
			
			// All controls are disabled before the toggle, and refreshPending is cleared so the
			// refresh below keeps any wait dialog open.
			setControlsEnabled(false);
			refreshPending = false;
			// Slot 0 exists only if at least one switch sensor was loaded; otherwise the click
			// does nothing beyond disabling the controls.
			if(switchDevices.size() > 0) {
			
				// Sensitivity toggles between 0 and 1: 0 becomes 1 and sends value 1 with state
				// true, while any other value becomes 0 and sends 0 with state false.
				if(switchDevices.get(0).getSensitivity() == 0) {
					switchDevices.get(0).setSensitivity(1);
					switchStates[0] = true;
					
				} else {
					switchDevices.get(0).setSensitivity(0);
					switchStates[0] = false;
					
				}

				// The local model is already updated at this point even when camera is null; the
				// command carries the sensor's uid and the new value.
				if(camera != null) {
					if(switchDevices.get(0).getSensitivity() == 1) {
						dialogMessage = getText(R.string.rm_switch_on_dialog_mesg).toString();
						camera.sendIOCtrl(0, 1086, AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(switchDevices.get(0).getUid(), 1));
						++switch1SendCount;
						switchStates[0] = true;
					} else {
						dialogMessage = getText(R.string.rm_switch_off_dialog_mesg).toString();
						camera.sendIOCtrl(0, 1086, AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(switchDevices.get(0).getUid(), 0));
						++switch1SendCount;
						switchStates[0] = false;
					}
				}

				refreshSwitchViews();
			}
			break;
		case R.id.neo_switch_button2:
			
			setControlsEnabled(false);
			refreshPending = false;
			if(switchDevices.size() > 1) {
				if(switchDevices.get(1).getSensitivity() == 0) {
					switchDevices.get(1).setSensitivity(1);
					switchStates[1] = true;
				} else {
					switchDevices.get(1).setSensitivity(0);
					switchStates[1] = false;
				}

				if(camera != null) {
					if(switchDevices.get(1).getSensitivity() == 1) {
						dialogMessage = getText(R.string.rm_switch_on_dialog_mesg).toString();
						camera.sendIOCtrl(0, 1086, AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(switchDevices.get(1).getUid(), 1));
						++switch2SendCount;
						switchStates[1] = true;
					} else {
						dialogMessage = getText(R.string.rm_switch_off_dialog_mesg).toString();
						camera.sendIOCtrl(0, 1086, AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(switchDevices.get(1).getUid(), 0));
						++switch2SendCount;
						switchStates[1] = false;
					}
				}

				refreshSwitchViews();
			}
			break;
		case R.id.neo_switch_button3:
			
			setControlsEnabled(false);
			refreshPending = false;
			if(switchDevices.size() > 2) {
				if(switchDevices.get(2).getSensitivity() == 0) {
					switchDevices.get(2).setSensitivity(1);
					switchStates[2] = true;
				} else {
					switchDevices.get(2).setSensitivity(0);
					switchStates[2] = false;
				}

				if(camera != null) {
					if(switchDevices.get(2).getSensitivity() == 1) {
						dialogMessage = getText(R.string.rm_switch_on_dialog_mesg).toString();
						camera.sendIOCtrl(0, 1086, AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(switchDevices.get(2).getUid(), 1));
						++switch3SendCount;
						switchStates[2] = true;
					} else {
						dialogMessage = getText(R.string.rm_switch_off_dialog_mesg).toString();
						camera.sendIOCtrl(0, 1086, AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(switchDevices.get(2).getUid(), 0));
						++switch3SendCount;
						switchStates[2] = false;
					}
				}

				refreshSwitchViews();
			}
			break;
		case R.id.neo_switch_button4:
			
			setControlsEnabled(false);
			refreshPending = false;
			if(switchDevices.size() > 3) {
				if(switchDevices.get(3).getSensitivity() == 0) {
					switchDevices.get(3).setSensitivity(1);
				} else {
					switchDevices.get(3).setSensitivity(0);
				}
				switchStates[3] = true;

				if(camera != null) {
					if(switchDevices.get(3).getSensitivity() == 1) {
						dialogMessage = getText(R.string.rm_switch_on_dialog_mesg).toString();
						camera.sendIOCtrl(0, 1086, AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(switchDevices.get(3).getUid(), 1));
						++switch4SendCount;
						switchStates[3] = true;
					} else {
						dialogMessage = getText(R.string.rm_switch_off_dialog_mesg).toString();
						camera.sendIOCtrl(0, 1086, AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(switchDevices.get(3).getUid(), 0));
						++switch4SendCount;
						switchStates[3] = false;
					}
				}

				refreshSwitchViews();
			}
			break;
		}
	}

	void setControlsEnabled(Boolean enabled) {
		alarmOnButton.setEnabled(enabled);
		alarmOffButton.setEnabled(enabled);
		neoSwitchButton1.setEnabled(enabled);
		neoSwitchButton2.setEnabled(enabled);
		neoSwitchButton3.setEnabled(enabled);
		neoSwitchButton4.setEnabled(enabled);
		// A loading dialog that is showing gets a RemoteControlDismissRunnable posted on uiHandler
		// with a 1000 ms delay; onDestroy drops it if it is still queued.
		if(loadingDialog != null && loadingDialog.isShowing()) {
			uiHandler.postDelayed(new RemoteControlDismissRunnable(this), 1000);
		}
	}
	
	protected void parseSensorList(byte[] data, int arraySize) {
		// Expected layout: a 4-byte count, then arraySize entries of 48 bytes each (12 name + 24
		// label + three 4-byte ints), so arraySize 10 needs at least 4 + 480 = 484 bytes;
		// arraySize above 10 would overflow the fixed arrays below.
		if (data == null || arraySize < 0 || arraySize > 10 || data.length < 4 + arraySize * 48) {
			return;
		}
		int offset = 0;
		// The count is read little-endian from the first 4 bytes.
		int nSensorCount = Packet.byteArrayToInt_Little(data, offset);
		offset += 4;
		byte[][] sSensorName = new byte[10][12];
		byte[][] sSensorLocationLabel = new byte[10][24];
		int nSensorType[] = new int[10];
		int nSensorID[] = new int[10];
		int nSensorSerial[] = new int[10];
		// The count is capped at 10 to stay within the fixed arrays; a negative count makes the
		// entry loop below run zero times.
		nSensorCount = Math.min(nSensorCount, sSensorName.length);

		// Fields are stored column by column, not entry by entry: for arraySize 2, names fill
		// bytes 4-27, labels 28-75, types 76-83, IDs 84-91 and serials 92-99, ending at 100 = 4 +
		// 2*48.
		for (int i = 0; i < arraySize; i++) {
			System.arraycopy(data, offset, sSensorName[i], 0, 12);
			offset += 12;
		}
	
		for (int i = 0; i < arraySize; i++) {
			System.arraycopy(data, offset, sSensorLocationLabel[i], 0, 24);
			offset += 24;
		}

		for (int i = 0; i < arraySize; i++) {
			nSensorType[i] = Packet.byteArrayToInt_Little(data, offset);
			offset += 4;
		}

		for (int i = 0; i < arraySize; i++) {
			nSensorID[i] = Packet.byteArrayToInt_Little(data, offset);
			offset += 4;
		}

		for (int i = 0; i < arraySize; i++) {
			nSensorSerial[i] = Packet.byteArrayToInt_Little(data, offset);
			offset += 4;
		}

		ArrayList<String> sensorNames = new ArrayList<String>();
		ArrayList<String> sensorAddresses = new ArrayList<String>();
		for (int i = 0; i < nSensorCount; i++) {
			
			boolean bSensorCheck = true;

			String rawSensorName = "";
			String address;
			try {
				// The whole fixed-width field is decoded, so padding bytes stay in the string; if
				// this decode throws, rawSensorName stays "" and the address becomes "".
				rawSensorName = new String(sSensorName[i], 0, sSensorName[i].length, "utf-8");
				address = new String(sSensorLocationLabel[i], 0, sSensorLocationLabel[i].length, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				address = "";
			}

			String sensorName ="";
			// Only names longer than 2 characters, with at least 2 left after removing whitespace,
			// yield a type code, taken as the first two characters after removing whitespace;
			// other names leave it empty, which toDeviceType does not match.
			if (rawSensorName.length() > 2 && rawSensorName.replaceAll("\\s+", "").length() >= 2) {
				sensorName = rawSensorName.replaceAll("\\s+", "").substring(0, 2); // Filter out white-spaces
			}

			// Only ASCII letters and digits are kept; the result becomes the new sensor's uid and
			// is the key used to detect sensors that are already stored.
			String sDevType = filterAlphanumeric(rawSensorName);
			
			// Sensors not yet known to the manager are added below
			int nCheckCount = ContentsDeviceActivity.sensorManager.loadAll().size();
			for (int i2 = 0; i2 < nCheckCount; ++i2) {
				SensorDevice devInfo = (SensorDevice) ContentsDeviceActivity.sensorManager.loadAll().get(i2);
				
				if(devInfo.getUid().equalsIgnoreCase(sDevType))
					bSensorCheck = false;

				LogUtil.logDebug(this, "nIndexCount = " + i2);

				if(devInfo.getSensorId() == -67) {
					// Black Box 구분용 로그
					LogUtil.logDebug(this, "sensorName = " + devInfo.getName());
					if(!sensorAddresses.contains(devInfo.getUid())) {
						sensorNames.add(devInfo.getName());
						sensorAddresses.add(devInfo.getUid());
					}
				}
			}

			if (bSensorCheck) {
				// The type byte comes from the two-character code; an unrecognised code yields 0
				// and makes toDeviceType show the wrong-type dialog.
				SensorDevice devValue = new SensorDevice(toDeviceType(sensorName), address.trim(), sDevType, nSensorType[i], nSensorID[i], nSensorSerial[i], 0, 0, " ",0 ,0 );
				ContentsDeviceActivity.sensorManager.insert(devValue);
			}
			LogUtil.logDebug(this, "toGetType(sDevType) = "+ (int) toDeviceType(sensorName));
		}

		// Only the first collected -67 sensor name is shown in the single socket label.
		if(sensorNames.size() > 0) {
			sensorNameView.setText(sensorNames.get(0));
		}
	}

	final void loadSwitchDevices() {
		
		// The list is rebuilt from the sensor manager on each call, keeping only sensors with ID
		// 60 in stored order.
		switchDevices.clear();
		
		if(ContentsDeviceActivity.sensorManager.loadAll().size() > 0) {
			
			for(int i=0; i<ContentsDeviceActivity.sensorManager.loadAll().size(); ++i) {
				if(((SensorDevice) ContentsDeviceActivity.sensorManager.loadAll().get(i)).getSensorId() == 60) {
					switchDevices.add((SensorDevice) ContentsDeviceActivity.sensorManager.loadAll().get(i));
				}
			}
		}
		
		// Only the first switchDevices.size() entries are written; entries for missing slots keep
		// their earlier values, and matching sensors beyond the fourth are not written to the
		// 4-element array.
		for(int i=0; i<switchDevices.size() && i<switchStates.length; ++i) {
			if(switchDevices.get(i).getSensitivity() == 1) {
				switchStates[i] = true;
			}
			else {
				switchStates[i] = false;
			}
		}
		
		// Redrawing here runs with refreshPending still true unless a click cleared it, so a
		// pending wait dialog is dismissed.
		refreshSwitchViews();
	}
	
	final void refreshSwitchViews() {
		
		// Index i is drawn on button i+1; all four buttons are redrawn from switchStates, whether
		// or not a sensor fills that slot.
		for(int i=0; i<switchStates.length; ++i) {
			
			switch(i) {
			
			case 0:
				if(switchStates[0]) {
					neoSwitchButton1.setBackgroundResource(R.drawable.btn_switch_on_n);
				}
				else {
					neoSwitchButton1.setBackgroundResource(R.drawable.btn_switch_off_n);	
				}
				break;
			case 1:
				if(switchStates[1]) {
					neoSwitchButton2.setBackgroundResource(R.drawable.btn_switch_on_n);
				}
				else {
					neoSwitchButton2.setBackgroundResource(R.drawable.btn_switch_off_n);	
				}
				break;
			case 2:
				if(switchStates[2]) {
					neoSwitchButton3.setBackgroundResource(R.drawable.btn_switch_on_n);
				}
				else {
					neoSwitchButton3.setBackgroundResource(R.drawable.btn_switch_off_n);	
				}
				break;
			case 3:
				if(switchStates[3]) {
					neoSwitchButton4.setBackgroundResource(R.drawable.btn_switch_on_n);
				}
				else {
					neoSwitchButton4.setBackgroundResource(R.drawable.btn_switch_off_n);	
				}
				break;
				
			default:
				break;
			}
		}
		
		// Labels are set only for slots that have a sensor; the other labels keep their earlier
		// text.
		if(switchDevices.size() > 0) {
			sensorNameView1.setText(switchDevices.get(0).getName());
		}
		if(switchDevices.size() > 1) {
			sensorNameView2.setText(switchDevices.get(1).getName());
		}
		if(switchDevices.size() > 2) {
			sensorNameView3.setText(switchDevices.get(2).getName());
		}
		if(switchDevices.size() > 3) {
			sensorNameView4.setText(switchDevices.get(3).getName());
		}

		// The wait dialog closes only on a refresh not started by a switch click, such as the one
		// at the end of loadSwitchDevices.
		if(waitDialog != null && refreshPending) {
            waitDialog.dismiss();
            waitDialog = null;
        }
		
		// Reset so the next refresh dismisses the dialog unless another click clears this flag
		// first.
		refreshPending = true;
	}
	
	final void parseSensorFrames(byte[] data, int frameCount, int frameOffset) {
		
		// Reads up to frameCount 12-byte frames starting at frameOffset and stops early on null
		// data or fewer than 12 bytes left; with 40 bytes, offset 4 and count 5, frames at 4, 16
		// and 28 are read and the check at 40 breaks.
		for(int i=0; i<frameCount; ++i) {
			SensorPayload sensorPayload = new SensorPayload();						
			String rawSensorName, sensorName = "";
			if (data == null || frameOffset < 0 || data.length - frameOffset < 12) {
				break;
			}
			System.arraycopy(data, frameOffset, sensorPayload.data, 0, 12);
			frameOffset += 12;
			
			sensorFrames.add(sensorPayload);
			
			try {
				rawSensorName = new String(sensorPayload.data, 0, sensorPayload.data.length, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				rawSensorName = "";
			}
			
			// The type code is the first two characters left after removing whitespace; shorter
			// names leave it empty so neither branch below matches.
			String strippedName = rawSensorName.replaceAll("\\s+", "");
			if (strippedName.length() >= 2) {
				sensorName = strippedName.substring(0, 2);
			}

            // Requires camera to be set; the "3C" query is sent once, while "BD" frames send their
            // own query on every matching frame.
            if (sensorName.equalsIgnoreCase("3C") && !socketAlarmRequested) {
            	camera.sendIOCtrl(0, 1560, AVIOCTRLDEFs.SMsgAVIoctrlGetSensorSocketAlarmReq.parseContent(rawSensorName));
                socketAlarmRequested = true;
            }
            if (sensorName.equalsIgnoreCase("BD")) {
            	// Black Box 구분용 로그
            	LogUtil.logDebug(this, "sDevType.equalsIgnoreCase(\"BD\") = " + sensorName.equalsIgnoreCase("BD"));
			    camera.sendIOCtrl(0, 1175, AVIOCTRLDEFs.SMsgAVIoctrlGetSensorSocketAlarmReq.parseContent(rawSensorName));
			}
		}
	}
	
	// Maps a two-character type code to its device type index
	byte toDeviceType(String objId) {
		int nReturnDeviceType = 0;
		if (objId.equalsIgnoreCase("01")
				|| objId.equalsIgnoreCase("02")
				|| objId.equalsIgnoreCase("03")
				|| objId.equalsIgnoreCase("04"))
			nReturnDeviceType = 1; // "0x01"
		else if (objId.equalsIgnoreCase("02"))
			nReturnDeviceType = 2; // "0x02"
		else if (objId.equalsIgnoreCase("03"))
			nReturnDeviceType = 3; // "0x03"
		else if (objId.equalsIgnoreCase("04"))
			nReturnDeviceType = 4; // "0x04"
		else if (objId.equalsIgnoreCase("05"))
			nReturnDeviceType = 5;// "0x05"
		else if (objId.equalsIgnoreCase("06"))
			nReturnDeviceType = 6; // "0x06"
		else if (objId.equalsIgnoreCase("09"))
			nReturnDeviceType = 9; // "0x09"
		else if (objId.equalsIgnoreCase("0A"))
			nReturnDeviceType = 10;// "0x0A"
		else if (objId.equalsIgnoreCase("0B"))
			nReturnDeviceType = 11; // "0x0B"
		else if (objId.equalsIgnoreCase("0C"))
			nReturnDeviceType = 12;// "0x0C"
		else if (objId.equalsIgnoreCase("0D"))
			nReturnDeviceType = 13; // "0x0D"
		else if (objId.equalsIgnoreCase("1A"))
			nReturnDeviceType = 26;// "0x1A"
		else if (objId.equalsIgnoreCase("1B"))
			nReturnDeviceType = 27;// "0x1B"
		else if (objId.equalsIgnoreCase("1C"))
			nReturnDeviceType = 28; // "0x1C"
		else if (objId.equalsIgnoreCase("3C"))
			nReturnDeviceType = 60; // "0x3C"
		else if (objId.equalsIgnoreCase("BD"))
			nReturnDeviceType = -67; // "-67"
		else {
			// Any unmatched code, such as "ZZ" or the empty string, returns 0 after showing the
			// wrong-type message through showWaitDialog for 2000.
			showWaitDialog(getText(R.string.rm_error_wrong_device_type), 2000, false, false);
		}
		// Each mapped value fits in a byte's range of -128 to 127, so 60 stays 60 and -67 stays
		// -67 after the cast.
		return (byte) nReturnDeviceType;
	}

	/**
	 * Keeps each ASCII letter or digit in order and drops everything else: "3C-ab " becomes
	 * "3Cab", and an empty source returns "".
	 */
	final String filterAlphanumeric(String source) {
		String result = "";
		if (source.length() > 0) {
			for (int i = 0; i < source.length(); i++) {
				String replacement = source.substring(i, i + 1);
				if (replacement.matches("[a-zA-Z0-9]{1}")) {
					result += source.substring(i, i + 1);
				}
			}
		}
		return result;
	}

	public void showWaitDialog(CharSequence message, long duration, boolean hWnd, boolean isReUse) {
		// The current dialog is dismissed on the calling thread, and the new one is built by
		// RemoteControlProgressRunnable through runOnUiThread.
		if(waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
		this.runOnUiThread(new RemoteControlProgressRunnable(this, message, duration, hWnd, isReUse));
	}
	
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
			int flag, byte[] extraData, boolean bH264Frame, int iFrameCountInGOP) {
	
	}	

	private boolean checkDeviceAccess(Context context) {
		
		// Starts out blocked; only the last branch of the payment case clears it, so every dialog
		// path returns true and stops the click.
		boolean accessBlocked = true;
		
		// Access is checked only when payment is required and the serial is none of
		// control_serial_110 to 140; serial 160 asks to buy, 170 asks for a password, and any
		// other serial is allowed.
		if(device.paymentRequired
				&& !device.controlSerial.equalsIgnoreCase(getText(R.string.control_serial_110).toString())
				&& !device.controlSerial.equalsIgnoreCase(getText(R.string.control_serial_120).toString())
				&& !device.controlSerial.equalsIgnoreCase(getText(R.string.control_serial_130).toString())
				&& !device.controlSerial.equalsIgnoreCase(getText(R.string.control_serial_140).toString())) {
			if(device.controlSerial.equalsIgnoreCase(getText(R.string.control_serial_160).toString())) {
	            
	            ConfirmDialog confirmConfirmDial = new ConfirmDialog(
	                    context,
	                    getString(R.string.vts_dial_buy_msg),
	                     getString(R.string.common_buy), getText(R.string.common_cancel).toString());
	            confirmConfirmDial.setCanceledOnTouchOutside(false);
	            confirmConfirmDial.setListener(new RemoteControlReconnectListener(this));
	            confirmConfirmDial.show();	
			}
			else if(device.controlSerial.equalsIgnoreCase(getText(R.string.control_serial_170).toString())) {
	            
	            InputDialog passCheckdial = new InputDialog(
	                    context,
	                    getString(R.string.vts_dial_pw_vts_msg),
	                    "password",
	                    getString(R.string.common_buy),
	                    getText(R.string.common_cancel).toString(), true);
	            passCheckdial.setCanceledOnTouchOutside(false);
	            passCheckdial.setCallback(new RemoteControlPasswordListener(this, context));
	            passCheckdial.show();
	        }
			else {
				accessBlocked = false;
			}
		}
		else {
            // Reached when no payment is required or the serial is one of 110 to 140; the confirm
            // dialog is shown and the click stays blocked.
            ConfirmDialog confirmDial = new ConfirmDialog(
                    context,
                    getString(R.string.stc_dial_unused_face_detect),
                    getString(R.string.common_buy), getText(R.string.common_cancel).toString());
            confirmDial.setCanceledOnTouchOutside(false);
            confirmDial.setListener(new RemoteControlRetryListener(this));
            confirmDial.show();
		}
		
		return accessBlocked;
	}
	
    public void showOverlay(int paymentStatusForDemo) {
        final RelativeLayout overlay = (RelativeLayout)findViewById(R.id.overlay);
        final RelativeLayout overlapped = (RelativeLayout)findViewById(R.id.contents_layout);
        // The overlay is made visible and clickable while the layout underneath stops taking
        // clicks; the confirm button gets focus and a listener that receives the overlay.
        overlay.setVisibility(View.VISIBLE);
        overlay.setClickable(true);
        overlapped.setClickable(false);
        Button confirmButton = (Button)findViewById(R.id.overrapped_confirm_button);
        confirmButton.requestFocus();
        confirmButton.setClickable(true);
        confirmButton.setOnClickListener(new RemoteControlGuideDismissListener(this, overlay));
    }
}
