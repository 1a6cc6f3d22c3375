/*
 * Supplies camera page fragments to a ViewPager and tracks the selected page. setPageData must run
 * before paging: it builds one fragment per map entry and keeps the map in a static field that
 * addOrReplaceItem later edits. The broadcast methods forward a call to every non-null fragment,
 * and the named wrappers route device events through them. onPageSelected stores the selected
 * index in a static field that refreshCurrentPage reads.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.ralbezo.ihomekit.Delux.DeviceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Position in this list is the page index used by getItem and getCount.
     */
    private ArrayList<CameraPageFragment> pageFragments = new ArrayList<CameraPageFragment>();
    /**
     * Static, so all adapter instances share it; keys are PAGE_DATA_ plus the 1-based page number.
     */
    private static Map<String, List<DeviceItem>> pageData;

    /**
     * Static, starts at 0 and is changed only by onPageSelected.
     */
    public static int currentPage = 0;

    @Override
    public Fragment getItem(int position) {
        return pageFragments.get(position);
    }

    @Override
    public int getCount() {
        return pageFragments.size();
    }

    public void refreshPages(){

        if(pageFragments != null){
            for(CameraPageFragment fragment : pageFragments){
                if(fragment != null){
                    fragment.refresh();
                }
            }
        }
    }

    public void setPageText(String in, String out){

        if(pageFragments != null){
            for(CameraPageFragment fragment : pageFragments){
                if(fragment != null){
                    fragment.setText(in, out);
                }
            }
        }
    }

    public void updatePageTitle(String title){

        if(pageFragments != null){
            for(CameraPageFragment fragment : pageFragments){
                if(fragment != null) {
                    fragment.updateTitle(title);
                }
            }
        }
    }

    public void applyPageFilter(String uid){

        if(pageFragments != null){
            for(CameraPageFragment fragment : pageFragments){
                if(fragment != null) {
                    fragment.applyFilter(uid);
                }
            }
        }
    }

    public void notifyPageItem(String uid){

        if(pageFragments != null){
            for(CameraPageFragment fragment : pageFragments){
                if(fragment != null) {
                    fragment.notifyItem(uid);
                }
            }
        }

    }

    public void setPageData(Map<String, List<DeviceItem>> data){


        pageData = data;
        pageFragments.clear();
        // Keys must run from PAGE_DATA_1 to PAGE_DATA_n without gaps, since index i looks up entry
        // i+1; three entries build fragments from PAGE_DATA_1, PAGE_DATA_2 and PAGE_DATA_3.
        for(int i=0; i<data.size(); i++){
            pageFragments.add(CameraPageFragment.newInstance(data.get("PAGE_DATA_" +(i+1))));
            Log.w("MultiViewActivity", "MultiViewActivity.PAGE_DATA + (i + 1) = PAGE_DATA_" +(i+1));
        }
    }

    /** Empties the slot of a removed device. */
    public void removeDevice(String uuid, String uid){
        // The order is deliberate here: uid goes first as the in text and uuid second as the out
        // text.
        setPageText(uid, uuid);
    }

    public void refresh(){
        refreshPages();
    }

    /** Stops showing a camera whose password is being changed. */
    public void resetPage(String uid){
        applyPageFilter(uid);
    }

    /** Shows a reconnected camera again. */
    public void restorePage(String uid){
        notifyPageItem(uid);
    }

    public void refreshCurrentPage(){
        // setPageData does not reset currentPage, so it must still fall within the rebuilt list.
        pageFragments.get(currentPage).refresh();

    }

    /**
     * Adds the item to the page's fragment at index, then replaces the entry in that page's data
     * list whose getSecondNumber equals index, or appends it if there is none. Returns true only
     * when the list then holds exactly four items. Example: a page with three items, none with
     * second number 2, appends at index 2 and returns true.
     */
    public boolean addOrReplaceItem(DeviceItem item, int index, int page){

        boolean result = false;

        // page is 0-based here, while the data key uses page+1.
        pageFragments.get(page).addItem(item, index);

        boolean isFoud = false;
        for(int i=0; i<pageData.get("PAGE_DATA_" +(page+1)).size(); i++){

            if(pageData != null && pageData.get("PAGE_DATA_"+(page+1)).get(i) != null &&
                    pageData.get("PAGE_DATA_"+(page+1)).get(i).getSecondNumber() == index){
                if(i<pageData.get("PAGE_DATA_"+(page+1)).size()) {
                    pageData.get("PAGE_DATA_" + (page + 1)).set(i, item);
                    isFoud = true;
                    break;
                }
            }
        }

        if(!isFoud) {
            pageData.get("PAGE_DATA_" + (page + 1)).add(item);
        }

        if(pageData.get("PAGE_DATA_"+(page+1)).size() == 4){
            result = true;
        }

        return result;
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
