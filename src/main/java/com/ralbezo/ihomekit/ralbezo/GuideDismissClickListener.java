/*
 * On click, hides the first guide overlay, makes the second one clickable and writes false under
 * key "a" in the private "guidesetting" preferences.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

class GuideDismissClickListener implements View.OnClickListener {
	final Activity activity;
	
	private final RelativeLayout firstGuide, secondGuide;
	
	GuideDismissClickListener(final Activity activity, 
			final RelativeLayout firstGuide, final RelativeLayout secondGuide) {
		this.activity = activity;
		this.firstGuide = firstGuide;
		this.secondGuide = secondGuide;
	}
	
	@Override
	public void onClick(final View v) {
		// commit writes synchronously, so the flag is stored before the overlay is hidden.
		this.activity.getSharedPreferences("guidesetting", 
				Context.MODE_PRIVATE).edit()
        .putBoolean("a", false).commit();
		this.firstGuide.setVisibility(View.GONE);
		this.secondGuide.setClickable( true );
	}
	
}
