/*
 * Opens TimeZoneActivity for one device, passing the uid and uuid captured at construction as the
 * "dev_uid" and "dev_uuid" extras.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Intent;
import android.view.View;

class TimeZoneClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;
	
	/**
	 * Both ids are fixed when the listener is built.
	 */
	private final String devUid, devUuid;
	
	TimeZoneClickListener(final NeoSettingActivity activity, final String devUid, 
			   				final String devUuid) {
		this.activity = activity;
		this.devUid = devUid;
		this.devUuid = devUuid;
	}
	
	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(this.activity, TimeZoneActivity.class);
		intent.putExtra("dev_uid", this.devUid);
		intent.putExtra("dev_uuid", this.devUuid);
		this.activity.startActivity(intent);
	}
}
