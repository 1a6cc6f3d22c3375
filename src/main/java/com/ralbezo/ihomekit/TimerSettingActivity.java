/*
 * Adds or edits a plug timer for a sensor reached through a camera. onCreate reads the intent
 * extras, finds the matching camera and device record in SingleMainActivity's shared lists,
 * registers as the camera's IOTC listener, and then sets up the date and time pickers and the
 * repeat-day row. The picker callbacks keep a one-shot time from falling in the past and lock the
 * date to today whenever repeat days are chosen. onSave sends a set-timer IO control (type 1600),
 * either for the timer being edited or for the first free index from 1 to 5. The reply is passed
 * through a Handler and shown as a success or failure message, and onDestroy unregisters the
 * listener.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.DateTimeUtil;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.PickerLayoutHelper;
import com.ralbezo.ihomekit.util.StringArrayProvider;
import com.ralbezo.ihomekit.view.LoadingDialog;
import com.ralbezo.ihomekit.view.OnSaveListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The activity is its own listener for clicks, the enable switch, both pickers, the save action
 * and camera IO control replies.
 */
public class TimerSettingActivity
    extends Activity
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, OnSaveListener, IRegisterIOTCListener
{

    /**
     * Stores the enable switch as 1 or 0. The edit request in onSave sends it as a string, while a
     * new timer always sends "1".
     */
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isCheck)
    {
        if(isCheck){
	  		timerStatus = 1;
	  	}else{
	  		timerStatus = 0;
	  	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadingDialog loadingDialog = new  LoadingDialog(this);
        loadingDialog.initActionBar(2131230943);
        setContentView(R.layout.plug_timer_setting);
        
        // This call must run first, because bindDevices matches on devUid/devUuid and initViews
        // reads isSetting and timerTime, and all of these are filled here.
        getIntentValue();
        
        bindDevices();
        
        initViews();
        
    }
    
    /**
     * 初始化控件
     */
    private void initViews()
	{
		/* 时间设定 */
        timePicker = (TimePicker)findViewById(R.id.time_picker);
        
        datePicker = (DatePicker)findViewById(R.id.date_picker);
        
        // 24小时制
        timePicker.setIs24HourView(true);

        // 获取当前日期
        long currentTime = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
        // The month from getDateParts is treated as 1-based and reduced by one for DatePicker's
        // 0-based months; for example, March gives 3 and is passed as 2.
        int[] datePart = DateTimeUtil.getDateParts(currentTime);
        int year = datePart[0];
        int month = datePart[1];
        int dayOfMonth = datePart[2];
        
        // Passing this activity as the listener routes later user date changes to onDateChanged.
        datePicker.init(year, month - 1, dayOfMonth, this);
        /* 时间设定 */
        timePicker.setOnTimeChangedListener(this);
        
        resizePicker(datePicker);
        resizePicker(timePicker);
		
        repeatLayout = (LinearLayout)findViewById(R.id.repeat_week_layout);
        repeatLayout.setOnClickListener(this);
        repeatText = (TextView)findViewById(R.id.repeat_week_text_view);
        
        // Only the edit path has saved timer values; when adding, the pickers stay at the current
        // date and time.
        if(isSetting)
        {
	        // 显示定时器设置信息
	        showSavedTimer();
        }
	}
    
    /**
     * Runs changeWeekRepeat(false) first so the repeat label and date lock reflect the saved
     * repeats. The updateDate call afterwards then replaces the today date that changeWeekRepeat
     * sets when any repeat day is on, so the saved date is still shown.
     */
    private void showSavedTimer()
	{
        /* 获取选择周重复 */
        changeWeekRepeat(false);
        
        /* 获取设定的时间 */
        int[] timePart = DateTimeUtil.getHourMinuteParts(timerTime);
        int hour = timePart[0];
        int minute = timePart[1];
        
        this.timePicker.setCurrentHour(hour);
        this.timePicker.setCurrentMinute(minute);
        
        int[] datePart = DateTimeUtil.getDateParts(timerTime);
        int year = datePart[0];
		int month = datePart[1];
		int day = datePart[2];
		
		this.datePicker.updateDate(year, month - 1, day);
		
		LogUtil.logVerbose(this, "timerStatus = " + timerStatus);
	}
    
    /**
     * 调整选择器的布局
     */
    private void resizePicker(FrameLayout layout)
    {
        PickerLayoutHelper helper = new PickerLayoutHelper(110, FrameLayout.LayoutParams.WRAP_CONTENT);
        helper.setMargins(2, 0, 2, 0);
        helper.layoutPickers(layout);
    }
    
    /**
     * 获取读取传递过来的数据
     */
    private void getIntentValue()
	{
	    Bundle bundle = getIntent().getExtras();
	
	    devUid = bundle.getString("dev_uid");
	    devUuid = bundle.getString("dev_uuid");
	    connStatus   = bundle.getString("conn_status");
	    cameraChannel         = bundle.getInt("camera_channel");
	    sensorId         = bundle.getString("sensor_id");
	    isSetting         = bundle.getBoolean("sensor_setting");
	    if(isSetting)
	    {
	    	// 设置修改定时器的选项处理
	    	timerIndex         = bundle.getInt("timer_index");
	    	timerSwitch         = bundle.getInt("timer_switch");
	    	timerTime         = bundle.getLong("timer_time");
	    	timerRepeats         = bundle.getIntArray("timer_repeats");
	    	timerStatus         = bundle.getInt("timer_status");
	    	weekOptions = timerRepeats;
	    }
	    else
	    {
	    	// 设置添加定时器的选项处理
	    	timerIndexList         = bundle.getIntegerArrayList("plug_timer_index_list");
	    }
	    this.extras = bundle;
	    
	    // 载入本地化资源
	    StringArrayProvider weekProvider = new StringArrayProvider(this);
	    // changeWeekRepeat reads weekNames[i] for each set entry of weekOptions, so the two arrays
	    // must line up by index.
	    this.weekNames = weekProvider.getStrings();
	}
    
    /**
     * Matches the camera and the device record on both UID and UUID, ignoring case, and keeps the
     * first match of each. If nothing matches, the field stays null; onDestroy checks camera for
     * null before unregistering.
     */
    private void bindDevices()
    {
    	for (MyCamera camera : SingleMainActivity.cameras)
    	{
    		if (devUid.equalsIgnoreCase(camera.getUID()) && devUuid.equalsIgnoreCase(camera.getUUID()))
    		{
    			this.camera = camera;
    			// Registering routes this camera's IO control replies to receiveIOCtrlData;
    			// onDestroy undoes it.
    			camera.registerIOTCListener(this);
    			break;
    		}
    	}
		
		for (DeviceInfo sensor : SingleMainActivity.records)
		{
			if (devUid.equalsIgnoreCase(sensor.uid) && devUuid.equalsIgnoreCase(sensor.uuid))
	    	{
				this.sensor = sensor;
        		break;
        	}
		}
    }
    
    /**
     * True while editing an existing timer. changeWeekRepeat clears it when an edited timer loses
     * all its repeat days, and repeatReset then keeps onSave on the edit path.
     */
    private boolean isSetting = false;
	private int timerIndex;
	private int timerStatus = 0;
	private int timerSwitch;
	private long timerTime = 0;
	private int[] timerRepeats;
    
    /** 选择重复的周 */
    private int[] weekOptions = new int[7];
    
    private int hour;
    private int minute;
    private int year;
	private int month;
	private int dayOfMonth;
	
	// 配置的参数设置
	private String sensorId;
	/**
	 * Set when an edited timer has its repeats cleared, so onSave still sends the edit request for
	 * timerIndex even though isSetting is now false.
	 */
	private boolean repeatReset;
	/**
	 * True while any repeat day is chosen. The date picker is disabled and pinned to today, and
	 * the past-time checks in onSave and the picker callbacks are skipped.
	 */
	private boolean dateLocked;
	
	// 设备及摄像机参数
	private String devUid;
	private String devUuid;
	private String connStatus;
	private int cameraChannel;
	private TimePicker timePicker;
	private DatePicker datePicker;
	
	private DeviceInfo sensor;
    
    private MyCamera camera;
	
    private LinearLayout repeatLayout;
    private TextView repeatText; 
    
    private Bundle extras;
	
	/**
	 * Built while the activity is constructed, so it posts to the main thread's looper.
	 * receiveIOCtrlData sends replies here so that the messages shown by handleSetResponse start
	 * from that thread.
	 */
	private Handler handler = new IoCtrlHandler(this);
	
    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
	        case R.id.repeat_week_layout:
	            // The repeat-day picker opens only while the sensor record reports online.
	            if(this.sensor.online)
	            {
		             Intent itent = new Intent(this, OptionRepeatWeekActivity.class);
		             Bundle bundle = new Bundle();
		             bundle.putIntArray("week_options", weekOptions);
		             itent.putExtras(bundle);
		             // onActivityResult matches this request code to read back the chosen days.
		             startActivityForResult(itent, 0x11111111);
	            }
	            break;
	        default:
	            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves weekOptions unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            Bundle bundle = data.getExtras();
            switch (requestCode)
            {
            	case 0x11111111:
		             weekOptions = bundle.getIntArray("week_options");
		             // autoSet is true only here, so only a user edit of the repeat days can move
		             // an edited timer into the one-shot state.
		             changeWeekRepeat(true);
            	break;
            }
        }
    }
    
	private String[] weekNames;
    
    /**选择重复周 */
	private void changeWeekRepeat(boolean autoSet)
	{
		LogUtil.logInfo(this, "changeWeekRepeat");
		
		int count = 0;
		boolean isCustom = false;
		boolean isWorkday = false;
        StringBuilder text = new StringBuilder();
        if (weekOptions[0] == 1 && weekOptions[1] == 1 && weekOptions[2] == 1 && weekOptions[3] == 1 && weekOptions[4] == 1 && weekOptions[5] != 1 && weekOptions[6] != 1)
        {
        	isWorkday = true;
        	isCustom  = true;
        }
        
        if (!isWorkday)
        {
        	for (int i = 0; i < weekOptions.length; i++)
        	{
	        	if (weekOptions[i] == 1)
	        	{
	        		isCustom = true;
	        		text.append(weekNames[i] + ",");
	        		count++;
	            }
			}
        }
        
        LogUtil.logInfo(this, "weekCount = " + count);
        String txt = "";
        if (count == 7)
        {
        	txt = getString(R.string.every_day);
        }
        else if (isWorkday)
        {
        	txt = getString(R.string.every_work_day);
        }
        else if (isCustom && count != 7 && !isWorkday)
        {
        	// Drops the trailing comma that the loop adds after each name.
        	txt = text.toString().substring(0, text.toString().length() - 1);
        }
        
        // Any chosen repeat day resets the date picker to today and disables it, because a
        // repeating timer uses only the time of day.
        if(isCustom)
        {
        	// 获取当前日期
            long currentTime = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
            int[] datePart = DateTimeUtil.getDateParts(currentTime);
            int currentYear = datePart[0];
            int currentMonth = datePart[1];
            int currentDayOfMonth = datePart[2];
        	
		    LogUtil.logError(this, "currentMonth = " + currentMonth);
		    datePicker.init(currentYear, currentMonth - 1, currentDayOfMonth, this);
		    dateLocked = true;
		    datePicker.setEnabled(false);
        }
        else
        {
        	datePicker.setEnabled(true);
        	dateLocked = false;
        	// In edit mode, clearing all repeat days from the picker turns the timer into a
        	// one-shot edit: isSetting is cleared and repeatReset is set.
        	if(autoSet && isSetting)
        	{
        		isSetting = false;
        		repeatReset = true;
        	}
        }
        repeatText.setText(txt);
	}
    
    /**
     * DatePicker months and Calendar.set months are both 0-based, so they pass through unchanged,
     * and seconds are forced to 0. The time is sent as whole epoch seconds (lTime / 1000).
     */
    @Override
	public void onSave()
	{
		/* 获取已设定的时间 */
    	this.year = datePicker.getYear();
		this.month = datePicker.getMonth();
	    this.dayOfMonth = datePicker.getDayOfMonth();
        this.hour = timePicker.getCurrentHour();
        this.minute = timePicker.getCurrentMinute();
        
        LogUtil.logDebug(this, "year = " + year + "; month = " + month + "; dayOfMonth = " + dayOfMonth + "; hour = " + hour + "; minute = " + minute);
        
        Calendar c = Calendar.getInstance(); // 创建日历
        c.set(year, month, dayOfMonth, hour, minute, 0);
        long lTime = c.getTimeInMillis();

        long time = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();

        // The past-time check here applies only when editing a timer without repeat days; when
        // adding, onDateChanged and onTimeChanged already snap past choices back to now.
        if (!dateLocked && this.isSetting)
        {
	        if (lTime < time)
	        {
		        showMessage(getString(R.string.error_time_invalid), 2000, false, false);
		        return;
	        }
        }
        LogUtil.logVerbose(this, "sensorID = " + sensorId);
        LogUtil.logVerbose(this, "lTime = " + lTime);
        LogUtil.logVerbose(this, "weekOptions : " + Arrays.toString(weekOptions));
        LogUtil.logVerbose(this, "PlugTimerUtil.getTimerRepeat(weekOptions) = " + DateTimeUtil.concatDigits(weekOptions));
        LogUtil.logVerbose(this, "timerStatus = " + timerStatus);
        LogUtil.logVerbose(this, "isSeting = " + isSetting);
        LogUtil.logVerbose(this, "isSetingWeekSetedRet = " + repeatReset);
        
    	// The edit path reuses the original timerIndex, timerSwitch and timerStatus, and only the
    	// time and repeat days come from the screen.
    	if(isSetting || repeatReset)
    	{
    		// 设置修改定时器
    		camera.sendIOCtrl(
                Camera.DEFAULT_AV_CHANNEL,
                1600,
                AVIOCTRLDEFs.SMsgAVIoctrlSetTimingPlugREQ.parseContent(sensorId,
					timerIndex,
					timerSwitch,
					(lTime / 1000),
					DateTimeUtil.concatDigits(weekOptions),
					timerStatus + ""));
    		
    		LogUtil.logVerbose(this, "timerIndex = " + timerIndex);
    	}
		else
		{
			// 查找第一个未被占用的定时器序号
			int addIndex = -1;
			// Tries slots 1 to 5 in order and takes the first one that is not in timerIndexList.
			// For example, [1,2,4] gives 3, and a list holding all of 1 to 5 leaves -1, which
			// shows the limit message.
			for(int i=1; i<6; i++)
			{
				boolean isExist = false;
				for (int j = 0; j < timerIndexList.size() && !isExist; j++)
				{
					LogUtil.logInfo(this, "tIndexList.get(j) = " + timerIndexList.get(j) + "; i = " + i);
					if(i == timerIndexList.get(j))
					{
						isExist = true;
					}
				}
				if (!isExist)
				{
					addIndex = i;
					break;
				}
			}
			if (addIndex != -1)
			{
				LogUtil.logInfo(this, "sensorID = " + sensorId);
				camera.sendIOCtrl(
		         Camera.DEFAULT_AV_CHANNEL,
		         1600,
		         AVIOCTRLDEFs.SMsgAVIoctrlSetTimingPlugREQ.parseContent(sensorId,
							addIndex,
							1,
							(lTime / 1000),
							DateTimeUtil.concatDigits(weekOptions),
							"1"));
				LogUtil.logInfo(this, "addIndex = " + addIndex);
			}
			else
			{
				showMessage(getString(R.string.error_timer_num_of_limit), 2000, false, false);			
				return;
			}
		}
		
	}
    
	/**
	 * The first four bytes of the reply are a little-endian int, where 0 means success. Only the
	 * success message is shown with closeFragment set to true.
	 */
	private void handleSetResponse(byte[] data)
	{
        LogUtil.logVerbose(this, "set response data : " + Arrays.toString(data));
        int ret;

        byte[] dataTemp = new byte[4];
        System.arraycopy(data, 0, dataTemp, 0, 4);

        ret = Packet.byteArrayToInt_Little(dataTemp);

        LogUtil.logInfo(this, "ret = " + ret);
        if (ret == 0)
        {
            // isSetting may already have been cleared by changeWeekRepeat, in which case an edited
            // timer reports the add-success text.
            if (isSetting)
            {
                showMessage(getString(R.string.title_update_timer_success), 2000, false, true);
            }
            else
            {
                showMessage(getString(R.string.title_add_timer_success), 2000, false, true);
            }
        }
        else
        {
            showMessage(getString(R.string.title_handle_timer_failed), 2000, false, false);
        }
	}
    
    /**
     * The condition holds when the picked date, combined with the time picker's current hour and
     * minute, lies past this same minute tomorrow. For example, at 10:30 on the 5th, the 6th at
     * 11:00 qualifies but the 6th at 10:00 does not; any later month or year qualifies.
     * changeWeekRepeat then refreshes the label, and if repeat days are set it pins the date back
     * to today.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
    	long currentTime = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
        int[] datePart = DateTimeUtil.getDateParts(currentTime);
        int currentYear = datePart[0];
        int currentMonth = datePart[1];
        int currentDayOfMonth = datePart[2];
        
        int[] timePart = DateTimeUtil.getHourMinuteParts(currentTime);
		int currentHour = timePart[0];
		int currentMinute = timePart[1];
        
        this.hour = this.timePicker.getCurrentHour();
        this.minute = this.timePicker.getCurrentMinute();

        LogUtil.logVerbose(this, "currentYear = " + currentYear + "; currentMonth = " + currentMonth + "; currentDayOfMonth = " + currentDayOfMonth + "; year = " + year + "; (monthOfYear + 1) = " + (monthOfYear + 1) + "; dayOfMonth = " + dayOfMonth);
        
        if ((year > currentYear) || (year == currentYear && (monthOfYear + 1) > currentMonth) || (year == currentYear && (monthOfYear + 1) == currentMonth && dayOfMonth > currentDayOfMonth + 1) || (year == currentYear && (monthOfYear + 1) == currentMonth && dayOfMonth == currentDayOfMonth + 1 && hour > currentHour) || (year == currentYear && (monthOfYear + 1) == currentMonth && dayOfMonth == currentDayOfMonth + 1 && hour == currentHour && minute > currentMinute))
        {
        	changeWeekRepeat(false);
        }
        
        // When adding a timer without repeat days, a date that makes the chosen moment earlier
        // than now shows an error and snaps both pickers back to the current date and time.
        if(!dateLocked && !this.isSetting)
        {
             Calendar c2 = Calendar.getInstance();
             this.hour = this.timePicker.getCurrentHour();
             this.minute = this.timePicker.getCurrentMinute();
             c2.set(year, monthOfYear, dayOfMonth, hour, minute);
             long selectTime = c2.getTimeInMillis();
             
            if(selectTime < currentTime)
            {
                showMessage(getString(R.string.error_time_invalid), 2000, false, false);
                this.datePicker.init(currentYear, currentMonth - 1, currentDayOfMonth, this);
                this.timePicker.setCurrentHour(currentHour);
                this.timePicker.setCurrentMinute(currentMinute);
            }
        }
    }

	/**
	 * Applies the same rule as onDateChanged, but the hour and minute here are the new picker
	 * values rather than the fields. A past time when adding resets only the time, not the date.
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hour, int minute)
	{
        this.year = this.datePicker.getYear();
        this.month = this.datePicker.getMonth();
        this.dayOfMonth = this.datePicker.getDayOfMonth();
		
		
    	long currentTime = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
        int[] datePart = DateTimeUtil.getDateParts(currentTime);
        int currentYear = datePart[0];
        int currentMonth = datePart[1];
        int currentDayOfMonth = datePart[2];
        
        int[] timePart = DateTimeUtil.getHourMinuteParts(currentTime);
		int currentHour = timePart[0];
		int currentMinute = timePart[1];

        
        if ((year > currentYear) || (year == currentYear && (month + 1) > currentMonth) || (year == currentYear && (month + 1) == currentMonth && dayOfMonth > currentDayOfMonth + 1) || (year == currentYear && (month + 1) == currentMonth && dayOfMonth == currentDayOfMonth + 1 && hour > currentHour) || (year == currentYear && (month + 1) == currentMonth && dayOfMonth == currentDayOfMonth + 1 && hour == currentHour && minute > currentMinute))
        {
        	changeWeekRepeat(false);
        }
        
        if(!dateLocked && !this.isSetting)
        {
             Calendar c2 = Calendar.getInstance();
             
             c2.set(year, month, dayOfMonth, hour, minute);
             long lTime = c2.getTimeInMillis();
            if(lTime < currentTime)
            {
                showMessage(getString(R.string.error_time_invalid), 2000, false, false);
                
                this.timePicker.setCurrentHour(currentHour);
                this.timePicker.setCurrentMinute(currentMinute);
            }
       }
    }

    /**
     * The frame, channel and session callbacks exist only to satisfy the listener interface and
     * ignore their input.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp)
    {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int type, byte[] header, boolean bIsIframe, int nOnlineNm)
    {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int framCount, int incompleteFrameCount)
    {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode)
    {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode)
    {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data)
    {
        LogUtil.logVerbose(this, "== receiveIOCtrlData ==");
        LogUtil.logError(this, "data : " + Arrays.toString(data));
        LogUtil.logVerbose(this, "== receiveIOCtrlData ==");
        
        // Only replies from the bound camera are forwarded. msg.what carries the IO control type,
        // and the bundle carries the channel and the raw payload.
        if (this.camera == camera)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putByteArray("data", data);
            
            Message msg = new Message();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            this.handler.sendMessage(msg);
        }
    }
    
    /** 进度消息 */
	com.ralbezo.ihomekit.ralbezo.LoadingDialog loadingDialog;
	private ArrayList<Integer> timerIndexList = new ArrayList<Integer>();
	
	/**
	 * Dismisses and clears any stored loading dialog first, then hands the text, the ms value and
	 * both flags to ShowMessageTask on the UI thread.
	 */
	public void showMessage(CharSequence message, int ms, boolean openLoading, boolean closeFragment)
	{
		if (this.loadingDialog != null)
        {
        	this.loadingDialog.dismiss();
        	this.loadingDialog = null;
        }
        
        this.runOnUiThread(new ShowMessageTask(this, message, ms, openLoading, closeFragment));
	}
	
	/**
	 * Dispatches replies by IO control type; only the set-timing-plug response is handled, and
	 * other types are dropped.
	 */
	private class IoCtrlHandler extends Handler
	{
		private TimerSettingActivity   context;
		
		public IoCtrlHandler(TimerSettingActivity   context)
		{
			this.context = context;
		}
		
	    @Override
	    public void handleMessage(Message msg)
	    {
            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("data");

            switch (msg.what)
            {
                case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETTIMINGPLUG_RESP:
                    context.handleSetResponse(data);
                    break;
            }
	    }
	}


	/**
	 * Unregisters before super.onDestroy so that the camera stops delivering replies to this
	 * finished activity.
	 */
	@Override
	protected void onDestroy() {
		if(camera != null)
		{
			camera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}
}
