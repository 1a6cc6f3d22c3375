/*
 * Deferred step posted by the scroll listener: it loads the next batch through loadMore, then
 * tells the adapter to redraw.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

class ScrollLoadRunnable implements Runnable {
    final RecordedScrollListener owner;
    ScrollLoadRunnable(RecordedScrollListener thisRecordedScrollListener) {
        this.owner=thisRecordedScrollListener;
    }

    @Override
    public void run() {
        owner.loadMore();
        owner.activity.recordedAdapter.notifyDataSetChanged();
    }
}
