/*
 * Implements paged loading of the recorded list. onScroll keeps the last visible row index in the
 * activity and sets or clears the loadingMore flag around the point where every item is shown.
 * When scrolling stops on the last row with at least 10 rows and loadingMore clear,
 * onScrollStateChanged shows a hint. It then posts ScrollLoadRunnable one second later, which
 * calls loadMore and refreshes the adapter.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.widget.AbsListView;
import android.widget.Toast;

import com.ralbezo.ihomekit.R;

class RecordedScrollListener implements AbsListView.OnScrollListener {

    final RecordedShowActivity activity;

    RecordedScrollListener(RecordedShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = activity.recordedAdapter.getCount() - 1;
        // ListView滑动到最后一项 实现ListView的分页刷新
        if (scrollState == SCROLL_STATE_IDLE&&activity.lastVisibleIndex==itemsLastIndex) {
            if (view.getLastVisiblePosition() == view.getCount() - 1){
                if(activity.recordedAdapter.getCount()>= 10&&!activity.loadingMore){
                    Toast.makeText(activity,activity.getText(R.string.tips_pull_down_to_load) ,Toast.LENGTH_SHORT).show();
                    activity.scrollHandler.postDelayed(new ScrollLoadRunnable(this),1000);
                }
            }
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // First visible row 5 with 8 rows on screen gives an index of 12.
        activity.lastVisibleIndex=firstVisibleItem + visibleItemCount - 1;
        // Once the list shows as many rows as allItems holds, and more than 10, the all-loaded
        // toast shows once and loadingMore is set, which blocks further loads; loadingMore is
        // cleared only when the row count drops below allItems while still above 10.
        if(totalItemCount==activity.allItems.size()&&!activity.loadingMore&&totalItemCount>10){
            Toast.makeText(activity,activity.getText(R.string.tips_all_loaded),Toast.LENGTH_SHORT).show();
            activity.loadingMore =true;
        }
        if(totalItemCount<activity.allItems.size()){
            if(totalItemCount>10&&activity.loadingMore){
                activity.loadingMore =false;
            }
        }
    }

    final void loadMore(){
        int totalCount =  activity.recordedAdapter.getCount();             
        // Adds up to ten more paths from allItems, starting one before the current count and
        // skipping any already in loadedItems; with 10 shown of 30, it checks indexes 9 to 19.
        if (totalCount + 10 <= activity.allItems.size()) {
            for (int i = totalCount - 1; i < totalCount + 10; i++) {
                if (!activity.loadedItems.contains(activity.allItems.get(i))) {
                    activity.recordedAdapter.addItem((String)activity.allItems.get(i));                
                }
            }
        } else {
            // Fewer than ten items remain, so it checks from totalCount - 1 to the end instead;
            // with 25 shown of 30, it covers 24 to 29.
            for (int i = totalCount - 1; i < activity.allItems.size(); i++) {
                if (!activity.loadedItems.contains(activity.allItems.get(i))) {
                    activity.recordedAdapter.addItem((String)activity.allItems.get(i));                    
                }
            }
        }     
    }    
}
