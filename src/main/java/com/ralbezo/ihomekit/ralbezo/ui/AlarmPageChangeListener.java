/*
 * Tracks alarm page changes on the remote-control screen. Each selection stores the page index in
 * the activity and, when names exist, wires both the on and off buttons of that page to the
 * activity.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.support.v4.view.ViewPager;

import com.ralbezo.ihomekit.ralbezo.ContentsDeviceActivity;
import com.ralbezo.ihomekit.util.LogUtil;

class AlarmPageChangeListener implements ViewPager.OnPageChangeListener {

    final AdvancedRemoteControlActivity activity;
    AlarmPageChangeListener(AdvancedRemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.alarmPagerIndex=position;
        LogUtil.logDebug(activity,"alarmNameList.get(arg0)"+ AdvancedRemoteControlActivity.alarmNameList.get(position));
        if (AdvancedRemoteControlActivity.alarmNameList.size()>0) {
            // Sets the label text only on the first selection after the global first-start flag
            // was raised, then clears the flag so later selections leave the labels alone.
            if (ContentsDeviceActivity.isFirstStartRemoteControl) {
                activity.alarmTexts[position].setText(AdvancedRemoteControlActivity.alarmNameList.get(position));
                ContentsDeviceActivity.isFirstStartRemoteControl=false;
            }
            // setOnClickListener replaces any earlier listener, so selecting the same page again
            // does not stack handlers on buttons 0 and 1.
            activity.alarmButtons[position][0].setOnClickListener(activity);
            activity.alarmButtons[position][1].setOnClickListener(activity);
        }
    }
}
