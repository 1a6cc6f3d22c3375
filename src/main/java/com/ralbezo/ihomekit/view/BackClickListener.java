/*
 * Click handler that closes the current screen by finishing the Activity held by its
 * LoadingDialog, so that context must be an Activity.
 */
package com.ralbezo.ihomekit.view;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener{  
	final LoadingDialog helper;
	
	BackClickListener(LoadingDialog helper) {
		this.helper = helper;
	}
	
	public void onClick(View v) {
		((Activity)helper.context).finish();	 //end activity
	}

}
