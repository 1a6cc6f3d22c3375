/*
 * Shows the recording menu for one camera, chosen by the uid and uuid in the launching extras.
 * onCreate looks up the matching MyCamera in SingleMainActivity.cameras and the matching
 * DeviceInfo in SingleMainActivity.records, builds the custom action bar and layout, and refills
 * the shared channelList. Taps on the channel or setting rows first pass isDeviceUnavailable,
 * which may show a reconnect, retry or password dialog. Only when that returns false, and a camera
 * was found, does the tap open SelectChannelActivity (request 3) or RecordSettingActivity (request
 * 12) with the device's details. The IOTC listener callbacks are empty.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordActivity extends Activity implements View.OnClickListener, IRegisterIOTCListener{
	/**
	 * Static, so every instance and any other class reading it see the same list; onCreate clears
	 * and refills it each time this screen is created.
	 */
	public static List<Map<String, String>> channelList = new ArrayList<Map<String,String>>();
	
	private ImageButton backButton = null;
	
	private LinearLayout channelLayout = null, settingLayout = null;

    private String deviceUid;
    
    private String deviceUuid;
    
    private String connStatus = "";
    
    private int cameraChannel = 0;
    
    MyCamera camera = null;
    DeviceInfo device = null;
    
    private boolean active = false;
    
    /**
     * Row listeners built with a reference to this activity; the rows themselves are wired to this
     * class's onClick, not to these.
     */
    private View.OnClickListener channelClickListener = new RecordFirstNoOpClickListener(this);
	private View.OnClickListener settingClickListener = new RecordSecondNoOpClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.logPackageName(this);
		
		Bundle bundle = this.getIntent().getExtras();
		
		deviceUid = bundle.getString("dev_uid");
        deviceUuid = bundle.getString("dev_uuid");
        
        connStatus = bundle.getString("conn_status");
        
        cameraChannel = bundle.getInt("camera_channel");
        
        // Both uid and uuid must match, ignoring case; if nothing matches, camera stays null and
        // the click handlers skip opening any screen.
        for(MyCamera mycam : SingleMainActivity.cameras){
            if(deviceUid.equalsIgnoreCase(mycam.getUID()) && deviceUuid.equalsIgnoreCase(mycam.getUUID()) ){
                camera = mycam;
                break;
            }
        }
		
		// Same lookup against the device records; device stays null on no match, which makes
		// isDeviceUnavailable return true.
		for(DeviceInfo dev : SingleMainActivity.records){
    		if(this.deviceUid.equalsIgnoreCase(dev.uid) && this.deviceUuid.equalsIgnoreCase(dev.uuid) ){
    			this.device = dev;
    			break;
    		}
    	}
		
		
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(2130903170);
		
		// The title view lives in the custom action bar view set just above, so setCustomView has
		// to run before this lookup.
		TextView actionBarTitle = (TextView)this.findViewById(2131493548);
		actionBarTitle.setText(this.getText(2131231016));
		
		this.setContentView(2130903168);
		
		this.backButton = (ImageButton)this.findViewById(2131493549);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setBackgroundResource(2130837752);
		this.backButton.setOnClickListener(this);
		
		this.channelLayout = (LinearLayout)this.findViewById(2131493519);
		this.settingLayout = (LinearLayout)this.findViewById(2131493522);
		
		
		this.channelLayout.setOnClickListener(this);
		this.settingLayout.setOnClickListener(this);
		
		this.channelList.clear();
		// Runs for i = 0..3, and the i == 0 pass adds an extra "All" entry first, giving five
		// entries: All, Channel 1, Channel 2, Channel 3, Channel 4, each with flg "0".
		for(int i=0; i<(3+1); i++){
			if(i==0){
				Map<String, String> temp = new HashMap<String, String>();
				temp.put("flg", "0");
				temp.put("name", "All");
				this.channelList.add(temp);
			}
			
			Map<String, String> temp = new HashMap<String, String>();
			temp.put("flg", "0");
			temp.put("name", "Channel "+(i+1) );
			this.channelList.add(temp);
		}
		
		IntentFilter filter = new IntentFilter();
    	filter.addAction(NeoAddDeviceActivity.class.getName());
	}	//protected void onCreate(Bundle savedInstanceState) {
	
	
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
    	return super.onKeyDown(keyCode, event);
    }

	

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
		
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		
	}
	
	
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {

	}


	@Override
	public void onClick(View view) {
	       // Built for every click, including the back button, but filled only by the two row
	       // cases.
	       Bundle bundle = new Bundle();
	       Intent intent = new Intent();
	       
	       switch(view.getId()) {
	       case 2131493549: {	// back button
	    	   // The custom enter/exit animation pair is applied right after finish so it replaces
	    	   // the default close transition.
	    	   finish();
	    	   this.overridePendingTransition(2130968582, 2130968583);
	    	   
	    	   break;
	       }
	       
	       case 2131493519: {	// channel layout
	    	   // The availability check runs before the camera check, so a prompt can appear even
	    	   // when no camera object was matched.
	    	   if( !this.isDeviceUnavailable(RecordActivity.this) ){
		    	   if( this.camera != null ){
		    		   	bundle.putLong("db_id", this.device.dbId);
		   				bundle.putString("dev_uuid", this.device.uuid);
		   				bundle.putString("dev_uid", this.device.uid);
		   				bundle.putString("view_acc", this.device.viewAccount);
		   		        bundle.putString("view_pwd", this.device.viewPassword);
		   		        bundle.putString("dev_nickname", this.device.nickName);
		   		        
		   		     	// type 1 travels with the channel request; the setting branch below sends
		   		     	// conn_status instead of type.
		   		     	bundle.putInt("camera_channel", this.device.channel);
		   		     	
		   		     	bundle.putInt("type", 1);
		   		        
		   		     	intent.putExtras(bundle);
		   		     	intent.setClass(this, SelectChannelActivity.class);
		   		     	// Request code 3 identifies the channel picker's result; the setting
		   		     	// screen below uses 12.
		   		     	startActivityForResult(intent, 3);
		    	   }
	    	   }
	    	   
	    	   break;
	       }
	       
	       case 2131493522: {	// setting layout
	    	   if( !this.isDeviceUnavailable(RecordActivity.this) ){
		    	   if( this.camera != null ){
		    	       	bundle.putString("dev_uid", this.device.uid);
		    	       	bundle.putString("dev_uuid", this.device.uuid);
		    	       	bundle.putString("dev_nickname", this.device.nickName);
		    	       	bundle.putString("conn_status", this.device.status);
		    	       	bundle.putString("view_acc", this.device.viewAccount);
		    	        bundle.putString("view_pwd", this.device.viewPassword);
		    	        
		    	        bundle.putInt("camera_channel", this.device.channel);
		    	       	
		    	       	intent.putExtras(bundle);
		    	       	intent.setClass(this, RecordSettingActivity.class);
		    	       	startActivityForResult(intent, 12);
		    	   }
	    	   }
	    	   
	    	   break;
	       }
	       
	       
	       } 
		
	}
	
	// Returns true (after showing a prompt where needed) when the device cannot be opened now.
	private boolean isDeviceUnavailable(Context context){
		boolean result = true;
		
		if( this.device != null ){
			// The device counts as reachable only when it is online and its status matches none of
			// the four listed status strings; otherwise the retry dialog below is shown.
			if( this.device.online && 
				(!this.device.status.equalsIgnoreCase( this.getText(2131231159).toString() ) ) &&
				(!this.device.status.equalsIgnoreCase( this.getText(2131231161).toString() ) ) &&
				(!this.device.status.equalsIgnoreCase( this.getText(2131231163).toString() ) ) &&
				(!this.device.status.equalsIgnoreCase( this.getText(2131231165).toString() ) )	){
				
				// One reachable status asks to reconnect, another asks for the password; both
				// still return true, so the caller waits for the dialog's listener instead of
				// opening a screen.
				if( this.device.status.equalsIgnoreCase( this.getText(2131231162).toString() ) ){
					ConfirmDialog dialog = new ConfirmDialog(context, getString(2131231209), getString(2131230997), this.getText(2131230996).toString());
					dialog.setCanceledOnTouchOutside(false);
					dialog.setListener(new RecordCameraReconnectListener(RecordActivity.this) );
					dialog.show();
				}else if( this.device.status.equalsIgnoreCase( this.getText(2131231164).toString() ) ){
					InputDialog dialog = new InputDialog(context, getString(2131231191), "password", getString(2131230997), this.getText(2131230996).toString(), true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCallback( new RecordPasswordListener(this, context) );
					dialog.show();
				}else{
					// Any other status of a reachable device is the only path that returns false.
					result = false;
				}
			}else{
				ConfirmDialog dialog = new ConfirmDialog(context, getString(2131231023), getString(2131230997), this.getText(2131230996).toString());
				dialog.setCanceledOnTouchOutside(false);
				dialog.setListener(new RecordCameraRetryListener(RecordActivity.this) );
				dialog.show();
			}
		}
		
		return result;
	}
}
