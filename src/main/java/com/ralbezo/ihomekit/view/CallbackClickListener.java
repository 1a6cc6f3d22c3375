/*
 * Click handler that passes a click to the LoadingDialog's save listener and does nothing when no
 * listener was found.
 */
package com.ralbezo.ihomekit.view;

import android.view.View;

class CallbackClickListener implements View.OnClickListener{  
	final LoadingDialog helper;
	
	CallbackClickListener(LoadingDialog helper) {
		this.helper = helper;
	}
	
	public void onClick(View v) {
		if(helper.listener != null){
			helper.listener.onSave();
		}
	}
}
