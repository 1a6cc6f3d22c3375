package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

/**
 * Hands a click on the second setting row to the screen's own click handling.
 */
class SecondSettingClickListener implements View.OnClickListener {
	final SelectSettingTimeActivity activity;

	SecondSettingClickListener(SelectSettingTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same onClick as FirstSettingClickListener; only the view passed differs.
		activity.onClick(v);
	}
}
