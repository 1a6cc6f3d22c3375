/*
 * Shows a month calendar for picking a day of camera events and returns that day's time range to
 * the caller. onCreate reads the device and stop time from the launching intent, finds the
 * matching camera among SingleMainActivity.cameras, registers this activity as its IOTC listener,
 * and then asks the device for the month's event days. Replies arrive in receiveIOCtrlData, are
 * wrapped in a Message and passed to ActivityMessageHandler, and applyEventDays turns reply bytes
 * into per-day digits for the calendar. Clicking today or an earlier day sets the result extras
 * and finishes the activity. onDestroy unregisters the listener and sets destroyed so that later
 * replies are dropped.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.debugoverlay.DebugOverlay;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tyczj.extendedcalendarview.ExtendedCalendarView;
import com.tyczj.extendedcalendarview.e;
import com.tyczj.extendedcalendarview.f;
import com.tyczj.extendedcalendarview.h;

import java.util.Arrays;
import java.util.Calendar;

public class SelectEventTimeActivity extends Activity implements
        IRegisterIOTCListener, f {
    /**
     * Null until loadExtrasAndCamera finds a camera whose UUID matches dev_uuid; onCreate finishes
     * the activity while it is still null.
     */
    MyCamera camera;
    private int cameraChannel; 
    private String viewAccount;
    private String viewPassword;
    private String devUuid;
    private String devUid;
    private String devNickname;
    ExtendedCalendarView calendarView;
    /**
     * Millisecond timestamp from the "stop_time" extra. It gives the calendar's initially selected
     * time and the month first asked for.
     */
    private long stopTime;
    private e calendarChangedListener = new CalendarChangeListener(this);
    private Handler handler = new ActivityMessageHandler(this);
    /**
     * Set in onDestroy after unregistering. receiveIOCtrlData checks it, so a reply that races
     * with teardown is not posted to handler.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadExtrasAndCamera();

        // With no matching camera, the message is logged and shown on the debug overlay, and the
        // activity closes before any layout is set or any request is sent.
        if (null == camera) {
            LogUtil.logError("warning, can't find the target camera");
            DebugOverlay.getInstance().showOnUiThread(
                    "warning, can't find the target camera");
            finish();
            return;
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(stopTime);
        int currentYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so currentMonth + 1 is used wherever a one-based month is
        // passed. March gives 2 here and 3 in the request.
        int currentMonth = c.get(Calendar.MONTH);

        h.a(new h(SelectEventTimeActivity.this, c.get(Calendar.DAY_OF_MONTH),
                currentYear, currentMonth + 1));

        setContentView(R.layout.calendar_activity);

        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(R.string.loading);

        calendarView = (ExtendedCalendarView) findViewById(R.id.calendar);
        calendarView.setOnDayClickListener(this);
        calendarView.setSelectedTime(stopTime);
        calendarView.setOnCalendarChangedListener(calendarChangedListener);

        // Ask the device which days of the month have events
        camera.sendIOCtrl(0, 1604,
                AVIOCTRLDEFs.SMsgAVIoctrlGetEverydayExistEventListReq
                        .parseContent(currentYear, currentMonth + 1));
    }

    /**
     * Copies the extras into fields, then takes the first camera in SingleMainActivity.cameras
     * whose UUID equals dev_uuid, ignoring case. Only that camera gets this listener registered
     * and its event count reset; with no match, camera stays null.
     */
    private void loadExtrasAndCamera() {
        Bundle bundle = getIntent().getExtras();
        devUuid = bundle.getString("dev_uuid");
        devUid = bundle.getString("dev_uid");
        devNickname = bundle.getString("dev_nickname");
        cameraChannel = bundle.getInt("camera_channel");
        viewAccount = bundle.getString("view_acc");
        viewPassword = bundle.getString("view_pwd");
        stopTime = bundle.getLong("stop_time");
        for (MyCamera camera_tmp : SingleMainActivity.cameras) {
            if (devUuid.equalsIgnoreCase(camera_tmp.getUUID())) {
                camera = camera_tmp;
                camera.registerIOTCListener(this);
                camera.resetEventCount();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.logDebug(this, "onResume()");
    }

    /**
     * Day-click callback. It builds c for the clicked year, month and day while keeping the
     * current time of day, then compares c with now. Only a day up to today produces a result; a
     * later day is ignored and the activity stays open.
     */
    @Override
    public void a(AdapterView<?> adapterView, View view, int i,
            long l, h date) {
        int currentYear = date.c();
        int currentMonth = date.b();
        int dayOfMonth = date.d();

        LogUtil.logDebug(this, "year = " + currentYear
                + "; month + 1 = " + (currentMonth + 1)
                + "; dayOfMonth = " + dayOfMonth);

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, currentYear);
        c.set(Calendar.MONTH, currentMonth);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        LogUtil.logDebug(this, "year = " + c.get(Calendar.YEAR)
                + "; month = " + c.get(Calendar.MONTH)
                + "; dayOfMonth = " + c.get(Calendar.DAY_OF_MONTH));

        Calendar c_today = Calendar.getInstance();
        int year_today = c_today.get(Calendar.YEAR);
        int month_today = c_today.get(Calendar.MONTH);
        int day_today = c_today.get(Calendar.DAY_OF_MONTH);
        long stop_time;
        long start_time;

        // c was created before c_today, so a click on today still passes this check.
        if (c_today.getTimeInMillis() >= c.getTimeInMillis()) {
            if (currentYear == year_today && month_today == currentMonth
                    && day_today == dayOfMonth) {
                int second_count;
                int day_count;

                // second_count holds minutes since midnight. At 14:25 it is 25 + 14 * 60 = 865,
                // and subtracting 865 minutes moves to 00:00 of the same day, leaving seconds and
                // milliseconds as they were.
                second_count = c_today.get(Calendar.MINUTE)
                        + c_today.get(Calendar.HOUR_OF_DAY) * 60;

                c_today.add(Calendar.MINUTE, -second_count);
                start_time = c_today.getTimeInMillis();

                day_count = 1;
                // stop_time lies one day after start_time, so the range covers the whole chosen
                // day.
                c_today.add(Calendar.DAY_OF_MONTH, day_count);
                stop_time = c_today.getTimeInMillis();
            } else {
                // An earlier day gets the same midnight-to-midnight range, computed on c, whose
                // time of day came from the current clock.
                int second_count;
                int day_count;

                second_count = c.get(Calendar.MINUTE)
                        + c.get(Calendar.HOUR_OF_DAY) * 60;

                c.add(Calendar.MINUTE, -second_count);
                start_time = c.getTimeInMillis();

                day_count = 1;
                c.add(Calendar.DAY_OF_MONTH, day_count);
                stop_time = c.getTimeInMillis();
            }

            // The caller receives the range as start_time and stop_time in milliseconds, with
            // event_type 0 and type 1, and this activity then closes with RESULT_OK.
            Bundle bundle = new Bundle();
            bundle.putLong("start_time", start_time);
            bundle.putLong("stop_time", stop_time);
            bundle.putInt("event_type", 0);
            bundle.putInt("type", 1);

            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Only replies from this activity's own camera are forwarded. The channel and payload go into
     * the Message bundle and the message type into what, so ActivityMessageHandler handles them
     * rather than this callback.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
            byte[] data) {
        if (destroyed) {
            return;
        }

        if (this.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putByteArray("data", data);
            Message message = new Message();
            message.what = avIOCtrlMsgType;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Passes the digit array to the calendar, then posts EventDrawRunnable on handler 100 ms
     * later.
     */
    final void applyEventDays(byte[] data) {
        int[] days = toDayArray(data);
        calendarView.setEvents(days);

        handler.postDelayed(new EventDrawRunnable(this), 100);
    }

    /*
     * Joins the decimal values of all bytes into one digit string and returns
     * every digit as a separate entry.
     */
    private int[] toDayArray(byte[] data) {
        // For bytes {1, 0, 12}, Arrays.toString gives "[1, 0, 12]". Stripping commas, spaces and
        // brackets leaves "1012", and the result is [1, 0, 1, 2], so a byte of 10 or more yields
        // more than one entry.
        String dataString = Arrays.toString(data).replaceAll(",", "")
                .replaceAll(" ", "").replace("[", "").replace("]", "");
        LogUtil.logInfo(this, "dataString.length() = "
                + dataString.length() + "; dataString = " + dataString);
        int[] rets = new int[dataString.length()];
        for (int i = 0; i < dataString.length(); ++i) {
            rets[i] = Integer.valueOf(String.valueOf(dataString.charAt(i)));
        }
        LogUtil.logInfo(this, "rets:" + Arrays.toString(rets));

        return rets;
    }

    @Override
    protected void onDestroy() {
        // camera is null when onCreate finished early, and then there is nothing to unregister.
        if (null != camera) {
            camera.unregisterIOTCListener(this);
        }

        destroyed = true;

        super.onDestroy();
    }

    /**
     * The frame, session and channel callbacks below only log; this screen acts on IO control
     * replies alone.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        LogUtil.logVerbose(this, "receiveFrameData()");

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel,
            long bitRate, int frameRate, int onlineNum, int frameCount,
            int incompleteFrameCount) {
        LogUtil.logVerbose(this, "receiveFrameInfo()");
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        LogUtil.logVerbose(this, "receiveSessionInfo()");
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        LogUtil.logVerbose(this, "receiveChannelInfo()");
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf,
            int length, int pFormat, byte[] pFrameInfo, boolean isIframe,
            int codecId) {
        LogUtil.logVerbose(this, "receiveFrameDataForMediaCodec()");
    }
}
