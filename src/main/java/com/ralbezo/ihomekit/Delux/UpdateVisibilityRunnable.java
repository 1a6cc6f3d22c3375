/*
 * Updates the device list screen after a delete, through the activity's handler. With no devices
 * left, it hides the empty view and shows the add view. With one to three devices, it slides the
 * hint view in with the adsbottomin animation.
 */
package com.ralbezo.ihomekit.Delux;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;

class UpdateVisibilityRunnable implements Runnable{
	final DeviceListAdapter adapter;
	UpdateVisibilityRunnable(DeviceListAdapter adapter){
		this.adapter=adapter;
	}
	public void run(){
		if(MultiViewActivity.deviceList.size()==0 ){
			adapter.activity.emptyView.setVisibility(View.GONE);
	  		adapter.activity.addView.setVisibility(View.VISIBLE);
	  		
		}else if(MultiViewActivity.deviceList.size()<4 && adapter.activity.hintView.getVisibility()!=View.VISIBLE  ){
			Animation animation = AnimationUtils.loadAnimation(adapter.activity.context, R.anim.adsbottomin);		
			adapter.activity.hintView.startAnimation(animation);
			adapter.activity.hintView.setVisibility(View.VISIBLE);			
		}
	}
	
}
