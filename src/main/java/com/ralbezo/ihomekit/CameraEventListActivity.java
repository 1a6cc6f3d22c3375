/*
 * Lists the recorded events of one camera and lets the user search another time range. onCreate
 * reads the device extras, finds a camera by UUID, registers as its listener and, if channel 0 is
 * connected, runs loadEvents. queryEvents resets the list, shows the range header and the loading
 * dialog, then either starts CloudEventFetchThread against an HTTP endpoint or sends a list-event
 * IO control request to the camera. Camera callbacks are repackaged into Messages for
 * eventHandler. Results from SearchEventActivity and from opened events come back through
 * onActivityResult. closeList unregisters the listener and clears the list before finishing.
 */
package com.ralbezo.ihomekit;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class CameraEventListActivity extends SherlockActivity implements View.OnClickListener, IRegisterIOTCListener {
    private LinearLayout searchLayout;
    private ImageButton backButton2;

    RefreshableView refreshView;
    EventListAdapter eventAdapter;
    String devUuid;
    String devUid;
    String devNickname;
    String viewAccount;
    String viewPassword;
    int channel;
    /**
     * Synchronized wrapper, so each single add or clear is made under the list's lock. closeList
     * sets this field to null.
     */
    List<EventItem2> events = Collections.synchronizedList(new ArrayList());
    private View headerView = null;
    LoadingDialog loadingDialog = null;
    View footerView = null;
    View moreFooter = null;
    ListView listView = null;
    /**
     * Set to true by queryEvents each time a query starts.
     */
    Boolean loading = Boolean.valueOf(false);
    long startTime = 0L;
    long stopTime = 0L;
    int eventType = 0;
    int recordType = 0;
    /**
     * When true, queryEvents fetches over HTTP and no camera is required; otherwise it queries the
     * camera.
     */
    boolean useHttpApi = false;
    /**
     * True until onCreate runs and true again after onDestroy.
     */
    boolean destroyed = true;
    MyCamera camera;
    /**
     * Makes only the first loadEvents call that finds channel 0 connected take its first branch.
     */
    private boolean queried = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903101);
        LogUtil.logPackageName(this);
        this.destroyed = false;

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(2130903170);
        TextView titleView = (TextView) findViewById(R.id.title_text);

        backButton2 = (ImageButton) findViewById(R.id.action_bar_back_btn);
        backButton2.setVisibility(View.VISIBLE);
        backButton2.setBackgroundResource(2130837752);
        backButton2.setOnClickListener(this);

        // Before Ice Cream Sandwich, the action bar background is set to a repeating tile
        // drawable.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(2130837683);
        	drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        	getSupportActionBar().setBackgroundDrawable(drawable);

        }
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.setMessage(getString(2131230791));

        // Extras must be present, and dev_uuid must be non-null for the camera search below.
        Bundle bundle = getIntent().getExtras();
        this.devUuid = bundle.getString("dev_uuid");
        this.devUid = bundle.getString("dev_uid");
        this.devNickname = bundle.getString("dev_nickname");
        this.channel = bundle.getInt("camera_channel");
        this.viewAccount = bundle.getString("view_acc");
        this.viewPassword = bundle.getString("view_pwd");
        titleView.setText(this.devNickname);
        this.searchLayout = ((LinearLayout) findViewById(R.id.searchbutton_layout));
        this.searchLayout.setOnClickListener(this);

        // Only the UUID is matched here, in MultiViewActivity's channels and then the main screen's
        // cameras (the device menu opens this list too). Event counters are reset when the camera
        // is found.
        List<MyCamera> cameras = new ArrayList<MyCamera>(MultiViewActivity.cameraList);
        // MultiViewActivity's cameras come first, so a UUID match there wins over one from
        // SingleMainActivity.
        cameras.addAll(SingleMainActivity.cameras);
        for (MyCamera _camera:cameras) {
            if (this.devUuid.equalsIgnoreCase(_camera.getUUID())) {
                this.camera = _camera;
                this.camera.registerIOTCListener(this);
                this.camera.resetEventCount();
                break;
            }
        }

        this.eventAdapter = new EventListAdapter(this, this);
        this.refreshView = ((RefreshableView) findViewById(R.id.refreshable_view));
        this.refreshView.setOnRefreshListener(new EventListRefreshCallback(this), 1);
        this.listView = ((ListView) findViewById(R.id.eventLv));
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.headerView = getLayoutInflater().inflate(2130903199, null);
        this.footerView = getLayoutInflater().inflate(2130903102, null);
        this.moreFooter = getLayoutInflater().inflate(2130903175, null);
        // With no camera or with channel 0 disconnected, only footerView is shown and no query is
        // sent; otherwise loadEvents sends the first query.
        if (this.camera == null || !this.camera.isChannelConnected(0)) {
            this.listView.addFooterView(this.footerView);
            this.listView.setAdapter(this.eventAdapter);
        } else {
            loadEvents();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Request 0 does not check resultCode, and data must be non-null. It sets eventType to 1 on
     * the first event whose UUID matches, ignoring case. Request 1 acts only on RESULT_OK (-1) and
     * reruns queryEvents with the range, event type and record type chosen in the search screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String eventUuid = bundle.getString("event_uuid");
                for (EventItem2 eventItem : this.events) {
                    if (eventItem.getEventUuid().equalsIgnoreCase(eventUuid)) {
                        eventItem.eventType = 1;
                        this.eventAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if ((requestCode == 1) && (resultCode == -1)) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                this.startTime = bundle.getLong("start_time");
                this.stopTime = bundle.getLong("stop_time");
                this.eventType = bundle.getInt("event_type");
                this.recordType = bundle.getInt("type");
                queryEvents(this.startTime, this.stopTime, this.eventType, this.recordType);
            }
        }
    }

    /**
     * Back calls closeList and then falls through, so the superclass still gets the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeList();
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


    /**
     * Does nothing while the loading dialog is showing, so back and the action bar button are
     * ignored during a query. After it runs, camera, events and listView are all null.
     */
    private void closeList() {
        if (!this.loadingDialog.isShowing()) {
            if (this.camera != null) {
                this.camera.unregisterIOTCListener(this);
                this.camera = null;
            }
            this.events = null;
            this.listView = null;
            finish();
        }
    }

    /**
     * Covers the last 720 minutes (12 hours); for example, at 12:00 the window is 00:00 to 12:00.
     * getTimeInMillis gives epoch milliseconds whatever the calendar's zone, so both branches
     * cover the same span. The first branch passes -1 as the last argument and the second passes
     * 1. camera must be non-null, and queried becomes true on either path.
     */
    final void loadEvents() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MINUTE, -720);
        if ((!this.queried) && (this.camera.isChannelConnected(0))) {
            Calendar _calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            Calendar _calendar2 = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            _calendar.add(Calendar.MINUTE, -720);

            try {
                queryEvents(_calendar.getTimeInMillis(), _calendar2.getTimeInMillis(), 0, -1);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                this.queried = true;
            }
        } else {
            queryEvents(calendar.getTimeInMillis(), System.currentTimeMillis(), 0, 1);
        }
        this.queried = true;
    }

    /**
     * Formats in the device's default time zone with SimpleDateFormat's default pattern for the
     * locale. The GMT calendar matters only when backForward subtracts one month; for example, a
     * time on 15 March is shown as 15 February.
     */
    static String formatTime(long time, boolean backForward) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.setTimeZone(TimeZone.getDefault());
        if (backForward) {
            calendar.add(Calendar.MONTH, -1);
        }
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Returns at once in camera mode with no camera. The last argument reaches only the HTTP
     * thread, and eventType is narrowed to a byte for the camera request.
     */
    final void queryEvents(long startTime, long stopTime, int eventType, int defaultPash) {
        if (!this.useHttpApi && this.camera == null) {
            return;
        }
        this.loading = true;
        String startTimeSring = formatTime(startTime, false);
        String stopTimeString = formatTime(stopTime, false);
        ((TextView) this.headerView.findViewById(R.id.textlistheader)).setText(new StringBuilder(String.valueOf(startTimeSring)).append(" - ").append(stopTimeString).toString());
        // The header is added only once, however many queries run.
        if (this.listView.getHeaderViewsCount() == 0) {
            this.listView.addHeaderView(this.headerView);
        }
        // Clears old results and removes the "more" footer before the dialog appears, so stale
        // rows never show under a new range.
        this.events.clear();
        this.eventAdapter.notifyDataSetChanged();
        this.listView.removeFooterView(this.moreFooter);
        if ((this.loadingDialog != null) && (!this.loadingDialog.isShowing())) {
            this.loadingDialog.show();
        }
        // The adapter is set again after the header is added, because older ListView versions
        // require headers to be added before setAdapter.
        this.listView.setAdapter(this.eventAdapter);
        this.eventAdapter.notifyDataSetChanged();
        if (this.useHttpApi) {
            // The host comes from the ihomekit.event.server system property, falling back to a
            // built-in default, and the device UID is sent as the uid query parameter.
            Thread thread = new CloudEventFetchThread(this, "http://" + System.getProperty("ihomekit.event.server", "203.0.113.10") + "/apns/acquire.php?uid=" + this.devUid, defaultPash);
            thread.start();
            LogUtil.logDebug(this, "运行load_list_Thread线程");
        } else {
            LogUtil.logDebug(this, "IOTYPE_USER_IPCAM_LISTEVENT_REQ 请求");
            LogUtil.logInfo(this, "startTimeSring = " + startTimeSring + "; stopTimeString = " + stopTimeString);
            // Sends on session channel 0 while naming this.channel as the camera channel inside
            // the request; the trailing 0 byte is the last request field.
            this.camera.sendIOCtrl(0, 792, AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(this.channel, startTime, stopTime, (byte) eventType, (byte) 0));
            // If no list reply has arrived after 120000 ms (2 minutes), ShowFooterRunnable runs on
            // eventHandler.
            this.eventHandler.postDelayed(new ShowFooterRunnable(this), 120000L);
        }
    }


    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int frameLength, int frameSize, byte[] frameInfo, boolean isIFrame, int codecId) {}

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {}

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineCount, int frameCount, int incompleteFrameCount) {}

    /**
     * Sends the status as the what value with an empty bundle. Session status, channel status and
     * IO control types all reach eventHandler, which tells them apart only by what.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int status) {
        if (this.camera == camera) {
            Bundle bundle = new Bundle();
            Message msg = eventHandler.obtainMessage();
            msg.what = status;
            msg.setData(bundle);
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int status) {
        if( this.camera == camera ) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", sessionChannel);
            Message msg = eventHandler.obtainMessage();
            msg.what = status;
            msg.setData(bundle);
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
        if( this.camera == camera ) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", sessionChannel);
            bundle.putByteArray("data", data);
            Message msg = new Message();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            eventHandler.sendMessage(msg);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new CameraEventItemClickListener(this);

    Handler eventHandler = new EventListHandler2(this);

    /**
     * Blocks on the network, so it must run off the main thread. It waits up to 1 s for a pooled
     * connection, 3 s to connect and 6 s for each read. BasicResponseHandler throws on statuses of
     * 300 and above. The body must be an object whose "list" array holds objects with string
     * fields Time, Link and Sensor. Any failure prints "error" and stops parsing, while items
     * added before it stay in the list.
     */
    public void fetchEventsFromUrl(String url) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        ConnManagerParams.setTimeout(httpParams, 1000L);
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 6000);
        HttpGet request = new HttpGet(url);
        request.setParams(httpParams);
        request.addHeader("Content-Type", "application/json");
        BasicResponseHandler responseHandler = new BasicResponseHandler();
        LogUtil.logInfo(this,DateFormat.format("hh:mm:ss", new Date()) + "");
        try {
            String response = client.execute(request, responseHandler);
            LogUtil.logInfo(this,DateFormat.format("hh:mm:ss", new Date()) + "");
            // The JSON body starts after the first three characters of the response.
            String body = response.substring(3);
            JSONArray events = new JSONObject(body).getJSONArray("list");
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                EventItem2 item = new EventItem2(this, 0, event.getString("Time"), 0, event.getString("Link"), event.getString("Sensor"));
                // Items are added only while useHttpApi is still true.
                if (this.useHttpApi) {
                   this.events.add(item);
                }
            }
        } catch (Exception e) {
            System.out.println("error");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back_btn:
                closeList();
                break;
            // Opens SearchEventActivity with request code 1; its RESULT_OK reply is handled in
            // onActivityResult.
            case R.id.searchbutton_layout:
                Bundle bundle = new Bundle();
                bundle.putString("dev_uid", devUid);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(this, SearchEventActivity.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }
}
