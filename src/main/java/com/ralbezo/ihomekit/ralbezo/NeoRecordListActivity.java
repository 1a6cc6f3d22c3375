/*
 * Shows the recorded events of one camera and lets the user search them by time range. onCreate
 * reads the device details from the launching intent, finds the camera with the same UUID in
 * SingleMainActivity.cameras and registers this activity as its listener. If channel 0 is already
 * connected it searches the last 12 hours at once. Each search clears the shared static eventList,
 * shows a loading dialog and sends a list-event request to the camera. The camera's callbacks are
 * turned into Messages for the NeoRecordListHandler, and results from the search screen start a
 * new search.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.RefreshableView;
import com.ralbezo.ihomekit.SearchEventActivity;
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

public class NeoRecordListActivity extends SherlockActivity implements View.OnClickListener, IRegisterIOTCListener 
{
	/**
	 * Static, so one dialog is shared by every instance; showProgress dismisses the old one before
	 * a new one is shown.
	 */
	public static LoadingDialog	loadingDialog;
	RecordListAdapter adapter;
	/**
	 * Static, synchronized list that outlives any single activity instance; it is cleared at the
	 * start of each search and in exitActivity.
	 */
	public static List<RecordEvent> eventList = Collections.synchronizedList(new ArrayList<RecordEvent>());
	private View headerView = null;
	View footerView = null;
	View moreView = null;
	ListView listView = null;
	private ImageButton backButton;
	RefreshableView refreshView;
	/**
	 * Set true by searchEvents; while true, tapping the search bar does not open the search
	 * screen.
	 */
	Boolean searching = false;
	/**
	 * Created while the activity is being built, so the listener callbacks below, whatever thread
	 * they run on, hand their data to this handler through messages.
	 */
	Handler handler = new NeoRecordListHandler(this);
	
	/**
	 * Filter of the last search returned by the search screen (request code 1).
	 */
	long startTime = 0;
	long stopTime = 0;
	int eventType = 0;
	int recordType = 0;
	String viewAccount;
	String viewPassword;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LogUtil.logPackageName(this);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    actionBar.setCustomView(R.layout.actionbar_layout); 
        // The title view belongs to the custom action bar layout set just above, so it can be
        // found before setContentView.
        TextView tv = (TextView) findViewById(R.id.title);	    	    
		setContentView(R.layout.activity_record_list);
		
		backButton=(ImageButton)findViewById(R.id.back_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.back_btn);
		backButton.setOnClickListener(this);
	    
	    if(Build.VERSION.SDK_INT<14)
	    {
	    	BitmapDrawable bg=(BitmapDrawable)this.getResources().getDrawable(R.drawable.actionbar_tile);
	    	bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    	this.getSupportActionBar().setBackgroundDrawable(bg);
	    }
	    
		Bundle bundle=getIntent().getExtras();
		// dev_uuid must be present, because equalsIgnoreCase is called on devUuid in the loop
		// below and a null value would throw.
		devUuid = bundle.getString("dev_uuid");
		devUid = bundle.getString("dev_uid");
		devNickname = bundle.getString("dev_nickname");
		cameraChannel = bundle.getInt("camera_channel");
		viewAccount = bundle.getString("view_acc");
		viewPassword = bundle.getString("view_pwd");
		String cameraName = bundle.getString("camera_name");	
		tv.setText(cameraName);
		// Takes the first camera whose UUID matches, ignoring case; if none matches, camera stays
		// null and no request is ever sent.
		for (MyCamera camera : SingleMainActivity.cameras) 
		{
			if (devUuid.equalsIgnoreCase(camera.getUUID())) 
			{
				this.camera = camera;
				this.camera.registerIOTCListener(this);
				this.camera.resetEventCount();
				break;
			}
		}
		
		adapter = new RecordListAdapter(this, this) ;
		
		refreshView = (RefreshableView) findViewById(R.id.refreshView);
		refreshView.setOnRefreshListener(new NeoRecordConnectionListener(this), 1);
		listView = (ListView) findViewById(R.id.camera_listitem);
		listView.setOnItemClickListener(itemClickListener);
		searchLayout = (LinearLayout)findViewById(R.id.search_layout);
		searchLayout.setOnClickListener(this);
		footerView = getLayoutInflater().inflate(R.layout.camera_listitem_footer, null);
		moreView = getLayoutInflater().inflate(R.layout.activity_record_list_footer, null);

		// When connected, searchRecentEvents sets the adapter without a footer. Otherwise the
		// footer is added before setAdapter, which older ListView versions require.
		if (camera != null && camera.isChannelConnected(0)) 
		{
			searchRecentEvents();
		} 
		else 
		{
			listView.addFooterView(footerView);
			listView.setAdapter(adapter);
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		if (camera != null) 
		{
			// Unregistering stops the camera's callbacks from reaching a destroyed activity.
			camera.unregisterIOTCListener(this);
			camera = null;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 marks the first event whose UUID matches the returned one, ignoring case,
		// with status 1 and redraws the list.
		if (requestCode == 0 && data != null) 
		{
			Bundle bundle = data.getExtras();
			if (bundle != null) 
			{
				String uuid = bundle.getString("event_uuid");
				for (RecordEvent event : eventList) 
				{
					if (event.getUuid().equalsIgnoreCase(uuid)) 
					{
						event.status = 1;
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} 
		else if (requestCode == 1) 
		{
			// Only a confirmed search dialog starts a new search; the filter is saved in the
			// fields so it can be reused.
			if (resultCode == RESULT_OK) 
			{
				Bundle bundle = data.getExtras();
				if (bundle != null) 
				{
					startTime = bundle.getLong("start_time");
					stopTime = bundle.getLong("stop_time");
					eventType = bundle.getInt("event_type");
					recordType = bundle.getInt("type");
					searchEvents(startTime, stopTime, eventType, recordType);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
				// Back exits with the zoom animation and is still passed on to super.
				exitActivity();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration cfg = getResources().getConfiguration();
		// The orientation is read, but neither branch changes anything.
		if(cfg.orientation == Configuration.ORIENTATION_LANDSCAPE){
			
		}else{
			int temp = cfg.orientation;
		}
	}
	
	private void exitActivity() {
		// Empties the static list so a later instance does not show stale events.
		eventList.clear();
		listView = null;
		finish();
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}


	// Searches the events of the last 12 hours
	final void searchRecentEvents() 
	{
		// 720 minutes is 12 hours: at 20:00 the search covers 08:00 to now, for event type 0 and
		// record type 1.
		int minutes = 720;
		Calendar cal = Calendar.getInstance();
		Date date = new Date();
		
		cal.setTime(date);
		cal.add(Calendar.MINUTE, -minutes);
		searchEvents(cal.getTimeInMillis(), System.currentTimeMillis(), 0, 1);
	}
	
	/**
	 * Reads the millis in a GMT calendar, moves it back one calendar month when is24Hour is true,
	 * and formats it with the default pattern in the device time zone.
	 */
	static String formatTime(long timeMillis, boolean is24Hour) 
	{
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		cal.setTimeInMillis(timeMillis);

		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.setTimeZone(TimeZone.getDefault());
		if (is24Hour) 
		{
			cal.add(Calendar.MONTH, -1);
		} 
		return sdf.format(cal.getTime());
	}
	
	final void searchEvents(long st, long et, int event, int type) 
	{
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		LogUtil.logError(this, "startTime = " + dfs.format(new Date(st)));
		LogUtil.logError(this, "stopTime = " + dfs.format(new Date(et)));		
		searching = true;
		
		// Clears the old results and reattaches the adapter before the request, so the list starts
		// empty until the handler adds new events.
		if (eventList != null && eventList.size() > 0) 
		{
			eventList.clear();
		}
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		if (camera != null) 
		{
			// The loading dialog's timeout is 200000 ms, which is longer than the 180000 ms footer
			// delay below.
			showProgress(getText(R.string.text_loading), 200000, true);
			// The request is built for cameraChannel with the given start and stop times, and the
			// event filter is cut to a single byte. It is sent on session channel 0 as message
			// type 792.
			byte[] req = AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(cameraChannel, st, et, (byte)event, (byte)0);
			camera.sendIOCtrl(0, 792, req);
		}
		// Posted even when camera is null, so the footer update runs about three minutes later in
		// every case.
		handler.postDelayed(new RecordFooterUpdater(this), 180000);
	}
	
	@Override
	public void receiveIOCtrlData(Camera camera, int channelIndex, int avIOCtrlMsgType, byte[] data) 
	{
		// Uses an identity check, so events from other cameras are ignored. msg.what carries the
		// IOCTRL type, and the bundle carries the channel and the raw payload.
		if (this.camera == camera) 
		{
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", channelIndex);
			bundle.putByteArray("data", data);
			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode)
	{		
		if (this.camera == camera)
		{
			Bundle bundle = new Bundle();
			Message msg = handler.obtainMessage();
			// Session result codes share the msg.what space with the IOCTRL types above, so the
			// handler tells them apart only by value.
			msg.what = resultCode;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}		
	}
	/**
	 * Frame data is not used by this list screen.
	 */
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int height, int weight, int streamID) {
		
	}
	
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) 
	{
		if (this.camera == camera) 
		{
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {		
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.search_layout:
				// The search screen receives dev_uid, and its result comes back as request code 1
				// in onActivityResult.
				if (!searching) 
				{
					Bundle bundle = new Bundle();
					bundle.putString("dev_uid", devUid);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(NeoRecordListActivity.this, SearchEventActivity.class);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.back_btn:
				exitActivity();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Handles taps on list rows, with a reference to this activity.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RecordItemClickListener(this);
	private LinearLayout searchLayout;
	private boolean active = true;
	MyCamera camera;
	int cameraChannel;
	String devUuid;
	String devUid;
	String devNickname;
	
	/**
	 * The old dialog is dismissed on the calling thread. The new one is built on the UI thread by
	 * DelayedDialogRunnable, using the message, timeout and cancelable flag.
	 */
	public void showProgress(CharSequence message, int timeout, boolean cancelable)
	{
		if (loadingDialog != null) 
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		runOnUiThread(new DelayedDialogRunnable(NeoRecordListActivity.this, message, timeout, cancelable));
	}

	/**
	 * Encoded frames are ignored as well.
	 */
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf,
			boolean isIframe, int codecId) 
	{

	}
}
