/*
 * Opens TimeZoneActivity for the current device and passes its uid and uuid as extras. Request
 * code 2 lets the returned result be told apart from other results this activity receives.
 */
package com.ralbezo.ihomekit;

import android.content.Intent;
import android.view.View;

import com.ralbezo.ihomekit.ralbezo.TimeZoneActivity;

class TimeZoneClickListener implements View.OnClickListener {
	final EditDeviceActivity activity;

	TimeZoneClickListener(EditDeviceActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, TimeZoneActivity.class);
		intent.putExtra("dev_uid", this.activity.deviceInfo.uid);
		intent.putExtra("dev_uuid", this.activity.deviceInfo.uuid);
		this.activity.startActivityForResult(intent, 2);
	}
}
