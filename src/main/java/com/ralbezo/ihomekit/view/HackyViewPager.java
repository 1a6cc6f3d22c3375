/*
 * ViewPager whose touch interception catches any IllegalArgumentException thrown by the parent
 * class.
 */
package com.ralbezo.ihomekit.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager{

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result =  false;
		// When the parent throws, the stack trace is printed and false is returned, so the gesture
		// is not intercepted and the app does not crash.
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}

}
