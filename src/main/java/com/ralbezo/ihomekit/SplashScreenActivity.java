/*
 * Full-screen launch screen that hides the action bar, passes the app's version name to the Splash
 * view and schedules SplashDelayRunnable. The first instance in a process shows the splash and
 * waits 2000 ms; later instances hide it and wait 500 ms.
 */
package com.ralbezo.ihomekit;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.ralbezo.ihomekit.util.LogUtil;

public class SplashScreenActivity extends Activity {
	/**
	 * Static, so it outlives this activity and stays false for every later launch in the same
	 * process.
	 */
	private static boolean firstLaunch = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		//Full Screen
		super.onCreate(savedInstanceState);			
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.hide();
		
		setContentView(R.layout.activity_splash_screen);
		
		LogUtil.logPackageName(this);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		// Stays empty if the package manager cannot find this package.
		String version ="";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			/*ignore*/
		}
		
		Splash splash = (Splash)findViewById(R.id.splash);
		if(null != splash){
			splash.setVersion(version);
			
			if(!firstLaunch){
				splash.setVisibility(View.INVISIBLE);
			}
		}
		//Delay for some ms minimum
		final Handler handler = new Handler();
		final Runnable runnable = new SplashDelayRunnable(this);
        handler.postDelayed(runnable, firstLaunch ? 2000 : 500);
		
		// Cleared only after the delay and visibility are chosen, so the first run still sees
		// true.
		firstLaunch = false;
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	}
	
	@Override
	protected void onStop() {
	   super.onStop();
	}
}
