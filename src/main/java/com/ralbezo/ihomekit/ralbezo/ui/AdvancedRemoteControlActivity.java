/*
 * Runs a remote-control screen for one camera hub. It matches the intent's UID and UUID to a
 * camera and a device record, asks that camera for its sensor list, and shows two swipeable
 * pagers: alarm pages with on and off buttons, and socket pages with up to four switches each.
 * Camera replies reach receiveIOCtrlData and are queued on the handler as messages keyed by IO
 * type. The parse methods turn reply payloads into stored sensors and name lists, the build
 * methods turn those lists into pages, and taps send on or off commands back through the camera.
 * Scroll listeners track page indexes, which pick the sensor or alarm that a tap addresses.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.senson2.entity.SensorDevice;
import com.ralbezo.ihomekit.senson2.ui.SensorPayload;
import com.ralbezo.ihomekit.ralbezo.ContentsDeviceActivity;
import com.ralbezo.ihomekit.ralbezo.LoadingDialog;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.ralbezo.ui.adapter.ControlViewPagerAdapter;
import com.ralbezo.ihomekit.ralbezo.ui.adapter.MutableViewPagerAdapter;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.view.DialogFactory;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the tap listener for the back, switch and alarm buttons and as the camera listener. Of
 * the camera callbacks, only receiveIOCtrlData does any work.
 */
public class AdvancedRemoteControlActivity extends Activity implements View.OnClickListener, IRegisterIOTCListener {

    /**
     * Message code that refreshSensorStates sends to the handler once it has redrawn the switch
     * states.
     */
    private static final int SHOW_SENSOR_PAGE = 0x11111113;


    /**
     * Alarm pages in swipe order. buildAlarmPages clears and refills this list, and the alarm
     * adapter is created over it.
     */
    List<View> alarmViews = new ArrayList<View>();

    private String devUid;

    /**
     * Static, so it outlives a single screen. parseAlarmList fills it through addAlarmSensor, and
     * onCreate clears it so that names from an earlier screen are not shown.
     */
    public static List<String> alarmNameList = new ArrayList<String>();


    // 网络连接状态
    private String connStatus;
    // 设备的UUID
    private String devUuid;

    /**
     * Read from the intent but not used by any code here.
     */
    private int camChannel;
    DeviceInfo device;

    /**
     * The camera whose UID and UUID match the intent. It stays null when no camera in
     * SingleMainActivity.cameras matches, and each use checks for that.
     */
    MyCamera camera;

    /**
     * Socket pages in swipe order, one per group in socketGroups, or a single empty-message page.
     */
    List<View> sensorViews = new ArrayList<View>();

    private LayoutInflater inflater;

    /**
     * Static, and set only in the empty branch of buildAlarmPages. The non-empty branch hides
     * whatever view an earlier empty build left here.
     */
    private static View alarmEmptyView;

    private static View sensorEmptyView;

    /**
     * Index of the alarm page in view, updated from onPageScrolled. It is sent as the alarm number
     * in the ring on and off requests.
     */
    int alarmPagerIndex = 0;

    /**
     * Set by turnAlarmOn and cleared by turnAlarmOff. It decides whether an off tap sends a
     * request or only shows a message.
     */
    private boolean ringEnabled = false;

    LoadingDialog loadingDialog;
    AlertDialog alertDialog;

    /**
     * Created while the activity is being built, so its runnables and messages run on the main
     * thread. It carries the delayed checks, the queued camera replies and the SHOW_SENSOR_PAGE
     * message.
     */
    Handler handler = new AdvancedRemoteControlHandler(this);

    /**
     * Socket names split into pages of at most four. It is built once on the first non-empty
     * buildSensorPages, and later calls reuse it.
     */
    List<List<String>> socketGroups;
    /**
     * Names of sockets, deduplicated by UID. parseSocketList replaces this list and
     * addSocketSensor appends to it.
     */
    List<String> socketNameList;

    /**
     * The order matters. The pagers must be found before the page builders run, and the builders
     * must create the adapters before bindAdapters attaches them and looks up the indicators.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_remote_control);
        // A stale static list would otherwise give buildAlarmPages a non-empty list before
        // alarmPageIndicator exists, which is only looked up in bindAdapters.
        alarmNameList.clear();
        inflater = getLayoutInflater();

        initActionBar();
        initSensorPager();
        initFromIntent();
        buildAlarmPages();
        buildSensorPages();
        bindAdapters();
    }

    /**
     * Finds the camera and the device record whose UID and UUID both match, ignoring case. The
     * listener registered here is removed in exitPage and onDestroy.
     */
    private void initFromIntent() {
        Bundle bundle = getIntent().getExtras();
        devUid = bundle.getString("dev_uid");
        devUuid = bundle.getString("dev_uuid");
        connStatus = bundle.getString("conn_status");
        camChannel = bundle.getInt("camera_channel");

        // Only the first camera matching both identifiers is kept, and only that camera gets this
        // screen as its listener.
        for (MyCamera camera : SingleMainActivity.cameras) {
            if (devUid.equalsIgnoreCase(camera.getUID())
                    && devUuid.equalsIgnoreCase(camera.getUUID())) {
                this.camera = camera;
                this.camera.registerIOTCListener(this);
                LogUtil.logDebug(this, "mDevUUID = " + devUuid);
                break;
            }
        }

        for (DeviceInfo deviceInfo : SingleMainActivity.records) {
            if (devUid.equalsIgnoreCase(deviceInfo.uid) && devUuid.equalsIgnoreCase(deviceInfo.uuid)) {
                device = deviceInfo;
                break;
            }
        }

        // Without a matching camera no request is sent and no loading dialog appears, so the
        // pagers keep their empty pages.
        if (camera != null) {
            ContentsDeviceActivity.sensorManager.loadAll();
            // The 180000 ms duration lets the loading dialog stay up to three minutes unless the
            // six-second check in scheduleTimeout replaces it first.
            showLoading(getText(R.string.tips_refreshing_sensor_list), 180000, true, false);
            // Clearing sensor_line before the request lets scheduleTimeout tell a reply apart from
            // older data. Any value found there after six seconds counts as an answer.
            device.sensor_line = null;
            scheduleTimeout();
            camera.sendIOCtrl(0, 1548,
                AVIOCTRLDEFs.SMsgAVIoctrlGetSensorTotalResp.parseContent(0));
            LogUtil.logDebug(this, "mCamera.sendIOCtrl");
        }
    }

    /**
     * Six seconds after the request, if device.sensor_line is still null, this replaces the
     * loading dialog with a one-second not-connected message. It relies on device having been
     * found in initFromIntent.
     */
    private void scheduleTimeout() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 批量获取sensor的状态都没有返回
                if (device.sensor_line == null) {
                    showLoading(getResources().getText(R.string.not_connect), 1000, true, false);
                }
            }
        }, 6000);
    }

    /**
     * Waits one second and then redraws the socket switch states from the sensor store on the main
     * thread.
     */
    final void scheduleSensorRefresh() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshSensorStates();
            }
        }, 1000);
    }

    ViewPager alarmPager;
    private ViewPager sensorPager;
    /**
     * Payloads appended by parseSensorData. Nothing here clears the list, so it grows with each
     * call.
     */
    public ArrayList<SensorPayload> sensorDataList = new ArrayList<SensorPayload>();

    private void initSensorPager() {

        alarmPager = (ViewPager) findViewById(R.id.alarm_pager);
        alarmPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int index, float arg1, int arg2) {
                // The alarm index follows the page being scrolled, so a tap after a partial swipe
                // addresses the page the scroll reported last.
                alarmPagerIndex = index;
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });

        sensorPager = (ViewPager) findViewById(R.id.sensor_pager);
    }

    /**
     * Replaces the action bar with a custom view showing the screen title and a visible back
     * button. Tapping that button goes through onClick to exitPage.
     */
    private void initActionBar() {
        ActionBar bar = getActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.action_bar_custom);

        TextView pageTitle = (TextView) findViewById(R.id.action_bar_custom_title);
        pageTitle.setText(getText(R.string.action_bar_advanced_remote));

        backButton = (ImageButton) findViewById(R.id.action_bar_custom_left_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.back_btn_selector);
        backButton.setOnClickListener(this);
    }

    ControlViewPagerAdapter alarmPagerAdapter;

    MutableViewPagerAdapter sensorPagerAdapter;
    CirclePageIndicator alarmPageIndicator;
    CirclePageIndicator sensorIndicator;

    /**
     * Rebuilds the alarm pages from alarmNameList, one control_pager view per name, and records
     * each page's on and off buttons and name label. An empty list yields a single page showing
     * the empty message. The non-empty branch needs alarmPageIndicator, which is set only in
     * bindAdapters.
     */
    final void buildAlarmPages() {
        alarmViews.clear();

        if (alarmNameList != null && alarmNameList.size() > 0) {
            View[] binPages = new View[alarmNameList.size()];
            alarmButtons = new ImageButton[alarmNameList.size()][2];
            alarmTexts = new TextView[binPages.length];
            for (int i = 0; i < binPages.length; i++) {
                binPages[i] = inflater.inflate(R.layout.control_pager, null);
                alarmViews.add(binPages[i]);
                alarmButtons[i][0] = (ImageButton) alarmViews.get(i).findViewById(R.id.alarm_on_btn);
                alarmButtons[i][1] = (ImageButton) alarmViews.get(i).findViewById(R.id.alarm_off_btn);

                alarmTexts[i] = (TextView) alarmViews.get(i).findViewById(R.id.control_bin_name);

                // Resetting isAlarmListRcv inside the loop leaves it false after any non-empty
                // build. Nothing in this class reads it back.
                isAlarmListRcv = false;

                LogUtil.logDebug(this, "alarmNameList.get(i) = " + alarmNameList.get(i));
            }

            // The empty-message view comes from an earlier empty build, since pages built in this
            // branch never assign alarmEmptyView.
            alarmEmptyView.setVisibility(View.GONE);

            // The selected page gets its name and buttons from AlarmPageChangeListener.
            alarmPageIndicator.setOnPageChangeListener(new AlarmPageChangeListener(this) {

                @Override
                public void onPageScrolled(int index, float arg1, int arg2) {
                    alarmPagerIndex = index;
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } else {
            // The single placeholder page still gets its button and label slots filled, so
            // alarmButtons and alarmTexts keep one row each.
            View[] binPages = new View[1];
            binPages[0] = inflater.inflate(R.layout.control_pager, null);
            alarmEmptyView = binPages[0].findViewById(R.id.control_empty_view);
            alarmEmptyView.setVisibility(View.VISIBLE);
            ((TextView) alarmEmptyView.findViewById(R.id.empty_message)).setText(getText(R.string.alarm_list_empty));
            alarmViews.add(binPages[0]);

            alarmButtons = new ImageButton[1][2];
            alarmTexts = new TextView[binPages.length];

            alarmButtons[0][0] = (ImageButton) alarmViews.get(0).findViewById(R.id.alarm_on_btn);
            alarmButtons[0][1] = (ImageButton) alarmViews.get(0).findViewById(R.id.alarm_off_btn);

            alarmTexts[0] = (TextView) alarmViews.get(0).findViewById(R.id.control_bin_name);

        }
        // The pager keeps the adapter bound in bindAdapters; it reads alarmViews, refilled above.
        if (alarmPagerAdapter == null)
            alarmPagerAdapter = new ControlViewPagerAdapter(alarmViews);

        LogUtil.logDebug(this, "alarmControlViewList.size() = " + alarmViews.size());
    }

    /**
     * Rebuilds the socket pages from socketNameList. Each group of up to four names gets a
     * control_pager2 view, and its four labels and buttons go into row i of sensorTexts and
     * sensorButtons. An empty or null list yields one page with the empty message. The non-empty
     * branch needs sensorIndicator, which is set in bindAdapters.
     */
    final void buildSensorPages() {
        sensorViews.clear();
        if (socketNameList != null && socketNameList.size() > 0) {
            // Groups are made only when socketGroups is null, so a later call with a longer
            // socketNameList keeps the old grouping.
            if (socketGroups == null) {
                socketGroups = new ArrayList<List<String>>();
                List<String> socketGroup = new ArrayList<String>();
                List<String> socketGroup2 = new ArrayList<String>();
                List<String> socketGroup3 = new ArrayList<String>();
                // Counts up to 4 make one group, 5 to 8 make two, and 9 or more make three. For
                // example, 6 names give two groups.
                if (socketNameList.size() <= 4) {
                    socketGroups.add(socketGroup);
                } else if (socketNameList.size() > 4 && socketNameList.size() <= 8) {
                    socketGroups.add(socketGroup);
                    socketGroups.add(socketGroup2);
                } else if (socketNameList.size() > 8) {
                    socketGroups.add(socketGroup);
                    socketGroups.add(socketGroup2);
                    socketGroups.add(socketGroup3);
                }

                // Index i goes to group i / 4, and only indexes below 10 are placed. For example,
                // 6 names become [0..3] and [4,5]. With 12 names, the eleventh and twelfth go to
                // no group.
                for (int i = 0; i < socketNameList.size(); i++) {
                    if (i < 4) {
                        socketGroups.get(0).add(socketNameList.get(i));
                    } else if (i >= 4 && i < 8) {
                        socketGroups.get(1).add(socketNameList.get(i));
                    } else if (i >= 8 && i < 10) {
                        socketGroups.get(2).add(socketNameList.get(i));
                    }
                }
            }
            // Every row has four slots, matching the four ids in switchButtonIds and
            // switchTextIds, even when a group holds fewer names.
            sensorButtons = new ImageButton[socketGroups.size()][4];
            sensorTexts = new TextView[socketGroups.size()][4];
            for (int i = 0; i < socketGroups.size(); i++) {
                View sensorPage = inflater.inflate(R.layout.control_pager2, null);
                for (int j = 0; j < switchTextIds.length; j++) {
                    sensorTexts[i][j] = (TextView) sensorPage.findViewById(switchTextIds[j]);
                    sensorButtons[i][j] = (ImageButton) sensorPage.findViewById(switchButtonIds[j]);
                }
                sensorViews.add(sensorPage);
            }

            // The selected page gets its names, buttons and states from SensorPageChangeListener.
            sensorIndicator.setOnPageChangeListener(new SensorPageChangeListener(this) {

                @Override
                public void onPageScrolled(int index, float arg1, int arg2) {
                    // The scrolled page becomes sensorPageIndex, which toggleSwitch and
                    // refreshSensorStates use to address the sensor. Buttons past the group's size
                    // are then hidden.
                    sensorPageIndex = index;
                    int socketCountRemain = socketGroups.get(index).size();
                    // For one or two names, button 0 keeps whatever visibility it had, because
                    // only buttons 1 to 3 are set. For a group of 2, button 1 is shown and buttons
                    // 2 and 3 are hidden.
                    if (socketCountRemain == 1) {
                        sensorButtons[index][1].setVisibility(View.GONE);
                        sensorButtons[index][2].setVisibility(View.GONE);
                        sensorButtons[index][3].setVisibility(View.GONE);
                    } else if (socketCountRemain == 2) {
                        sensorButtons[index][1].setVisibility(View.VISIBLE);
                        sensorButtons[index][2].setVisibility(View.GONE);
                        sensorButtons[index][3].setVisibility(View.GONE);
                    } else if (socketCountRemain == 3) {
                        sensorButtons[index][0].setVisibility(View.VISIBLE);
                        sensorButtons[index][1].setVisibility(View.VISIBLE);
                        sensorButtons[index][2].setVisibility(View.VISIBLE);
                        sensorButtons[index][3].setVisibility(View.GONE);
                    } else if (socketCountRemain == 4) {
                        sensorButtons[index][0].setVisibility(View.VISIBLE);
                        sensorButtons[index][1].setVisibility(View.VISIBLE);
                        sensorButtons[index][2].setVisibility(View.VISIBLE);
                        sensorButtons[index][3].setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // This hides an empty-message view left by an earlier empty build. It must not be null
            // when this branch runs.
            sensorEmptyView.setVisibility(View.GONE);
        } else {
            // The placeholder still fills one full row of four buttons and labels, so code that
            // indexes row 0 finds views there.
            sensorButtons = new ImageButton[1][4];
            sensorTexts = new TextView[1][4];

            View sensorPage = inflater.inflate(R.layout.control_pager2, null);

            sensorEmptyView = sensorPage.findViewById(R.id.control_empty_view2);
            sensorEmptyView.setVisibility(View.VISIBLE);
            ((TextView) sensorEmptyView.findViewById(R.id.empty_message)).setText(R.string.bin_list_empty);

            for (int j = 0; j < switchButtonIds.length; j++) {
                sensorButtons[0][j] = (ImageButton) sensorPage.findViewById(switchButtonIds[j]);
            }

            for (int j = 0; j < switchTextIds.length; j++) {
                sensorTexts[0][j] = (TextView) sensorPage.findViewById(switchTextIds[j]);
            }

            sensorViews.add(sensorPage);
        }
        // The adapter is created only on the first call. Later calls only refill sensorViews.
        if (sensorPagerAdapter == null)
            sensorPagerAdapter = new MutableViewPagerAdapter(sensorViews);
    }

    /**
     * Attaches the adapters built earlier and looks up both indicators. Each indicator is tied to
     * its pager only when that pager has at least one page. After the builders run, both lists
     * hold at least one page.
     */
    private void bindAdapters() {
        alarmPager.setAdapter(alarmPagerAdapter);
        sensorPager.setAdapter(sensorPagerAdapter);

        alarmPageIndicator = (CirclePageIndicator) findViewById(R.id.alarm_pager_indicator);
        sensorIndicator = (CirclePageIndicator) findViewById(R.id.sensor_pager_indicator);
        if (alarmViews.size() > 0) {
            alarmPageIndicator.setViewPager(alarmPager);
            // Attaching the pager first and then clearing the listener leaves the indicator
            // drawing the pages; the page listeners are attached when the hub's lists build them.
            alarmPageIndicator.setOnPageChangeListener(null);
        }
        if (sensorViews.size() > 0) {
            sensorIndicator.setViewPager(sensorPager);
            sensorIndicator.setOnPageChangeListener(null);
        }
    }

    /**
     * Sensors from the store whose id is 60, in store order. toggleSwitch and updateSwitchState
     * index this list by page * 4 + slot.
     */
    List<SensorDevice> sensorList = new ArrayList<SensorDevice>();

    @Override
    public void receiveChannelInfo(Camera arg0, int arg1, int arg2) {

    }

    @Override
    public void receiveFrameData(Camera arg0, int arg1, Bitmap arg2) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera arg0, int arg1, byte[] arg2, int arg3, int arg4,
                                              byte[] arg5, boolean arg6, int arg7) {

    }

    @Override
    public void receiveFrameInfo(Camera arg0, int arg1, long arg2, int arg3, int arg4, int arg5, int arg6) {

    }

    /**
     * Replies from other cameras are ignored. For this camera, the channel and payload go into a
     * Bundle and the IO type becomes msg.what. The handler then processes the reply on the main
     * thread instead of on the caller's thread.
     */
    @Override
    public void receiveIOCtrlData(Camera arg0, int arg1, int arg2, byte[] arg3) {
        if (camera == arg0) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", arg1);
            bd.putByteArray("data", arg3);
            Message msg = handler.obtainMessage();
            msg.what = arg2;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera arg0, int arg1) {

    }

    /**
     * Shows a LoadingDialog with the given text and replaces any earlier one. A positive duration
     * schedules automatic dismissal, while zero or a negative value leaves the dialog up until
     * something dismisses it.
     */
    public void showLoading(final CharSequence text, final long duration, final boolean cancelable,
                            final boolean canceledOnTouchOutside) {
        // The old dialog is dismissed on the calling thread, before the new one is created on the
        // UI thread.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = new LoadingDialog(AdvancedRemoteControlActivity.this, text, cancelable);
                loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                // The delayed dismiss acts on whatever dialog the field holds when it fires. A
                // newer dialog shown in the meantime is closed early, and the field is set to null
                // even if dismiss throws.
                if (duration > 0) {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                            } finally {
                                loadingDialog = null;
                            }
                        }
                    }, duration);
                }
                loadingDialog.show();
            }
        });
    }

    /**
     * Shows the set-failed message for one second. Because showLoading also closes any open
     * dialog, the dismissal here only happens earlier.
     */
    protected void showFailedMessage() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        showLoading(getText(R.string.tips_set_failed), 1000, false, false);
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Rebuilds sensorList from the store with sensors whose id is 60, then redraws the page at
     * sensorPageIndex, and finally tells the handler with SHOW_SENSOR_PAGE. It needs socketGroups
     * to exist, and it expects sensorList to hold an entry for each name in the group being drawn.
     */
    final void refreshSensorStates() {
        sensorList.clear();
        if (ContentsDeviceActivity.sensorManager.loadAll().size() > 0) {
            for (int i = 0; i < ContentsDeviceActivity.sensorManager.loadAll().size(); i++) {
                if (((SensorDevice) ContentsDeviceActivity.sensorManager.loadAll().get(i)).getSensorId() == 60) {
                    sensorList.add((SensorDevice) ContentsDeviceActivity.sensorManager.loadAll().get(i));
                }
            }
        }
        // Page 0 is redrawn through views looked up in sensorViews, and its labels and listeners
        // are set there. Pages 1 and 2 only change the button images held in sensorButtons.
        switch (sensorPageIndex) {
            case 0:
                for (int j = 0; j < socketGroups.get(0).size(); j++) {
                    ((TextView) sensorViews.get(0).findViewById(switchTextIds[j])).setText(socketGroups
                            .get(0).get(j));
                    ((ImageButton) sensorViews.get(0).findViewById(switchButtonIds[j]))
                            .setOnClickListener(this);
                    LogUtil.logError(this, "sensorList.get(i).getSensorSW() = "
                            + sensorList.get(j).getSensitivity());
                    if (sensorList.get(j).getSensitivity() == (byte) 1) {
                        ((ImageButton) sensorViews.get(0).findViewById(switchButtonIds[j]))
                                .setBackgroundResource(R.drawable.socket_on);
                    } else {
                        ((ImageButton) sensorViews.get(0).findViewById(switchButtonIds[j]))
                                .setBackgroundResource(R.drawable.socket_off);
                    }
                }
                break;
            case 1:
            case 2:
                // Slot j on page p uses sensorList index p * 4 + j. For example, page 1 slot 2
                // reads index 6, and a sensitivity of 1 draws the button as on.
                for (int j = 0; j < socketGroups.get(sensorPageIndex).size(); j++) {
                    if (sensorList.get(sensorPageIndex * 4 + j).getSensitivity() == (byte) 1) {
                        sensorButtons[sensorPageIndex][j].setBackgroundResource(R.drawable.socket_on);
                    } else {
                        sensorButtons[sensorPageIndex][j].setBackgroundResource(R.drawable.socket_off);
                    }
                }
                break;
        }
        handler.sendEmptyMessage(SHOW_SENSOR_PAGE);

    }

    /**
     * Row per alarm page, with column 0 the on button and column 1 the off button.
     */
    ImageButton[][] alarmButtons;

    TextView[] alarmTexts;
    /**
     * Row per socket page and column per switch slot (0 to 3), in the order of switchButtonIds.
     */
    ImageButton[][] sensorButtons;
    TextView[][] sensorTexts;
    private ImageButton backButton;

    /**
     * Decodes a socket list reply. A 4-byte little-endian count comes first, then all 12-byte
     * names, all 24-byte descriptions, and four blocks of 4-byte ints (id, battery, sensitivity,
     * switch), each block entryCount long. Each named sensor that is not yet in the store is
     * inserted, and socketNameList is rebuilt from the id-60 sensors. Payloads shorter than 4
     * bytes are ignored.
     */
    void parseSocketList(byte[] data, int entryCount) {
        if (data == null || data.length < 4) {
            return;
        }
        // The header count, capped at 10, sets how many slots are turned into sensors. The
        // separately bounded entryCount sets how many slots are read. Slots past entryCount keep
        // their zero-filled arrays.
        int nSensorEntryCount = Math.min(Packet.byteArrayToInt_Little(data, 0), 10);
        // Each socket entry takes 12 + 24 + 16 = 52 bytes. For example, a 108-byte payload fits
        // (108 - 4) / 52 = 2 entries, so a requested count of 5 becomes 2.
        entryCount = boundedEntryCount(data, entryCount, 12 + 24 + 4 * 4, 10);
        byte[][] mszSensorName = new byte[10][12];
        byte[][] mszSensorDesc = new byte[10][24];
        int[] mnSensorID = new int[10];
        int[] mnBatteryID = new int[10];
        int[] mnSensorSensitivity = new int[10];
        int[] mnSensorSW = new int[10];
        int offset = 4;// 前面四个字节是快拨sensor的数量，后面才是每个快拨sensor的状态

        // Because the fields are stored column by column, the offset after the names is 4 + 12 *
        // entryCount. With 2 entries, the descriptions start at byte 28 and the ids at byte 76.
        for (int i = 0; i < entryCount; i++) {
            System.arraycopy(data, offset, mszSensorName[i], 0, 12);
            offset = offset + 12;
        }

        for (int i = 0; i < entryCount; i++) {
            System.arraycopy(data, offset, mszSensorDesc[i], 0, 24);
            offset = offset + 24;
        }

        for (int i = 0; i < entryCount; i++) {
            mnSensorID[i] = Packet.byteArrayToInt_Little(data, offset);
            offset = offset + 4;
        }

        for (int i = 0; i < entryCount; i++) {
            mnBatteryID[i] = Packet.byteArrayToInt_Little(data, offset);
            offset = offset + 4;
        }

        for (int i = 0; i < entryCount; i++) {
            mnSensorSensitivity[i] = Packet.byteArrayToInt_Little(data, offset);
            offset = offset + 4;
        }

        for (int i = 0; i < entryCount; i++) {
            mnSensorSW[i] = Packet.byteArrayToInt_Little(data, offset);
            offset = offset + 4;
        }
        // sensorIDList is local, so duplicate checks apply only within one call. socketNameList is
        // replaced, so earlier names are dropped.
        List<String> sensorIDList = new ArrayList<String>();
        socketNameList = new ArrayList<String>();
        for (int i = 0; i < nSensorEntryCount; i++) {
            String sDevName = "";
            String sDevDesc = "";
            try {
                sDevName = new String(mszSensorName[i], 0, mszSensorName[i].length, "utf-8");
                sDevDesc = new String(mszSensorDesc[i], 0, mszSensorDesc[i].length, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte byDevType = 0;
            String sDevType = "";

            String sUid = "";
            // The UID keeps only ASCII letters and digits from the name. The type is the first two
            // characters of that UID, when it is longer than two characters.
            sUid = filterAlphanumeric(sDevName);
            if (sUid.length() > 2) {
                sDevType = sUid.replaceAll("\\s+", "").substring(0, 2);
            }

            // bExistence stays true only when no stored sensor has this UID, and in that case a
            // new sensor is inserted. Each stored sensor is also passed to addSocketSensor on
            // every pass, where the duplicate check keeps its name from repeating.
            boolean bExistence = true;
            int sensorCount = ContentsDeviceActivity.sensorManager.loadAll().size();
            for (int j = 0; j < sensorCount; j++) {
                SensorDevice existing = (SensorDevice) ContentsDeviceActivity.sensorManager.loadAll().get(j);
                if (existing.getUid().equalsIgnoreCase(sUid)) {
                    bExistence = false;
                }
                addSocketSensor(existing, sensorIDList);
            }
            LogUtil.logDebug(this, "sensorIDList.size() = " + sensorIDList.size());
            if (bExistence) {
                byDevType = parseDeviceType(sDevType);
                // The new sensor takes its values from slot i of the decoded columns, with the
                // remaining constructor values fixed here.
                SensorDevice sensor = new SensorDevice(byDevType, sDevDesc, sUid, mnSensorID[i], mnBatteryID[i],
                        mnSensorSensitivity[i], 0, 0, " ", 0, 0);
                ContentsDeviceActivity.sensorManager.insert(sensor);
                addSocketSensor(sensor, sensorIDList);
            }
        }

        LogUtil.logDebug(this, "socketNameList.size() = " + socketNameList.size());
    }

    /**
     * Bounds a requested entry count by the capacity and by how many whole entries fit after the
     * 4-byte header. Zero or negative requests give 0, so those loops read nothing. For example,
     * 100 bytes with 48-byte entries fit (100 - 4) / 48 = 2 entries.
     */
    private static int boundedEntryCount(byte[] data, int entryCount, int entrySize, int capacity) {
        if (entryCount <= 0) {
            return 0;
        }
        int available = (data.length - 4) / entrySize;
        return Math.min(entryCount, Math.min(capacity, available));
    }

    /**
     * Adds the sensor's name to socketNameList and its UID to the list, but only for id 60 and
     * only if the UID (compared case-insensitively) is not already listed. A sensor seen again
     * adds nothing.
     */
    private void addSocketSensor(SensorDevice sensor, List<String> sensorIdList) {
        if (sensor.getSensorId() == 60) {
            boolean idContains = false;
            if (sensorIdList.size() > 0) {
                for (int j = 0; j < sensorIdList.size(); j++) {
                    if (sensorIdList.get(j).equalsIgnoreCase(sensor.getUid())) {
                        idContains = true;
                    }
                }
            }
            if (!idContains) {
                socketNameList.add(sensor.getName());
                sensorIdList.add(sensor.getUid());
            }
        }
    }

    /**
     * Set to false by buildAlarmPages. No code here reads it.
     */
    boolean isAlarmListRcv = false;

    /**
     * Decodes an alarm list reply with the same column layout as the socket list, but with three
     * int blocks (code, sensor id, battery). New sensors go into the store, and the static
     * alarmNameList is refilled from the id -67 sensors. Payloads shorter than 4 bytes are
     * ignored.
     */
    protected void parseAlarmList(byte[] data, int entryCount) {
        if (data == null || data.length < 4) {
            return;
        }
        int offset = 4;// 前面四个字节是快拨sensor的数量，后面才是每个快拨sensor的状态
        int nPIR_Count_ALARM = Math.min(Packet.byteArrayToInt_Little(data, 0), 10);
        // Each alarm entry takes 12 + 24 + 12 = 48 bytes, so the slots read are limited by payload
        // length, by 10, and by the requested count.
        entryCount = boundedEntryCount(data, entryCount, 12 + 24 + 3 * 4, 10);
        LogUtil.logDebug(this, "nPIR_Count_ALARM = " + nPIR_Count_ALARM);
        byte[][] mszSensorName = new byte[10][12];
        byte[][] mszSensorDesc = new byte[10][24];
        int[] mCode = new int[10];
        int[] mSensorID = new int[10];
        int[] mBatteryID = new int[10];
        // 获取PIR Name
        for (int i = 0; i < entryCount; i++) {
            System.arraycopy(data, offset, mszSensorName[i], 0, 12);
            offset = offset + 12;
        }

        // 获取PIR Description
        for (int i = 0; i < entryCount; i++) {
            System.arraycopy(data, offset, mszSensorDesc[i], 0, 24);
            offset = offset + 24;
        }

        for (int i = 0; i < entryCount; i++) {
            mCode[i] = Packet.byteArrayToInt_Little(data, offset);
            offset = offset + 4;
        }

        for (int i = 0; i < entryCount; i++) {
            mSensorID[i] = Packet.byteArrayToInt_Little(data, offset);
            offset = offset + 4;
        }

        for (int i = 0; i < entryCount; i++) {
            mBatteryID[i] = Packet.byteArrayToInt_Little(data, offset);
            offset = offset + 4;
        }

        List<String> sensorIDList = new ArrayList<String>();
        // Cleared before the loop, so the names reflect only this reply together with the store.
        alarmNameList.clear();
        for (int i = 0; i < nPIR_Count_ALARM; i++) {
            String sDevName = "";
            String sDevDesc = "";
            try {
                sDevName = new String(mszSensorName[i], 0, mszSensorName[i].length, "utf-8");
                sDevDesc = new String(mszSensorDesc[i], 0, mszSensorDesc[i].length, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte byDevType = 0;
            String sDevType = "";

            String sUid = "";
            // Here the type comes from the raw name with whitespace removed, while the UID is
            // still filtered to letters and digits. The socket parser takes both from the filtered
            // UID.
            if (sDevName.length() > 2) {
                sDevType = sDevName.replaceAll("\\s+", "").substring(0, 2);
            }

            sUid = filterAlphanumeric(sDevName);

            boolean bExistence = true;

            int sensorCount = ContentsDeviceActivity.sensorManager.loadAll().size();
            for (int j = 0; j < sensorCount; j++) {
                SensorDevice existing = (SensorDevice) ContentsDeviceActivity.sensorManager.loadAll().get(j);
                if (existing.getUid().equalsIgnoreCase(sUid)) {
                    bExistence = false;
                }
                addAlarmSensor(existing, sensorIDList);
            }

            // A new alarm sensor stores the trimmed description and takes its code, sensor id and
            // battery values from slot i of the decoded columns.
            if (bExistence) {
                byDevType = parseDeviceType(sDevType);
                SensorDevice sensor = new SensorDevice(byDevType, sDevDesc.trim(), sUid, mCode[i], mSensorID[i],
                        mBatteryID[i], 0, 0, " ", 0, 0);
                ContentsDeviceActivity.sensorManager.insert(sensor);
                addAlarmSensor(sensor, sensorIDList);
            }
        }

        LogUtil.logError(this, "this.alarmNameList = " + alarmNameList);
    }

    /**
     * Adds the sensor's name to alarmNameList and its UID to the list, but only for id -67, the
     * byte value parseDeviceType gives for "BD". A UID already in the list (ignoring case) is
     * skipped.
     */
    private void addAlarmSensor(SensorDevice sensor, List<String> sensorIDList2) {
        if (sensor.getSensorId() == -67) {
            boolean idContains = false;
            if (sensorIDList2.size() > 0) {
                for (int j = 0; j < sensorIDList2.size(); j++) {
                    if (sensorIDList2.get(j).equalsIgnoreCase(sensor.getUid())) {
                        idContains = true;
                    }
                }
            }
            if (!idContains) {
                LogUtil.logError(this, "sensor.getSensorName() = " + sensor.getName());
                alarmNameList.add(sensor.getName());
                sensorIDList2.add(sensor.getUid());
            }
        }
    }

    /**
     * Copies nSensorEntryCount 12-byte records from data, starting at offset, into new payloads,
     * and asks the camera about each one whose first two non-space characters are "3C" or "BD".
     * Element i is read back from sensorDataList by position, so the list should be empty when
     * this is called.
     */
    void parseSensorData(byte[] data, int nSensorEntryCount, int offset) {
        for (int i = 0; i < nSensorEntryCount; i++) {
            SensorPayload sensor = new SensorPayload();
            // A record running past the end of data is reported and then kept as it is, and the
            // offset still advances by 12.
            try {
                System.arraycopy(data, offset, sensor.data, 0, 12);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            offset = offset + 12;
            sensorDataList.add(sensor);

            String sDataS = "";
            String sDevType = "";
            try {
                sDataS = new String(sensorDataList.get(i).data, 0, sensorDataList.get(i).data.length, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sDevType = sDataS.replaceAll("\\s+", "").substring(0, 2);

            // The "3C" request is sent at most once for the life of this screen, because
            // isRecBinList stays true once set.
            if (sDevType.equalsIgnoreCase("3C") && !isRecBinList) {
                camera.sendIOCtrl(0, 1560,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetSensorSocketAlarmReq.parseContent(sDataS));
                isRecBinList = true;
                LogUtil.logDebug(this, "sDevType.equalsIgnoreCase(\"3C\") = " + sDevType.equalsIgnoreCase("3C"));
            }

            // "BD" records send their request on every call, with no flag to limit them.
            if (sDevType.equalsIgnoreCase("BD")) {
                camera.sendIOCtrl(0, 1175,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetSensorSocketAlarmReq.parseContent(sDataS));
            }
        }
    }

    /**
     * Keeps only characters that match one ASCII letter or digit, in order. For example, "AB-12 x"
     * becomes "AB12x".
     */
    private String filterAlphanumeric(String sNeededConvert) {
        String sDevName = "";

        for (int k = 0; k < sNeededConvert.length(); k++) {
            if (sNeededConvert.substring(k, k + 1).matches("[a-zA-Z0-9]{1}")) {
                sDevName = sDevName + sNeededConvert.substring(k, k + 1);
            }
        }
        return sDevName;
    }

    /**
     * Maps a two-character type code, ignoring case, to a byte. For example, "0A" gives 10, "3C"
     * gives 60 and "BD" gives -67, which is 0xBD read as a signed byte.
     */
    private byte parseDeviceType(String sDevType) {
        byte byDevType = 0;
        // This first test covers "01" through "04", so all four codes give 1.
        if (sDevType.equalsIgnoreCase("01") || sDevType.equalsIgnoreCase("02") || sDevType.equalsIgnoreCase("03")
                || sDevType.equalsIgnoreCase("04")) {
            byDevType = (byte) 1;
        } else if (sDevType.equalsIgnoreCase("02")) {
            byDevType = (byte) 2;
        } else if (sDevType.equalsIgnoreCase("03")) {
            byDevType = (byte) 3;
        } else if (sDevType.equalsIgnoreCase("04")) {
            byDevType = (byte) 4;
        } else if (sDevType.equalsIgnoreCase("05")) {
            byDevType = (byte) 5;
        } else if (sDevType.equalsIgnoreCase("06")) {
            byDevType = (byte) 6;
        } else if (sDevType.equalsIgnoreCase("09")) {
            byDevType = (byte) 9;
        } else if (sDevType.equalsIgnoreCase("0A")) {
            byDevType = (byte) 10;
        } else if (sDevType.equalsIgnoreCase("0B")) {
            byDevType = (byte) 11;
        } else if (sDevType.equalsIgnoreCase("0C")) {
            byDevType = (byte) 12;
        } else if (sDevType.equalsIgnoreCase("0D")) {
            byDevType = (byte) 13;
        } else if (sDevType.equalsIgnoreCase("1A")) {
            byDevType = (byte) 26;
        } else if (sDevType.equalsIgnoreCase("1B")) {
            byDevType = (byte) 27;
        } else if (sDevType.equalsIgnoreCase("1C")) {
            byDevType = (byte) 28;
        } else if (sDevType.equalsIgnoreCase("3C")) {
            byDevType = (byte) 60;
        } else if (sDevType.equalsIgnoreCase("BD")) {
            byDevType = (byte) -67;
        } else {
            showLoading(getText(R.string.unknown_sensor_device), 2000, false, false);
        }
        return byDevType;
    }

    /**
     * Set by parseSensorData after its first "3C" request.
     */
    private boolean isRecBinList = false;
    /**
     * Switch slot order used everywhere: index j here is column j of sensorButtons and sensorTexts
     * and slot j in onClick.
     */
    private int[] switchButtonIds = {R.id.remote_switch_btn_01, R.id.remote_switch_btn_02, R.id.remote_switch_btn_03,
            R.id.remote_switch_btn_04,};
    private int[] switchTextIds = {R.id.remote_switch_name_01, R.id.remote_switch_name_02, R.id.remote_switch_name_03,
            R.id.remote_switch_name_04,};

    /**
     * The back button leaves the screen, the four switch ids toggle slots 0 to 3 on the current
     * socket page, and the alarm ids send a ring request for the current alarm page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_custom_left_btn:
                exitPage();
                break;
            case R.id.remote_switch_btn_01:
                toggleSwitch(sensorPageIndex, 0);
                break;
            case R.id.remote_switch_btn_02:
                toggleSwitch(sensorPageIndex, 1);
                break;
            case R.id.remote_switch_btn_03:
                toggleSwitch(sensorPageIndex, 2);
                break;
            case R.id.remote_switch_btn_04:
                toggleSwitch(sensorPageIndex, 3);
                break;
            case R.id.alarm_on_btn:
                turnAlarmOn();
                break;
            case R.id.alarm_off_btn:
                turnAlarmOff();
                break;
        }
    }

    /**
     * Socket page in view, set by the sensor indicator's scroll listener. toggleSwitch and
     * refreshSensorStates use it to offset into sensorList.
     */
    int sensorPageIndex = 0;

    /**
     * Unregisters the camera listener before finishing so that no more replies are queued for this
     * screen, then fades out.
     */
    private void exitPage() {
        if (camera != null)
            camera.unregisterIOTCListener(this);
        finish();
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);

    }

    /**
     * A screen the system destroys without exitPage (a rotation, say) also leaves the camera, and
     * its pending checks and refreshes are dropped so none shows a dialog on the closed screen.
     */
    @Override
    protected void onDestroy() {
        if (camera != null)
            camera.unregisterIOTCListener(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Holds the most recent switch request's button and its sensorList index.
     */
    PageInfo switchTask;

    /**
     * Flips the stored sensitivity of sensorList entry page * 4 + slot, shows an opening or
     * closing dialog, and sends the matching on (1) or off (0) command with the sensor's UID. Taps
     * on slots with no entry do nothing.
     */
    private void toggleSwitch(int sensorGroup, int switchId) {
        // For example, page 2 slot 1 addresses sensorList index 9.
        int groupOffset = sensorGroup * 4;

        if (sensorList.size() > switchId + groupOffset) {
            // The local state is flipped before the camera answers. updateSwitchState flips it
            // back when the reply reports failure.
            if (sensorList.get(switchId + groupOffset).getSensitivity() == (byte) 0) {
                sensorList.get(switchId + groupOffset).setSensitivity(1);
                alertDialog = DialogFactory.createDialog(this, null, getString(R.string.sensor_set_opening));
            } else {
                sensorList.get(switchId + groupOffset).setSensitivity(0);
                alertDialog = DialogFactory.createDialog(this, null, getString(R.string.sensor_set_closing));
            }

            alertDialog.show();

            // Without a camera the dialog is still shown and the state stays flipped, but no
            // command is sent and switchTask is not replaced.
            if (camera != null) {
                if (sensorList.get(switchId + groupOffset).getSensitivity() == (byte) 1) {
                    switchStatusText = getText(R.string.opening_socket).toString();

                    camera.sendIOCtrl(0, 1086,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(
                                    sensorList.get(switchId + groupOffset).getUid(), 1));
                    LogUtil.logVerbose(this, "发送IOTYPE_USER_IPCAM_SETNEOSWITCH_REQ命令开");
                } else {
                    switchStatusText = getText(R.string.closing_socket).toString();
                    camera.sendIOCtrl(0, 1086,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent(
                                    sensorList.get(switchId + groupOffset).getUid(), 0));
                    LogUtil.logVerbose(this, "发送IOTYPE_USER_IPCAM_SETNEOSWITCH_REQ命令关");
                }

                switchTask = new PageInfo(this, sensorButtons[sensorGroup][switchId], switchId + groupOffset);
            }
        }
    }

    /**
     * Status text chosen by toggleSwitch for the command just sent.
     */
    String switchStatusText = "";

    /**
     * Applies a switch reply for sensorList entry index. A result of 0 redraws the button from the
     * already flipped state, and any other result flips the state back.
     */
    void updateSwitchState(View arg0, int index, int result) {
        LogUtil.logError(this, "sensorListIndex = " + index);
        LogUtil.logError(this, "succeedIndex = " + result);
        if (result == 0) {
            // 操作成功
            LogUtil.logError(this,
                "sensorList.get(sensorListIndex).getSensorSW() = " + sensorList.get(index).getSensitivity());
            if (sensorList.get(index).getSensitivity() == (byte) 1) {
                if (sensorPager.getChildCount() == 0) {
                    sensorPager.getChildAt(sensorPageIndex)
                            .findViewById(switchButtonIds[index]).setBackgroundResource(R.drawable.socket_on);
                } else {
                    // On the first page the button is found in the adapter's current view by
                    // switchButtonIds[index]. On other pages the view passed in is redrawn.
                    if (sensorPageIndex == 0) {
                        sensorPagerAdapter.getCurrentView().findViewById(switchButtonIds[index])
                                .setBackgroundResource(R.drawable.socket_on);
                        LogUtil.logVerbose(this, "on");
                    } else {
                        arg0.setBackgroundResource(R.drawable.socket_on);
                    }
                }
            } else {
                if (sensorPager.getChildCount() == 0) {
                    sensorPager.getChildAt(sensorPageIndex)
                            .findViewById(switchButtonIds[index]).setBackgroundResource(R.drawable.socket_off);
                } else {
                    if (sensorPageIndex == 0) {
                        sensorPagerAdapter.getCurrentView().findViewById(switchButtonIds[index])
                                .setBackgroundResource(R.drawable.socket_off);
                        LogUtil.logVerbose(this, "off");
                    } else {
                        arg0.setBackgroundResource(R.drawable.socket_off);
                    }
                }
            }
        } else {
            // 操作失败
            LogUtil.logVerbose(this, "faild");
            // Reverses the flip toggleSwitch made, so the stored state again matches the socket.
            // The button image is left as it was.
            if (sensorList.get(index).getSensitivity() == (byte) 1) {
                sensorList.get(index).setSensitivity(0);
            } else {
                sensorList.get(index).setSensitivity(1);
            }
        }

    }

    /**
     * Sends a ring-on request for the alarm at alarmPagerIndex with a dialog. It marks the ring as
     * enabled even when there is no camera.
     */
    private void turnAlarmOn() {
        LogUtil.logDebug(this, "alarmPagerIndex = " + alarmPagerIndex);

        if (camera != null) {
            alertDialog = DialogFactory.createDialog(this, null, getString(R.string.opening_alarm_switch));
            alertDialog.show();

            camera.sendIOCtrl(0, 1102,
                AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmRingReq.parseContent(alarmPagerIndex, 1));
        }

        ringEnabled = true;
    }

    /**
     * Sends a ring-off request only if turnAlarmOn has run since the last off. Otherwise it shows
     * a message and schedules dismissLoading one second later. Either way, the ring ends up marked
     * as disabled.
     */
    private void turnAlarmOff() {
        LogUtil.logDebug(this, "alarmPagerIndex = " + alarmPagerIndex);

        if (camera != null) {
            if (ringEnabled) {
                alertDialog = DialogFactory.createDialog(this, null, getString(R.string.closing_alarm_switch));
                alertDialog.show();

                camera.sendIOCtrl(0, 1102,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmRingReq.parseContent(alarmPagerIndex, 0));
            } else {
                alertDialog = DialogFactory.createDialog(this, null, getString(R.string.other_switch_opened));
                alertDialog.show();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismissLoading();
                    }
                }, 1000);
            }
        }

        ringEnabled = false;
    }

    /**
     * The back key runs exitPage first, so the camera listener is removed before the default
     * handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 按下后退按钮
            case KeyEvent.KEYCODE_BACK:
                exitPage();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
