/*
 * Shows one camera's event records for a time window, usually one day, and lets the user move that
 * window. On creation it looks up the camera by UUID and registers for its callbacks. If channel 0
 * is connected, it asks for the current month's per-day event flags, which findEventDay scans
 * backwards over up to three months. Each query sends request 1156 with a start and stop time in
 * milliseconds. Camera callbacks are wrapped as Messages for the handler, and parseEventList fills
 * the shared static eventList until an end flag arrives. The queryInProgress flag gates both
 * parsing and opening the search screen.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.RefreshableView;
import com.ralbezo.ihomekit.SearchEventActivity;
import com.ralbezo.ihomekit.SelectEventTimeActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class NeoEventListActivity extends SherlockActivity implements OnClickListener, IRegisterIOTCListener
{
	/**
	 * Set in onCreate only when a registered camera matches dev_uuid, and cleared in onDestroy;
	 * every callback compares against it to ignore other cameras.
	 */
	MyCamera camera;
	private ImageButton backButton;
	String devUuid;
	String devUid;
	String viewAccount;
	String viewPassword;
	String devNickname;
	private int cameraChannel;
	EventListAdapter adapter;
	RefreshableView refreshView;
	private View placeholderView = null;
	View footerView = null;
	View emptyView = null;
	LoadingDialog loadingDialog;
	ListView listView = null;
	/**
	 * Static and shared by every instance; synchronized because it is filled from handler messages
	 * and read by the adapter. exitActivity empties it.
	 */
	public static List<EventRecord> eventList = Collections.synchronizedList(new ArrayList<EventRecord>());
	private LinearLayout searchLayout;
	private Button prevDayButton;
	private Button nextDayButton;
	private Button dateButton;
	/**
	 * True from queryEvents until the end flag is parsed or an activity result returns. While
	 * false, parseEventList drops packets and the search screen may be opened.
	 */
	Boolean queryInProgress = false;
	/**
	 * The query window in epoch milliseconds; stopTime is normally startTime plus one day.
	 */
	long startTime = 0;
	long stopTime = 0;
	int eventType = 0;
	int type = 0;
	private boolean firstLoad = true;
	/**
	 * Cursor that findEventDay moves back one day at a time. It must be non-null before
	 * findEventDay runs, which onCreate ensures only when channel 0 is connected.
	 */
	Calendar calendar;
	boolean foundEventDay = false;
	/**
	 * Number of monthly day-flag requests sent so far, starting at 1 for the one sent from
	 * onCreate; together with foundEventDay it persists between findEventDay calls.
	 */
	int searchAttempts = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//保持常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		LogUtil.logPackageName(this);

		//设置标题栏样式
		ActionBar actionBar = getActionBar();
		// Replaces the standard title with the custom layout, so the title text and back button
		// are looked up from that layout.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.neweventlisttitle); 

		// 设置标题栏中间标签
		TextView tv = (TextView) findViewById(R.id.event_list_title_text);
		tv.setText(this.getText(R.string.title_event_viewer));

		// 设置标题栏返回按钮
		setContentView(R.layout.activity_event_list);
		backButton = (ImageButton) findViewById(R.id.event_list_title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.bt_selector);
		backButton.setOnClickListener(this);
		
		//判断Android SDK版本
		if (Build.VERSION.SDK_INT <14) {
		    BitmapDrawable bd = (BitmapDrawable) this.getResources().getDrawable(R.drawable.title_repeat_7);
	        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	        getSupportActionBar().setBackgroundDrawable(bd);
		}

		// The launching intent must carry extras; dev_uuid in particular is dereferenced in the
		// camera lookup below.
		Bundle bundle = this.getIntent().getExtras();
		devUuid = bundle.getString("dev_uuid");
		devUid = bundle.getString("dev_uid");
		devNickname = bundle.getString("dev_nickname");
		cameraChannel = bundle.getInt("camera_channel");
		viewAccount = bundle.getString("view_acc");
		viewPassword = bundle.getString("view_pwd");

		// If no camera matches the UUID, camera stays null. The query methods then return without
		// sending anything.
		for (MyCamera c : SingleMainActivity.cameras)
			if (devUuid.equalsIgnoreCase(c.getUUID()))
			{
				camera = c;
				camera.registerIOTCListener(this);
				// Event counting on the camera restarts each time this screen opens for it.
				camera.resetEventCount();
				break;
			}

		adapter = new EventListAdapter(this, this);
		refreshView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshView.setOnRefreshListener(new EventListConnectionCallback(this), 1);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		//bar
		searchLayout = (LinearLayout) findViewById(R.id.search_string);
		searchLayout.setOnClickListener(this);
		prevDayButton = (Button) findViewById(R.id.prev_day_button);
		nextDayButton = (Button) findViewById(R.id.next_day_button);
		dateButton = (Button) findViewById(R.id.date_button);
		prevDayButton.setOnClickListener(this);
		nextDayButton.setOnClickListener(this);
		dateButton.setOnClickListener(this);
		footerView = this.getLayoutInflater().inflate(R.layout.listview_footer, null);
		emptyView = this.getLayoutInflater().inflate(R.layout.listview_empty_view, null);

		// With a live channel 0, the first query waits for the month's day flags; Calendar.MONTH
		// is 0-based, so January (0) is sent as 1.
		if (camera != null && camera.isChannelConnected(0))
		{
			calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);//0-11
			camera.sendIOCtrl(0, 1604, AVIOCTRLDEFs.SMsgAVIoctrlGetEverydayExistEventListReq.parseContent(year,month + 1));
		} else
		{
			// Without a connection the list only shows the footer; the footer is added before
			// setAdapter, as older ListView versions require.
			listView.addFooterView(footerView);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (camera != null)
		{
			camera.unregisterIOTCListener(this);
			camera = null;
		}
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity ends the query state, even one that returned no data.
		queryInProgress = false;
		// Request 0 reports a viewed event: the record whose UUID matches is marked with status 1
		// and the list is redrawn; only the first match changes.
		if( requestCode == 0 )
			{
				//改变此事件记录的状态
				Bundle bundle = data.getExtras();
				if (bundle != null)
				{
					String uuid = bundle.getString("event_uuid");
					Iterator<EventRecord> it = eventList.iterator();
					while (it.hasNext())
					{
						EventRecord r = it.next();
						if (r.getUuid().equalsIgnoreCase(uuid))
						{
							r.status = 1;
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}						
			}
		else if( requestCode == 1 && resultCode == RESULT_OK )//查询时间设定结果返回 
		{
			Bundle bundle = data.getExtras();
			
			if (bundle != null)
			{
				calendar =null;
				startTime = bundle.getLong("start_time");
				stopTime = bundle.getLong("stop_time");
				eventType = bundle.getInt("event_type");
				type = bundle.getInt("type");
				queryEvents(startTime, stopTime, eventType, type);
				Log.i("AAAA", "startTime=" + startTime + " stopTime=" + stopTime + " eventType=" + eventType + " Type=" + type);
				
			}			
			// The date label and nav buttons update even when no extras came back, using the
			// previous startTime.
			DateFormat format = DateFormat.getDateInstance();
			dateButton.setText(format.format(new Date(startTime)));
			updateNavButtons();
		}
	}

	/**
	 * Next is disabled when startTime falls on today; previous is disabled when it falls on the
	 * first of January of last year, which is the earliest reachable day. A button is re-enabled
	 * only if it was disabled, and its colour is restored from selector_text.
	 */
	private void updateNavButtons()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(startTime);
		Calendar stopCal = Calendar.getInstance();
		stopCal.setTimeInMillis(stopTime);
		Calendar today = Calendar.getInstance();
		if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) && calendar.get(Calendar.DATE) == today.get(Calendar.DATE))
		{
			nextDayButton.setEnabled(false);
			nextDayButton.setTextColor(Color.GRAY);		
		} else
		{

			if (!nextDayButton.isEnabled())
			{
				nextDayButton.setEnabled(true);
				ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_text);
				nextDayButton.setTextColor(colorStateList);
			}
		}
		if (calendar.get(Calendar.YEAR) == (today.get(Calendar.YEAR) - 1) && calendar.get(Calendar.MONTH) == Calendar.JANUARY && calendar.get(Calendar.DATE) == 1)
		{
			prevDayButton.setEnabled(false);
			prevDayButton.setTextColor(Color.GRAY);
		} else
		{
			if (!prevDayButton.isEnabled())
			{
				prevDayButton.setEnabled(true);
				ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_text);	
				prevDayButton.setTextColor(colorStateList);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			exitActivity();
			break;
		}
		// The back key still reaches the superclass after exitActivity has run.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Configuration config = getResources().getConfiguration();
		if (config.orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			int orientation = config.orientation;
		}
	}

	private void exitActivity()
	{
		// Clears the static list so the next opening of this screen starts empty.
		eventList.clear();
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 查询今天
	 */
	final void resetToToday()
	{
		// This only clears the field; the local calendar declared next shadows it.
		if(calendar!=null)
			calendar = null;
		Calendar calendar = Calendar.getInstance();
		Date now = new Date();
		calendar.setTime(now);
	
		int cur_minute = calendar.get(Calendar.MINUTE);
		int cur_hour = calendar.get(Calendar.HOUR_OF_DAY);
		LogUtil.logDebug(this, "curMinute = " + cur_minute + "; curHour = " + cur_hour);
		// Moves back to the start of the day by minutes only, so seconds and milliseconds remain:
		// 14:25:37 minus 865 minutes gives 00:00:37.
		calendar.add(Calendar.MINUTE, -(cur_minute + cur_hour * 60));

		startTime = calendar.getTimeInMillis();
		DateFormat format = DateFormat.getDateInstance();
		dateButton.setText(format.format(new Date(calendar.getTimeInMillis())));
		// The window covers exactly one day, and because it is today the next-day button is
		// disabled.
		calendar.add(Calendar.DATE, 1);
		stopTime = calendar.getTimeInMillis();
		nextDayButton.setEnabled(false);
		nextDayButton.setTextColor(Color.GRAY);
		queryEvents(startTime, stopTime, 0, 1);
	}

	/**
	 * Builds the one-day window from the given day in the same way as resetToToday. The caller's
	 * Calendar is modified and ends one day later than it was passed in.
	 */
	void selectDay(Calendar calendar)
	{
		int cur_minute = calendar.get(Calendar.MINUTE);
		int cur_hour = calendar.get(Calendar.HOUR_OF_DAY);
		calendar.add(Calendar.MINUTE, -(cur_minute + cur_hour * 60));

		startTime = calendar.getTimeInMillis();

		DateFormat format = DateFormat.getDateInstance();
		dateButton.setText(format.format(new Date(calendar.getTimeInMillis())));
		calendar.add(Calendar.DATE, 1);
		stopTime = calendar.getTimeInMillis();
		nextDayButton.setEnabled(false);
		nextDayButton.setTextColor(Color.GRAY);
		queryEvents(startTime, stopTime, 0, 1);
	}

	@SuppressLint("SimpleDateFormat")
	static String formatTimestamp(long timestamp, boolean isLocal)
	{
		// The calendar is created in GMT, but the formatter prints in the device time zone with
		// its default pattern. When isLocal is true the date is moved back one month first;
		// parseEventList passes false.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		calendar.setTimeInMillis(timestamp);

		SimpleDateFormat sdf = new SimpleDateFormat();

		sdf.setTimeZone(TimeZone.getDefault());
		if (isLocal)
			calendar.add(Calendar.MONTH, -1);
		return sdf.format(calendar.getTime());
	}

	/**
	 * Starts one query: the list is emptied and redrawn, a progress dialog is shown for up to 200
	 * s, and request 1156 carries only the start and stop times. A RefreshListRunnable fires after
	 * 180 s. Nothing is sent when no camera is attached.
	 */
	@SuppressLint("SimpleDateFormat")
	void queryEvents(long startTime, long stopTime, int eventType, int Type)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		LogUtil.logError(this, "startTime = " + sdf.format(new Date(startTime)));
		LogUtil.logError(this, "stopTime = " + sdf.format(new Date(stopTime)));
		if (camera == null)
			return;
		
		queryInProgress = true;
		eventList.clear();
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);

		showMessage(this.getText(R.string.query_event), 200 * 1000, true, false);
		camera.sendIOCtrl(0, 1156, AVIOCTRLDEFs.SMsgAVIoctrlListEventNeoReq.parseConent(startTime, stopTime));
	
		handler.postDelayed(new RefreshListRunnable(this), 180*1000);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data)
	{
		// Runs on the camera's callback thread; the message type becomes msg.what and the channel
		// and raw bytes travel in the bundle, so the handler does all processing.
		if (this.camera == camera)
		{
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);

			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap)
	{
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount)
	{
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode)
	{
		// Session and channel results reuse msg.what for their result code, so they share the
		// handler's switch with IO control message types.
		if (this.camera == camera)
		{
			Bundle bundle = new Bundle();

			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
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

	/**
	 * Created while the activity is constructed, so it exists before any callback can arrive.
	 */
	Handler handler = new EventListHandler(this);

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.search_string:
			// Ignored while a query is running, so a second window cannot be requested on top of
			// it.
			if (!queryInProgress)
			{
				Bundle bundle = new Bundle();
				bundle.putString("dev_uid", devUid);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(this, SearchEventActivity.class);
				this.startActivityForResult(intent, 1);
			}
			break;
		case R.id.prev_day_button:
			goPreviousDay();
			break;

		case R.id.next_day_button:
			goNextDay();
			break;

		case R.id.date_button:
			// Forwards the launch extras plus the current stopTime to the time picker, whose
			// result comes back as request 1.
			Bundle mBundle = this.getIntent().getExtras();
			mBundle.putLong("stop_time", stopTime);
			Intent intent = new Intent(this, SelectEventTimeActivity.class);
			intent.putExtras(mBundle);
			this.startActivityForResult(intent, 1);
			break;

		case R.id.event_list_title_back:
			exitActivity();
		}
	}

	/**
	 * The new window is the day before the current one: the old start becomes the stop and the
	 * start moves back one day. Previous is disabled on reaching the first of January of last
	 * year.
	 */
	private void goPreviousDay()
	{
		Calendar calendar = Calendar.getInstance();
		stopTime = startTime;
		calendar.setTimeInMillis(startTime);
		calendar.add(Calendar.DATE, -1);
		startTime = calendar.getTimeInMillis();

		if (!nextDayButton.isEnabled())
		{
			nextDayButton.setEnabled(true);
			ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_text);	
			nextDayButton.setTextColor(colorStateList);
		}
		if ((Calendar.getInstance().get(Calendar.YEAR) - 1) == calendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == Calendar.JANUARY && calendar.get(Calendar.DATE) == 1)
		{
			prevDayButton.setTextColor(Color.GRAY);
			prevDayButton.setEnabled(false);
		}

		DateFormat format = DateFormat.getDateInstance();
		dateButton.setText(format.format(new Date(startTime)));
		queryEvents(startTime, stopTime, 0, 1);
	}

	/**
	 * If stopTime is today, the window becomes today's day and next is disabled. For example, when
	 * viewing yesterday, stopTime is today's midnight, so start is today and stop is tomorrow.
	 * Otherwise the window shifts forward by one day.
	 */
	private void goNextDay()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(stopTime);
		Calendar today = Calendar.getInstance();
		if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) && calendar.get(Calendar.DATE) == today.get(Calendar.DATE))
		{
			calendar.add(Calendar.MINUTE, -(calendar.get(Calendar.MINUTE) + calendar.get(Calendar.HOUR_OF_DAY) * 60));
			startTime = calendar.getTimeInMillis();
			calendar.add(Calendar.DATE, 1);
			stopTime = calendar.getTimeInMillis();
			nextDayButton.setEnabled(false);
			nextDayButton.setTextColor(Color.GRAY);
		} else
		{
			startTime = stopTime;
			calendar.add(Calendar.DATE, 1);
			stopTime = calendar.getTimeInMillis();
		}
		if (!prevDayButton.isEnabled())
		{
			prevDayButton.setEnabled(true);
			ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_text);	
			prevDayButton.setTextColor(colorStateList);
		}

		DateFormat format = DateFormat.getDateInstance();
		dateButton.setText(format.format(new Date(startTime)));
		queryEvents(startTime, stopTime, 0, 1);
	}

	private OnItemClickListener itemClickListener = new EventListItemClickListener(this);

	protected void parseEventList(byte[] data)
	{
		// Packets shorter than the 12-byte header, or arriving when no query is running, are
		// dropped.
		if (data.length < 12 || !queryInProgress)
			return;

		byte endflag = data[9]; // 结束标志
		byte nEvents = data[10]; // 事件个数
		int i = 0;
		// Each record is 60 bytes after the header, and the count is capped by the bytes present.
		// For example, 132 bytes hold (132-12)/60 = 2 records, even if byte 10 claims more.
		int maxEvents = (data.length - 12) / 60;

		// nEvents is a signed byte, so the loop runs only for counts 1 to 127.
		if(nEvents>0)
		{
			for (i = 0; i < nEvents && i < maxEvents; i++)
			{
				byte[] pbyStartTime = new byte[8];
				System.arraycopy(data, 12 + i * 60, pbyStartTime, 0, 8);
				STimeDay startTime = new STimeDay(pbyStartTime);
	
				// Record layout: 8-byte time, then channel, status, sensor type and event type,
				// then a 24-byte event name at offset 12 and a 24-byte device name at offset 36.
				byte channel = data[12 + i * 60 + 8];
				byte status = data[12 + i * 60 + 9];
				byte sensorType = data[12 + i * 60 + 10];
				byte eventType = data[12 + i * 60 + 11];
	
				byte[] eventName = new byte[24];
				byte[] deviceName = new byte[24];
				System.arraycopy(data, 12 + i * 60 + 12, eventName, 0, 24);
				System.arraycopy(data,12+i*60+36 , deviceName, 0, 24);
				int startPos = 12 + i * 60 + 36;
				
				String sSensorName = "";
				String sDevName = "";
				
				try
				{
					// The full 24 bytes are decoded, so padding stays in the stored strings; only
					// the log line trims them.
					sSensorName = new String(eventName, 0, eventName.length, "utf-8");
					sDevName = new String(deviceName, 0, deviceName.length, "utf-8");
				} catch (UnsupportedEncodingException e)
				{
					
					e.printStackTrace();
				}
				
				LogUtil.logInfo(this, "response & channel = " + channel + "; status = " + status + "; sensorType = "+ sensorType + "; eventType = " + eventType +
					"; sSensorName = " + sSensorName.trim() + "; sDevName = " + sDevName.trim() + "; time = " + formatTimestamp(startTime.getTimeInMillis(), false));				
				
				eventList.add(new EventRecord(this, channel, startTime, status, sensorType, eventType, sSensorName, sDevName));

			}
		}
		// Records may come in several packets; only the packet with end flag 1 sorts the list by
		// time, redraws it and ends the query.
		if (endflag == 1)
		{
			EventTimeComparator et = new EventTimeComparator();
			Collections.sort(eventList, et);
			adapter.notifyDataSetChanged();
			queryInProgress = false;

			// An empty result replaces the progress dialog with a 2 s no-event message; otherwise
			// the dialog is closed.
			if (eventList.size() == 0)
				showMessage(this.getText(R.string.no_event), 2 * 1000, false, false);
			else if (loadingDialog != null)
			{
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}

	public void showMessage(CharSequence text, long delay, boolean showProgress, boolean showAsCard)
	{
		// At most one dialog is kept: the old one is dismissed before ShowDialogRunnable builds
		// the new one on the UI thread.
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		runOnUiThread(new ShowDialogRunnable(this,text,delay,showProgress,showAsCard));
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameSize, byte[] frameInfo, boolean isIFrame, int codecId)
	{
	}

	// 从当前日期往前查找有事件的一天，本月没有则继续请求前一个月，最多查三个月
	final Calendar findEventDay(byte[] eventDays)
	{
		// Turns the day-flag bytes into a digit string, so index i describes day i+1 while every
		// byte is 0 or 1. For example, bytes 0,1,0 give "010".
		String da = Arrays.toString(eventDays).replaceAll(",", "").replaceAll(" ", "").replace("[", "").replace("]", "");
		if (searchAttempts == 1)
		{
			// The first month is scanned from today's day of month backwards. Each miss moves
			// calendar back one day, so a full miss leaves it on the last day of the previous
			// month. For example, on the 3rd with "010", index 2 misses, index 1 hits, and
			// calendar stops on the 2nd.
			for (int i = calendar.get(Calendar.DATE) - 1; i >= 0; i--)
			{
				int l = i < da.length() ? Integer.valueOf(String.valueOf(da.charAt(i))) : 0;
				if (l == 1)
				{
					foundEventDay = true;
					break;
				} else
				{
					calendar.add(Calendar.DATE, -1);
				}
			}
		} else
		{
			// Later months are scanned from their last day, where the previous scan left calendar.
			for (int i = calendar.getActualMaximum(Calendar.DATE) - 1; i >= 0; i--)
			{
				int l = i < da.length() ? Integer.valueOf(String.valueOf(da.charAt(i))) : 0;
				if (l == 1)
				{
					foundEventDay = true;
					break;
				} else
				{
					calendar.add(Calendar.DATE, -1);
				}
			}
		}
		// If nothing is found and fewer than three months have been asked for, the month now under
		// the cursor is requested and null is returned until its flags arrive.
		if (searchAttempts < 3 && !foundEventDay)
		{
			searchAttempts++;
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			camera.sendIOCtrl(0, 1604, AVIOCTRLDEFs.SMsgAVIoctrlGetEverydayExistEventListReq.parseContent(year,month + 1));
		} else if (searchAttempts < 3 || foundEventDay)
		{
			return calendar;
		} else if (searchAttempts >= 3 && !foundEventDay)
		{
			resetToToday();
		}
		return null;
	}
}
