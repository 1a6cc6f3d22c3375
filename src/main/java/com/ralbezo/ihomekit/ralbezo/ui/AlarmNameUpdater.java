/*
 * Sets the name label of the current alarm page to the entry of the shared alarm name list at the
 * activity's alarmPagerIndex. It first tries the view that the alarm pager adapter reports as
 * current. If that lookup throws a NullPointerException, it falls back to the first matching label
 * found inside the pager itself.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;

class AlarmNameUpdater implements Runnable {
    final AdvancedRemoteControlHandler owner;

    AlarmNameUpdater(AdvancedRemoteControlHandler advancedRemoteControlHandler) {
        this.owner = advancedRemoteControlHandler;
    }

    @Override
    public void run() {
        LogUtil.logDebug(owner.activity,"alarmNameList.get(alarmPagerIndex) = "+ AdvancedRemoteControlActivity.alarmNameList.get(owner.activity.alarmPagerIndex));
        try {
            ((TextView)owner.activity.alarmPagerAdapter.getCurrentView().findViewById(R.id.control_bin_name)).setText(AdvancedRemoteControlActivity.alarmNameList.get(owner.activity.alarmPagerIndex));
        }catch (NullPointerException e){
            ((TextView)owner.activity.alarmPager.findViewById(R.id.control_bin_name)).setText(AdvancedRemoteControlActivity.alarmNameList.get(owner.activity.alarmPagerIndex));
            e.printStackTrace();
        }
    }
}
