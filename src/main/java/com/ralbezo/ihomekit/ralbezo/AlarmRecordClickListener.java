/*
 * Toggles the activity's soundIndex between 0 and 1 on click and switches the button image to
 * match. A cancelable progress dialog is shown first, and when a camera is attached the new value
 * is sent as ioctrl 1546.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;
import com.tutk.IOTC.AVIOCTRLDEFs;

class AlarmRecordClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;
	
	AlarmRecordClickListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		this.activity.showProgress(this.activity.getText(R.string.long_operation_waiting),
				200000, true);
		
		if (this.activity.soundIndex == 0) {
			this.activity.soundIndex = 1;
			this.activity.soundButton.setBackgroundResource(R.drawable.setting_switch_on);
		} else {
			this.activity.soundIndex = 0;
			this.activity.soundButton.setBackgroundResource(R.drawable.setting_switch_off);
		}
		
		// With no camera, only the local flag and the button image change and nothing is sent.
		if (this.activity.camera != null) {
			this.activity.camera.sendIOCtrl(0,
					1546,
					AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmRecordReq.parseContent(this.activity.soundIndex));
		}
	}
}
