/*
 * Opens SelectSoundActivity and passes the uid captured at construction as the "uid" extra.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Intent;
import android.view.View;

class SelectSoundClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;
	
	/**
	 * Fixed when the listener is built, so later changes in the activity do not change which uid
	 * is sent.
	 */
	private final String uid;
	
	SelectSoundClickListener(final NeoSettingActivity activity, final String uid) {
		this.activity = activity;
		this.uid = uid;
	}
	
	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(this.activity, SelectSoundActivity.class);
		intent.putExtra("uid", this.uid);
		this.activity.startActivity(intent);
	}
}
