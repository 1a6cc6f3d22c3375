/*
 * Flips the per-device push state kept in the activity's flgBjts on click: 0 becomes 1, and any
 * other value becomes 0. Each branch updates the switch image, passes the new flag with the device
 * uid to PreferenceHelper, calls PushSyncManager.startSync and logs. The resulting flag is then
 * stored again through PrefsHelper, keyed by the uid.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.util.PrefsHelper;
import com.ralbezo.ihomekit.util.PushSyncManager;

class AlarmToggleClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;
	
	AlarmToggleClickListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// value stays -1 unless the enable branch runs, so it only decides the new flgBjts below.
		int value = -1;
		if (this.activity.flgBjts == 0) {
			// 打开推送
			this.activity.alarmButton.setBackgroundResource(R.drawable.setting_switch_on);
			PreferenceHelper.getInstance().setPushBoolean(this.activity.device.uid, true);
			PushSyncManager.getInstance().startSync();
			value = 1;
			LogUtil.logVerbose(this.activity, "Alarm on");	
		} else { // 关闭推送
			this.activity.alarmButton.setBackgroundResource(R.drawable.setting_switch_off);
			PreferenceHelper.getInstance().setPushBoolean(this.activity.device.uid, false);
			PushSyncManager.getInstance().startSync();
			LogUtil.logVerbose(this.activity, "Alarm off");
		}
		
		if(value == 1){
			this.activity.flgBjts = 1;
		}else{
			this.activity.flgBjts = 0;
		}
		
		// 记录打开状态
		PrefsHelper.setCommInt(this.activity, this.activity.device.uid, this.activity.flgBjts);
	}
}
