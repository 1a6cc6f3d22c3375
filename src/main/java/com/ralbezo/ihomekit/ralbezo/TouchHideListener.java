/*
 * Hides the soft keyboard through the activity on every touch and returns false, so the touched
 * view still receives and handles the event.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {
	final NeoSettingActivity activity;
	
	TouchHideListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		this.activity.hideKeyboard();
		return false;
	}
}
