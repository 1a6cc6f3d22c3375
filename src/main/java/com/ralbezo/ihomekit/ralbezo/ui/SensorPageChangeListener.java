/*
 * Fills in the selected socket page when the sensor pager changes page. For each name in that
 * page's group, it sets the label, wires the button to the activity and picks the on or off
 * background from the sensor at position*4+i. Each page therefore covers four consecutive sensors;
 * page 1, slot 2 reads sensor 6. Slots 2 and 3 are hidden on page 2 and shown and enabled on every
 * other page. Finally the page view is handed back to the adapter.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralbezo.ihomekit.R;

class SensorPageChangeListener implements ViewPager.OnPageChangeListener {
    final AdvancedRemoteControlActivity activity;

    SensorPageChangeListener(AdvancedRemoteControlActivity activity) {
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
        activity.sensorPageIndex =position;
        // The group's size bounds the loop, so on a page with fewer names the loop leaves the
        // remaining slots untouched.
        for (int i = 0; i < activity.socketGroups.get(position).size(); i++) {
            activity.sensorTexts[position][i].setText(activity.socketGroups.get(position).get(i));
            activity.sensorButtons[position][i].setOnClickListener(activity);
            // A sensitivity of 1 shows the on background, and any other value shows the off
            // background.
            if(activity.sensorList.get(position*4+i).getSensitivity()==1){
                activity.sensorButtons[position][i].setBackgroundResource(R.drawable.onbutton);
            }else{
                activity.sensorButtons[position][i].setBackgroundResource(R.drawable.offbutton);
            }

        }
        // the third page holds only two sockets
        if(position==2){
            for (int i = 2; i < 4; i++) {
                activity.sensorTexts[position][i].setVisibility(View.GONE);
                activity.sensorButtons[position][i].setVisibility(View.GONE);
            }

        }else{
            for (int i = 2; i < 4; i++) {
                activity.sensorTexts[position][i].setVisibility(View.VISIBLE);
                activity.sensorTexts[position][i].setEnabled(true);
                activity.sensorButtons[position][i].setVisibility(View.VISIBLE);
                activity.sensorButtons[position][i].setEnabled(true);
            }

        }
        activity.sensorPagerAdapter.replaceView(activity.sensorViews.get(position),
                position);
    }
}
