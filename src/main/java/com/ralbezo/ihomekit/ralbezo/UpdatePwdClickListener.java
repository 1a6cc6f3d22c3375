/*
 * Opens UpdatePwdActivity for the uid and uuid given at construction, sent as the "uid" and "uuid"
 * extras.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Intent;
import android.view.View;

class UpdatePwdClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;
	
	/**
	 * Captured once, so the extras match the device this listener was created for.
	 */
	private final String uid, uuid;
	
	UpdatePwdClickListener(final NeoSettingActivity activity, final String uid, final String uuid) {
		this.activity = activity;
		this.uid = uid;
		this.uuid = uuid;
	}
	
	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(this.activity, UpdatePwdActivity.class);
		intent.putExtra("uid", this.uid);
		intent.putExtra("uuid", this.uuid);
		this.activity.startActivity(intent);
	}
}
