package com.ralbezo.ihomekit;

import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * Switches "sync the phone's clock to the camera" (preference switch_Local_clock); switching it on
 * sends the phone's time to the camera at once.
 */
class LocalTimeSyncClickListener implements View.OnClickListener {
	final TimeZoneActivity activity;

	LocalTimeSyncClickListener(TimeZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The new value is the flip of the stored preference, not of the button state; any stored
		// value but "true" reads as off.
		activity.isLocalDateSync = !activity.sp.getString("switch_Local_clock", "false").equals("true");
		activity.sp.edit().putString("switch_Local_clock", String.valueOf(activity.isLocalDateSync)).commit();
		activity.btnSyncTime.setSelected(activity.isLocalDateSync);
		if (activity.isLocalDateSync && activity.mCamera != null) {
			activity.showProgress(activity.getText(R.string.msg_saving), 200000, true);
			// The time goes as whole seconds since the epoch: 90500 ms becomes 90.
			activity.mCamera.sendIOCtrl(0, 1115,
					AVIOCTRLDEFs.SMsgAVIoctrlSetDevUTCTimeReq.parseContent(0, System.currentTimeMillis() / 1000));
		}
	}
}
