/*
 * Application subclass that publishes itself through a static getInstance, gives PushSyncManager
 * the application at startup, and loads a debug flag stored under "NEO_DEBUG" (default false). It
 * also holds the SingleMainActivity reference set through setMainActivity, which is null until
 * that call.
 */
package com.ralbezo.ihomekit;

import android.app.Application;

import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.util.PushSyncManager;

public class HomeKitApplication extends Application {
	private static HomeKitApplication instance;
	@SuppressWarnings("unused")
	private static final String TAG = HomeKitApplication.class.getSimpleName();
	
	public static String visitorFoundAction = "com.ralbezo.idoorbell.ACTION_DID_RECEIVE_VISITOR_FOUND_MSG";
	public static String motionDetectedAction = "com.ralbezo.idoorbell.ACTION_DID_RECEIVE_MOTION_DETECTED_MSG";
	private SingleMainActivity mainActivity = null;
	
	private boolean debugMode = false;
	
	 @Override
	  public void onCreate() 
	  {

		  super.onCreate();
		  // Must come before the next line, which reads the instance back through getInstance;
		  // before this assignment getInstance returns null.
		  instance = this;
		 
	    PushSyncManager.getInstance().setContext(HomeKitApplication.getInstance());
	    debugMode =  PreferenceHelper.getInstance().getBoolean2("NEO_DEBUG", false);
	  }

	 
	  
	  @Override
	  public void onTerminate() 
	  {
	    super.onTerminate();
	  }
	  
	 
		public static HomeKitApplication getInstance()
		{
			return instance;
		}

		public SingleMainActivity getMainActivity() {
			return mainActivity;
		}

		public void setMainActivity(SingleMainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}

		public boolean isDebugMode() {
			return debugMode;
		}


		public void setDebugMode(boolean debugMode) {
			this.debugMode = debugMode;
		}
	


}
