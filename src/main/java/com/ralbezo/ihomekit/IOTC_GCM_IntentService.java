/*
 * Handles push intents from Google's messaging service under a partial wake lock. Callers use
 * startWithWakeLock, which acquires the shared wake lock, records the caller's context and starts
 * this service with the intent. onHandleIntent then runs on the worker thread and releases one
 * hold in its finally block. Registration intents store the token in DatabaseHelper.registrationId
 * and pass it to PushSyncManager. Message intents become a status-bar notification that opens
 * SingleMainActivity with the device uid and URL, using a sound chosen from the push extras.
 */
package com.ralbezo.ihomekit;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.PushSyncManager;

/**
 * 监听谷歌消息类
 * 
 */
public class IOTC_GCM_IntentService extends IntentService{
  
	/**
	 * One wake lock shared by every start; it is created lazily, released once per handled
	 * intent and cleared once it is no longer held.
	 */
	private static PowerManager.WakeLock wakeLock;  
    private static int wakeLockTimeout = 100000;  
    public static Context context;  
  
    public static boolean serviceRunning = false;  
    
    /**
     * The class object is the monitor that guards creating, acquiring, releasing and clearing
     * wakeLock.
     */
    private static final Object lock = IOTC_GCM_IntentService.class;  
    
    public IOTC_GCM_IntentService() {  
        super("MuazzamService");   
    } 
    
    /**
     * The intent's class name is overwritten, so whatever component it was addressed to, it is
     * delivered to this service.
     */
    static void startWithWakeLock(Context context, Intent intent) {  
        synchronized (lock) {  
            if (wakeLock == null) {  
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);  
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");  
            }  
            // Acquired under the same lock that the finally block uses to release and clear it.
            wakeLock.acquire();  
        }  
          
        // Start the service  
        intent.setClassName(context, IOTC_GCM_IntentService.class.getName());  
        // Stores the caller's context, not the service's own, in the static field.
        IOTC_GCM_IntentService.context = context;  
        context.startService(intent);  
    }

    @Override  
    public final void onHandleIntent(Intent intent) { 
    	try {
			String action = intent.getAction();  
			// Intents with any other action do nothing apart from the wake-lock release below.
			if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {  
				handleRegistration(intent);  
			} else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {  
				LogUtil.logError("收到来自谷歌的消息推送");
				handleMessage(intent);  
			} 
    	}
		finally {  
			// Every handled intent releases once; the lock is dropped only when no start still
			// holds it.
			synchronized (lock) {  
				if (wakeLock != null && wakeLock.isHeld()) {  
					wakeLock.release();  
				}  
				if (wakeLock != null && !wakeLock.isHeld()) {  
					wakeLock = null;  
				}  
			}  
		}  	
    } 
    
    private void handleRegistration(Intent intent) {  
        // registration_id and error are checked independently, so an intent carrying both records
        // the token and also logs the error.
        String registration = intent.getStringExtra("registration_id");   
        String error = intent.getStringExtra("error");  
        intent.getStringExtra("unregistered");  
      
        // The token is kept in a static field of DatabaseHelper and also handed to
        // PushSyncManager, which HomeKitApplication.onCreate gave a context at startup.
        if (registration != null) {  
           LogUtil.logError("谷歌消息推送token"+registration);
			DatabaseHelper.registrationId = registration;
			 PushSyncManager.getInstance().registerWithToken(registration);
			   
        } 
        if (error != null) {  		
            // we were not able to retrieve the token
			if ("SERVICE_NOT_AVAILABLE".equals(error)) { 
				Log.i("GCM","SERVICE_NOT_AVAILABLE");
			} else {
				Log.i("GCM","Received error: " + error);
			}
        }  
    } 
    

    /**
	 * Method called on Receiving Push Notification
	 * 
	 * @param intent
	 */
	private void handleMessage(final Intent intent) {
	         // Any extra may be absent; nulls are passed on as they are, and showNotification
	         // copes with a null sound or event type.
	         String uid = intent.getStringExtra("uid");
	         String alert = intent.getStringExtra("alert");
	         String url = intent.getStringExtra("url");
	         String sound = intent.getStringExtra("sound");
	         String eventType = intent.getStringExtra("event_type");
	         LogUtil.logError("notification content, uid:"+uid+", alert:"+alert+",url:"+url+",sound:"+sound);
	         SharedPreferences settings = this.getSharedPreferences("Preference",Context.MODE_PRIVATE);
		     settings.getString(uid, "");
		   
		     this.showNotification(uid,alert, url, sound,eventType);
		
	}
	
	 /**
	    *  Show Notification on Status bar
	    */
		private void showNotification(final String uid,
	   			final String alert,
	   			final String url,
	   			final String sound,
	   			final String eventType) 
	   	{

	   		try {
	   			// 声音
	   			
	   			Uri uri = null;
	   			if (eventType != null) {
	   				if (eventType.equals("1") || eventType.equals("4") || eventType.equals("5")) {
	   					
	   				} else {
		   				if (sound == null)
					   	{
						   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.neoalarmsound);
					   	}
					   	else
					   	{
						   if(sound.equals("angel.mp3"))
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.angel);
						   }
						   else if(sound.equals("city.mp3"))
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.city);
						   }
						   else if(sound.equals("doorbell.mp3"))
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.doorbell);
						   }
						   else if(sound.equals("happy.mp3"))
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.happy);
						   }
						   else if(sound.equals("hardman.mp3"))
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.hardman);
						   }
						   else if(sound.equals("midnight.mp3"))
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.midnight);
						   }
						   else if(sound.equals("neoalarmsound.mp3"))
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.neoalarmsound);
						   }
						   else if(sound.equals("relax.mp3"))
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.relax);
						   }
						   else if(sound.equals("subway.mp3"))
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.subway);
						   }
						   else if(sound.equals("telring.mp3"))
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.telring);
						   }
						   else if(sound.equals("whitelight.mp3"))
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.whitelight);
						   }
						   else
						   {
							   uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.neoalarmsound);
						   }
					   	}
	   				}
	   			}
	   			
	   			// SINGLE_TOP lets a SingleMainActivity that is already on top receive these extras
	   			// through onNewIntent instead of stacking a new instance.
	   			Intent notificationIntent = new Intent(this, SingleMainActivity.class);
	   			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	   			notificationIntent.putExtra("dev_uid", uid);
	   			notificationIntent.putExtra("url", url);
	   			
	   			LogUtil.logError("收到来自谷歌的消息推送: "+alert);
		   		// Request code 0, so every notification shares one PendingIntent that opens the
		   		// main activity with the latest push's extras.
		   		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		   		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		   		
	   			Notification n = null;
	   			Notification.Builder bl = new Notification.Builder(this);
	   			bl.setContentIntent(contentIntent)
        		  .setSmallIcon(R.drawable.ic_notification_many)//通知图标
        		  .setTicker(alert)//数据
        		  .setAutoCancel(true)
        		  .setSound(uri)//声音提示
        		  .setContentTitle(getText(R.string.app_name))
        		  .setContentText(alert);
	            // Auto-cancel is set on the builder and again on the flags, so tapping the
	            // notification removes it.
	            n = bl.getNotification();
	            n.flags |= Notification.FLAG_AUTO_CANCEL;
		        // The fixed id 1 makes each new push replace the previous notification instead of
		        // adding another.
		        nm.notify(1, n);
	   	
	   		 
	   		} catch (Exception e) {
	   			// Any failure while building or posting is printed and swallowed, so a bad push
	   			// loses its notification but onHandleIntent still returns normally.
	   			e.printStackTrace();
	   		}
	   	}

}
