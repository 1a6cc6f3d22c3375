/*
 * Drives the two-tab recorded-show pager. Selecting page 0 or 1 retitles the screen and highlights
 * the matching tab in cyan, with the other tab in white. The edit button shows only on page 1,
 * where it gets a new edit-toggle listener. While scrolling outside edit mode, an offset of 0.2 or
 * more sends the pager to page 1 and refreshes the tabs.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;

class RecordedPageChangeListener implements ViewPager.OnPageChangeListener {
    final RecordedShowActivity activity;
    RecordedPageChangeListener(RecordedShowActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.logDebug(activity,positionOffset+" = arg1");
        if(positionOffset>=(double) 0.2&&!activity.editMode){
            activity.pager.setCurrentItem(1);
            activity.refreshTabs();
            // The please_choose_cloud_first toast appears only while the offset is between 0.3 and
            // 0.5, and each scroll callback inside that band makes a new toast, so one slow drag
            // can show several.
            if (positionOffset>=(double) 0.3&&positionOffset<=(double) 0.5) {
                Toast mToast = Toast.makeText(activity, activity.getResources().getText(R.string.please_choose_cloud_first), Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }

        }
    }
    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 or 1 changes nothing.
        switch (position) {
            case 0:
                activity.titleText.setText(R.string.cute_videos);
                activity.leftTab.setText(activity.getResources().getText(R.string.tabs_phone));
                activity.leftTab.setTextColor(Color.CYAN);
                activity.rightTab.setText(activity.getResources().getText(R.string.tabs_cloud));
                activity.rightTab.setTextColor(Color.WHITE);
                activity.editButton.setVisibility(View.INVISIBLE);
                break;
            case 1:
                activity.titleText.setText(R.string.cute_image);
                activity.leftTab.setText(activity.getResources().getText(R.string.tabs_phone));
                activity.leftTab.setTextColor(Color.WHITE);
                activity.rightTab.setText(activity.getResources().getText(R.string.tabs_cloud));
                activity.rightTab.setTextColor(Color.CYAN);
                activity.editButton.setVisibility(View.VISIBLE);
                activity.editButton.setEnabled(true);
                // Each selection of page 1 sets a new listener, which replaces the previous one.
                activity.editButton.setOnClickListener(new EditToggleClickListener(activity));
                break;

        }
    }
}
