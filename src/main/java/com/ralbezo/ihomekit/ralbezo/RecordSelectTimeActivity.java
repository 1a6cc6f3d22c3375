/*
 * Lets the user pick a start and an end time for recording on one camera, chosen by the uid and
 * uuid in the launching extras. onCreate reads the type, start and end extras, finds the matching
 * MyCamera and DeviceInfo in SingleMainActivity's lists, shows the given start and end strings,
 * and prepares two calendars with seconds zeroed. Tapping a time row opens a TimePickerDialog
 * whose result goes to RecordStartTimePickerListener or RecordEndTimePickerListener, both built
 * with this activity. The action bar back button sends the device details and the current time
 * texts back to the caller with the type as result code. The hardware back key closes without
 * setting that result.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecordSelectTimeActivity extends Activity implements View.OnClickListener{
	/**
	 * Public static, so the values are shared across all instances and stay set after the activity
	 * closes.
	 */
	public static int startHour = 0;
	public static int startMinute = 0;
	public static int startSecond = 0;
	
	private ImageButton backButton = null;
	private LinearLayout startTimeLayout = null, endTimeLayout = null;
	
	TextView startTimeText = null, endTimeText = null;
	
	final int hourPickerCode = 291;
	final int minutePickerCode = 238;
	final int secondPickerCode = 206;
	final int dayPickerCode = 62;
	final int monthPickerCode = 63;
	final int yearPickerCode = 65;
	final int weekPickerCode = 66;
	
	private String deviceUid;
    
    private String deviceUuid;
    
    private String connStatus = "";
    
    private int cameraChannel = 0;
    
    private MyCamera camera = null;
    private DeviceInfo device = null;
    
    /**
     * Read from the "type" extra and later used as the result code, so the caller can tell which
     * selection this result answers.
     */
    private int selectType = 0;
    private String startTime = "", endTime = "";
    
    Calendar startCalendar = null, endCalendar = null;
	
    
    /**
     * 24-hour pattern, e.g. 2:05 PM formats as "14:05".
     */
    final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    
    
    /**
     * Field initialisers run at construction, so the listeners hold this activity before onCreate
     * has run.
     */
    final TimePickerDialog.OnTimeSetListener startTimeListener = new RecordStartTimePickerListener(RecordSelectTimeActivity.this);
    
    final TimePickerDialog.OnTimeSetListener endTimeListener = new RecordEndTimePickerListener(RecordSelectTimeActivity.this);

    
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.logPackageName(this);
		
		Bundle bundle = this.getIntent().getExtras();
		
		deviceUid = bundle.getString("dev_uid");
        deviceUuid = bundle.getString("dev_uuid");
        
        connStatus = bundle.getString("conn_status");
        
        cameraChannel = bundle.getInt("camera_channel");
        
        selectType = bundle.getInt("type");
        
        startTime = bundle.getString("start");
        endTime = bundle.getString("end");
        
        // Both uid and uuid must match, ignoring case; camera stays null on no match, which
        // disables the start-time picker.
        for(MyCamera mycam : SingleMainActivity.cameras){
            if(deviceUid.equalsIgnoreCase(mycam.getUID()) && deviceUuid.equalsIgnoreCase(mycam.getUUID()) ){
                camera = mycam;
                break;
            }
        }
        
        for(DeviceInfo dev : SingleMainActivity.records){
    		if(this.deviceUid.equalsIgnoreCase(dev.uid) && this.deviceUuid.equalsIgnoreCase(dev.uuid) ){
    			this.device = dev;
    			break;
    		}
    	}
		
		
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(2130903170);
		
		TextView actionBarTitle = (TextView)this.findViewById(2131493548);
		actionBarTitle.setText(this.getText(2131231343));
		
		this.setContentView(2130903165);
		
		this.backButton = (ImageButton)this.findViewById(2131493549);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setBackgroundResource(2130837752);
		this.backButton.setOnClickListener(this);
		
		this.startTimeText = (TextView)this.findViewById(2131493480);
		this.endTimeText = (TextView)this.findViewById(2131493484);
		
		this.startTimeLayout = (LinearLayout)this.findViewById(2131493478);
		this.endTimeLayout = (LinearLayout)this.findViewById(2131493482);
		
		this.startTimeLayout.setOnClickListener(this);
		this.endTimeLayout.setOnClickListener(this);
		
		// The rows start with the strings passed in the extras, not with values built from the
		// calendars.
		this.startTimeText.setText(this.startTime);
		this.endTimeText.setText(this.endTime);
		
		IntentFilter filter = new IntentFilter();
    	filter.addAction(RecordSelectTimeActivity.class.getName());
    	
    	this.startCalendar = Calendar.getInstance();
    	// Only seconds are cleared; e.g. a clock time of 10:30:47 becomes 10:30:00, while
    	// milliseconds keep their current value.
    	this.startCalendar.set(Calendar.SECOND, 0);
    	
    	this.endCalendar = Calendar.getInstance();
    	this.endCalendar.set(Calendar.SECOND, 0);
    	
    	this.initTimeViews();
	}	//protected void onCreate(Bundle savedInstanceState) {
	
	
	private void initTimeViews(){
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	//protected void onDestroy
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}	//protected void onStart

	@Override
	protected void onStop() {
		super.onStop();
	}	//protected void onStop
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		// Closes without calling setResult, so the selected times are not returned;
    		// super.onKeyDown still runs afterwards.
    		this.closeActivity();
    		break;
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
	
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}	//protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	
	

	@Override
	public void onClick(View view) {
	       Bundle bundle = new Bundle();
	       Intent intent = new Intent();
	       
	       switch(view.getId()) {
	       case 2131493478:{	// start time layout
	    	   if( this.camera != null ){
	    		   Calendar calendar = Calendar.getInstance();
	    		   // The dialog opens at the current hour and minute, and the false argument shows
	    		   // it in 12-hour mode.
	    		   TimePickerDialog timePicker = new TimePickerDialog(this, this.startTimeListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
	    		   timePicker.show();
	    	   }
	    	   
	    	   break;
	       }
	       
	       // Unlike the start row, this one opens the picker whether or not a camera was matched.
	       case 2131493482:{	// end time layout
	    	   Calendar calendar = Calendar.getInstance();
	    	   TimePickerDialog timePicker = new TimePickerDialog(this, this.endTimeListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
	    	   timePicker.show();
	    	   
			   break;
	       }
	       
	       case 2131493549: {	// back button: return the selected times to the caller
	    	   bundle.putString("dev_uid", this.device.uid);
   	    	   bundle.putString("dev_uuid", this.device.uuid);
   	    	   bundle.putString("dev_nickname", this.device.nickName);
   	    	   bundle.putString("conn_status", this.device.status);
   	    	   bundle.putString("view_acc", this.device.viewAccount);
   	    	   bundle.putString("view_pwd", this.device.viewPassword);
   	    	   
   	    	   // The returned times are whatever the two text views show at this moment, i.e. the
   	    	   // initial extras unless a picker listener changed them.
   	    	   bundle.putString("start", this.startTimeText.getText().toString());
   	    	   bundle.putString("end", this.endTimeText.getText().toString());
   	    	   
   	    	   intent.putExtras(bundle);
	       	   intent.setClass(this, RecordSettingActivity.class);
	    	   // setResult must come before closeActivity, because finish delivers the result set
	    	   // at that point to the caller.
	    	   this.setResult(this.selectType, intent);
	    	   
	    	   this.closeActivity();
	    	   break;
	       }
	       
	       
	       } 
		
	}

	/**
	 * Shared by the back button and the hardware back key so both use the same exit animation
	 * pair.
	 */
	private void closeActivity(){
		finish();
		this.overridePendingTransition(2130968582, 2130968583);
	}
}
