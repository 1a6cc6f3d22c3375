/*
 * Media controller that closes its screen on Back: it hides itself and finishes the Activity it
 * was created with.
 */
package com.ralbezo.ihomekit.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.MediaController;

public class CustomMediaController extends MediaController{

	public CustomMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomMediaController(Context context) {
		super(context);
	}
	
	/**
	 * Returns true for every key event, so no key reaches MediaController's own key handling. Only
	 * Back does anything, and it acts on the down event.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				this.hide();
				((Activity) getContext()).finish();
			}
			
			break;
		}
		return true;
	}
	
	

}
