/*
 * Shows one device's alarm settings and sends the device requests to read them. onCreate takes the
 * "dev_uuid" and "dev_uid" extras and finds the camera in MainActivity.cameraList whose UUID and
 * UID both match, ignoring case, and the matching DeviceInfo in MainActivity.deviceList. It
 * registers the activity as that camera's IOTC listener, then initSpinners sends a guard request
 * and five sensor-device requests. Each reply reaches receiveIOCtrlData and is passed to
 * messageHandler as a Message. refreshViews and loadSystemData copy alarmConfig and the camera's
 * alarm system data into the widgets. exit must run before leaving so the camera stops calling
 * this listener.
 */
package com.ralbezo.ihomekit;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.UnsupportedEncodingException;

public class AlarmSettingActivity extends Activity implements IRegisterIOTCListener {
    private Button saveButton;
    private Button cancelButton;
    Switch armSwitch;
    Spinner sensitivitySpinner;
    Switch motionSwitch;
    private Switch soundSwitch;
    EditText numberEdit1;
    EditText numberEdit2;
    EditText numberEdit3;
    Spinner armModeSpinner;
    Spinner timerSpinner;
    Switch notifySwitch;
    Switch recordSwitch;
    /**
     * Null when no camera in MainActivity.cameraList matches both ids; initSpinners and exit check
     * for this, but loadSystemData does not.
     */
    MyCamera camera;
    /**
     * The DeviceInfo whose uuid and uid both match the extras, or null if none does.
     */
    private DeviceInfo deviceEntry;
    /**
     * Stays null until something outside onCreate assigns it; while it is null, refreshViews and
     * loadSystemData change nothing.
     */
    public AlarmConfig alarmConfig = null;
    public DeviceNode[] sensors = null;

    /**
     * Each listener is built during field initialization and holds this activity.
     */
    private View.OnClickListener saveClickListener = new SaveClickListener3(this);
    private View.OnClickListener cancelClickListener = new CancelClickListener3(this);

    public AlarmSettingActivity() {
    }

    /**
     * Gets one Message for each IO control reply, whose what field is the reply's message type.
     */
    private Handler messageHandler = new AlarmSettingHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The title view is looked up before setContentView, so it has to come from this custom
        // action bar view.
        actionBar.setCustomView(2130903223);
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(getText(2131231090));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(2130903098);
        LogUtil.logPackageName(this);

        // The intent must carry both id strings; a missing extras bundle or a null id throws here
        // or in the matching loops below.
        Bundle bundle = getIntent().getExtras();
        String deviceUUID = bundle.getString("dev_uuid");
        String deviceUID = bundle.getString("dev_uid");

        // The first camera whose UUID and UID both match wins; registering the listener starts the
        // callbacks that feed messageHandler.
        for (MyCamera _camera:MainActivity.cameraList) {
            if ((deviceUUID.equalsIgnoreCase(_camera.getUUID())) && (deviceUID.equalsIgnoreCase(_camera.getUID()))) {
                this.camera = _camera;
                this.camera.registerIOTCListener(this);
                break;
            }
        }

        for (DeviceInfo device:MainActivity.deviceList) {
            if ((deviceUUID.equalsIgnoreCase(device.uuid)) && (deviceUID.equalsIgnoreCase(device.uid))) {
                this.deviceEntry = device;
                break;
            }
        }

        this.armSwitch = (Switch) findViewById(R.id.arming_switch);
        this.sensitivitySpinner = (Spinner) findViewById(R.id.sensitivity_spinner);
        this.armModeSpinner = (Spinner) findViewById(R.id.arming_mode_spinner);
        this.timerSpinner = (Spinner) findViewById(R.id.timer_spinner);
        this.motionSwitch = (Switch) findViewById(R.id.motion_switch);
        this.soundSwitch = (Switch) findViewById(R.id.sound_switch);
        this.numberEdit1 = (EditText) findViewById(R.id.number1_edit);
        this.numberEdit2 = (EditText) findViewById(R.id.number2_edit);
        this.numberEdit3 = (EditText) findViewById(R.id.number3_edit);
        this.notifySwitch = (Switch) findViewById(R.id.notification_switch);
        this.recordSwitch = (Switch) findViewById(R.id.record_switch);
        this.saveButton = (Button) findViewById(R.id.save_btn);
        this.cancelButton = (Button) findViewById(R.id.cancel_btn);
        this.saveButton.setOnClickListener(saveClickListener);
        this.cancelButton.setOnClickListener(cancelClickListener);
        // Runs after every view is found, because it sets the spinner adapters and sends the first
        // requests.
        initSpinners();
    }

    /**
     * Back first calls exit, which unregisters and finishes. The case then falls through, so the
     * superclass still handles the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit(false);
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }



    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Loads the three spinners from array resources and selects the first entry of each. If a
     * camera matched, it then sends one guard request and five sensor-device requests on session
     * channel 0, indexed 0 to 4. Their replies arrive through receiveIOCtrlData.
     */
    private void initSpinners() {
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this, 2131558409, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.sensitivitySpinner.setAdapter(adapter);
        this.sensitivitySpinner.setSelection(0);

        ArrayAdapter adapterArmingMode = ArrayAdapter.createFromResource(this, 2131558417, android.R.layout.simple_spinner_item);
        adapterArmingMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.armModeSpinner.setAdapter(adapterArmingMode);
        this.armModeSpinner.setSelection(0);

        ArrayAdapter adapterTimer = ArrayAdapter.createFromResource(this, 2131558410, android.R.layout.simple_spinner_item);
        adapterTimer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.timerSpinner.setAdapter(adapterTimer);
        this.timerSpinner.setSelection(0);

        if (this.camera != null) {
            this.camera.sendIOCtrl(0, 1056, AVIOCTRLDEFs.SMsgAVIoctrlGetGuardReq.parseContent(0));
            this.camera.sendIOCtrl(0, 1064, AVIOCTRLDEFs.SMsgAVIoctrlGetSensorDevReq.parseContent(0, 0));
            this.camera.sendIOCtrl(0, 1064, AVIOCTRLDEFs.SMsgAVIoctrlGetSensorDevReq.parseContent(0, 1));
            this.camera.sendIOCtrl(0, 1064, AVIOCTRLDEFs.SMsgAVIoctrlGetSensorDevReq.parseContent(0, 2));
            this.camera.sendIOCtrl(0, 1064, AVIOCTRLDEFs.SMsgAVIoctrlGetSensorDevReq.parseContent(0, 3));
            this.camera.sendIOCtrl(0, 1064, AVIOCTRLDEFs.SMsgAVIoctrlGetSensorDevReq.parseContent(0, 4));
        }
    }

    /**
     * Unregisters before finish() so the camera no longer delivers callbacks to a closing
     * activity.
     */
    final void exit(boolean isHideIt) {
        if (this.camera != null) {
            this.camera.unregisterIOTCListener(this);
        }
        finish();
    }

    public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {
    }

    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int frameLength, int frameSize,
                                              byte[] frameInfo, boolean isIFrame, int codecId) {
    }

    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineCount, int frameCount, int incompleteFrameCount) {
    }

    public void receiveSessionInfo(Camera camera, int status) {
    }

    public void receiveChannelInfo(Camera camera, int sessionChannel, int status) {
    }

    /**
     * Compares by reference, so callbacks from any other camera object are dropped. Handing the
     * data to messageHandler moves the handling off the thread that called this method.
     */
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
        if (this.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", sessionChannel);
            bundle.putByteArray("data", data);
            Message message = new Message();
            message.what = avIOCtrlMsgType;
            message.setData(bundle);
            this.messageHandler.sendMessage(message);
        }
    }

    /**
     * Enables the editable controls and copies each alarmConfig field into its widget. The arm
     * mode and timer spinners are set by loadSystemData instead.
     */
    final void refreshViews() {
        if (this.alarmConfig != null) {
            AlarmConfig _alarmConfig = this.alarmConfig;
            this.armSwitch.setEnabled(true);
            this.sensitivitySpinner.setEnabled(true);
            this.motionSwitch.setEnabled(true);
            this.soundSwitch.setEnabled(true);
            this.numberEdit1.setEnabled(true);
            this.numberEdit2.setEnabled(true);
            this.numberEdit3.setEnabled(true);
            this.notifySwitch.setEnabled(true);
            this.recordSwitch.setEnabled(true);
            if (this.alarmConfig.armed) {
                this.armSwitch.setChecked(true);
            } else {
                this.armSwitch.setChecked(false);
            }

            // Maps a sensitivity value onto four spinner entries in steps of 25. For example, 80
            // selects index 3, 60 selects 2, 30 selects 1 and 10 selects 0.
            if (this.alarmConfig.sensitivity >= 75) {
                this.sensitivitySpinner.setSelection(3);
            } else if (this.alarmConfig.sensitivity >= 50) {
                this.sensitivitySpinner.setSelection(2);
            } else if (this.alarmConfig.sensitivity >= 25) {
                this.sensitivitySpinner.setSelection(1);
            } else {
                this.sensitivitySpinner.setSelection(0);
            }

            if (this.alarmConfig.motionEnabled) {
                this.motionSwitch.setChecked(true);
            } else {
                this.motionSwitch.setChecked(false);
            }

            if (this.alarmConfig.soundEnabled) {
                this.soundSwitch.setChecked(true);
            } else {
                this.soundSwitch.setChecked(false);
            }

            // number1 to number3 must be non-null, because toString() is called on each before
            // surrounding whitespace is trimmed for display.
            this.numberEdit1.setText(this.alarmConfig.number1.toString().trim());
            this.numberEdit2.setText(this.alarmConfig.number2.toString().trim());
            this.numberEdit3.setText(this.alarmConfig.number3.toString().trim());
            if (this.alarmConfig.notifyEnabled) {
                this.notifySwitch.setChecked(true);
            } else {
                this.notifySwitch.setChecked(false);
            }

            if (this.alarmConfig.recordEnabled) {
                this.recordSwitch.setChecked(true);
            } else {
                this.recordSwitch.setChecked(false);
            }
        }
    }

    /**
     * Dereferences camera without a null check, so it needs a matched camera as well as a non-null
     * alarmConfig.
     */
    final void loadSystemData() {
        if (this.alarmConfig != null) {
            // If the first arm-mode flag is set, the spinner shows entry 1; otherwise it shows
            // entry 0.
            if (this.camera.sNeoAlarmSystemData.armModeFlags[0]) {
                this.armModeSpinner.setSelection(1);
            } else {
                this.armModeSpinner.setSelection(0);
            }

            // The first timer setting's mode is used directly as the spinner index.
            this.timerSpinner.setSelection(this.camera.sNeoAlarmSystemData.timerSettings[0].mode);
            int _delaySeconds = this.camera.sNeoAlarmSystemData.timerSettings[0].delay;
            // The name lengths below are read but their results are not used.
            if (this.camera.sNeoAlarmSystemData.firstGroupCount > 0) {
                // Whenever a group's count is positive, the loop reads four fixed slots. The first
                // and second group arrays must then hold at least four entries with a non-null
                // info.name.
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        this.camera.sNeoAlarmSystemData.firstGroup[i].info.name.length();
                    }

                    if (i == 1) {
                        this.camera.sNeoAlarmSystemData.firstGroup[i].info.name.length();
                    }

                    if (i == 2) {
                        this.camera.sNeoAlarmSystemData.firstGroup[i].info.name.length();
                    }

                    if (i == 3) {
                        this.camera.sNeoAlarmSystemData.firstGroup[i].info.name.length();
                    }
                }
            }

            if (this.camera.sNeoAlarmSystemData.secondGroupCount > 0) {
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        this.camera.sNeoAlarmSystemData.secondGroup[i].info.name.length();
                    }

                    if (i == 1) {
                        this.camera.sNeoAlarmSystemData.secondGroup[i].info.name.length();
                    }

                    if (i == 2) {
                        this.camera.sNeoAlarmSystemData.secondGroup[i].info.name.length();
                    }

                    if (i == 3) {
                        this.camera.sNeoAlarmSystemData.secondGroup[i].info.name.length();
                    }
                }
            }

            // The third group reads only slots 0 to 2, so three entries are enough here.
            if (this.camera.sNeoAlarmSystemData.thirdGroupCount > 0) {
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        this.camera.sNeoAlarmSystemData.thirdGroup[i].info.name.length();
                    }

                    if (i == 1) {
                        this.camera.sNeoAlarmSystemData.thirdGroup[i].info.name.length();
                    }

                    if (i == 2) {
                        this.camera.sNeoAlarmSystemData.thirdGroup[i].info.name.length();
                    }
                }
            }
        }
    }

    /**
     * Decodes the whole array as UTF-8. If the charset is reported unsupported, it returns an
     * empty string; a null array throws.
     */
    static String bytesToUtf8(byte[] bytes) {
        String result = "";
        try {
            result = new String(bytes, 0, bytes.length, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private View.OnClickListener unusedClickListener = new TagToggleClickListener(this);
}
