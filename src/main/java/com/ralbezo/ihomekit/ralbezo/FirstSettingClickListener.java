package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

/**
 * Hands a click on the first setting row to the screen's own click handling.
 */
class FirstSettingClickListener implements View.OnClickListener {
	final SelectSettingTimeActivity activity;

	FirstSettingClickListener(SelectSettingTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The same onClick serves SecondSettingClickListener; only the view passed differs.
		activity.onClick(v);
	}
}
