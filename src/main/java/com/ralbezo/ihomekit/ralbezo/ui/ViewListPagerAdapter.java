/*
 * Pager adapter over a list of prebuilt views for the recorded-show screen. Each page is the view
 * at its index, added to the pager when the page is instantiated and removed when it is destroyed.
 * The view itself serves as the page key, so isViewFromObject compares by identity, and no state
 * is saved or restored.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class ViewListPagerAdapter extends PagerAdapter {
    final RecordedShowActivity activity;
    public List<View> views;
    public ViewListPagerAdapter(RecordedShowActivity activity, List views) {
        this.activity = activity;
        this.views = views;
    }
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }
    @Override
    public void finishUpdate(View container) {
    }
    @Override
    public int getCount() {
        return views.size();
    }
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        // Returning the same view that was just added is what lets isViewFromObject match the page
        // to its view.
        return views.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
    @Override
    public Parcelable saveState() {
        return null;
    }
    @Override
    public void startUpdate(View container) {
    }
}
