/*
 * Entry point that hands out a logger whose text ends up in the floating debug window. In debug
 * mode, getInstance builds one instance that binds DebugOverlayService. Its ConnectionListener
 * passes the bound service to pendingLog, which holds messages until that moment. Outside debug
 * mode, a second instance is built that never binds, and log and showOnUiThread skip their work.
 * When the service disconnects, the listener clears serviceInstance, so the next getInstance call
 * binds again.
 */
package com.ralbezo.ihomekit.util.debugoverlay;

import android.content.Context;
import android.content.Intent;

import com.ralbezo.ihomekit.HomeKitApplication;

public class DebugOverlay{
    private static DebugOverlay sharedInstance;
    static DebugOverlay serviceInstance;
	String pendingText;
    PendingLogQueue pendingLog;

    /**
     * Leaves pendingLog null, so this instance is only usable through methods that first check
     * debug mode.
     */
    @SuppressWarnings("unused")
	private DebugOverlay(Context context,boolean b) {
    }

    /**
     * Constructor for the service-based instance.
     */
    private DebugOverlay(Context context) {
      final Context con = context;
      Intent intent = new Intent(con, DebugOverlayService.class);
      ConnectionListener serviceConnection = new ConnectionListener(this);
      pendingLog = new PendingLogQueue();

      // BIND_AUTO_CREATE starts the service if it is not running. Binding completes
      // asynchronously, which is why pendingLog queues anything logged before onServiceConnected.
      boolean bindingSuccessful = con.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

      if (!bindingSuccessful) {
        throw new RuntimeException("Could not bind the Service " 
                                    + DebugOverlayService.class.getSimpleName() 
                                    + " -  Is Service declared in Android manifest and is Permission SYSTEM_ALERT_WINDOW granted?");
      }

    }
   
    /**
     * Gets a instance for this class.
     * 
     * Always require to set addPermission  uses-permission android:name="android.permission.SYSTEM_ALERT_WINDOW"
     */
    public static DebugOverlay getInstance() {
      DebugOverlay instance = null;
      
      // The mode is checked on every call, so each branch keeps its own cached instance.
      if (HomeKitApplication.getInstance().isDebugMode()) {
    	  if (serviceInstance == null) {
    		  serviceInstance = new DebugOverlay(HomeKitApplication.getInstance());
       }
      instance = serviceInstance;
    }
    else {
	   if (sharedInstance == null) {
		   sharedInstance = new DebugOverlay(HomeKitApplication.getInstance(), true);
	   }
	   instance = sharedInstance;
    }
    

      return instance;
    }
    
    /**
     * Appends the given text to the overlay when in debug mode.
     * 
     * @param text
     *            to be displayed
     */
    public DebugOverlay log(String text) {
      if (HomeKitApplication.getInstance().isDebugMode()) {
        pendingLog.log(text);
      }
      
      return this;
    }

    /**
     * Shows the text on UI thread by pop up a window
     */
    public DebugOverlay showOnUiThread(String text){
    	
    	if (HomeKitApplication.getInstance().isDebugMode()) {
    		// ShowTextRunnable reads this field when it runs, not when it is posted. If there is
    		// no main activity, the text is stored but nothing is shown.
    		this.pendingText = text;	
    		if (HomeKitApplication.getInstance().getMainActivity() != null) {
				HomeKitApplication.getInstance().getMainActivity().runOnUiThread(new ShowTextRunnable(this));
			}
    	}

    	return this;
    }
}
