/*
 * Forwards any click to SensorMatchActivity.exitMatch; the clicked view itself is ignored.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.view.View;

class SensorMatchClickListener implements View.OnClickListener {

	final SensorMatchActivity activity;

	SensorMatchClickListener(SensorMatchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.exitMatch();
	}

}
