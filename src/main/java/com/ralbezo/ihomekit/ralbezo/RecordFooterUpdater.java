/*
 * Runs a pending search timeout. If a search is still running, this stops it, adds the "more"
 * footer when the list and the view exist, and refreshes the adapter. If the search already
 * finished, it does nothing.
 */
package com.ralbezo.ihomekit.ralbezo;

final class RecordFooterUpdater implements Runnable {

    RecordFooterUpdater(NeoRecordListActivity param) {
        super();
        activity = param;
    }

    @Override
    public void run() {
        if (activity.searching) {
            activity.searching = false;
            if (this.activity.listView != null && this.activity.moreView != null)
                activity.listView.addFooterView(activity.moreView);
            activity.adapter.notifyDataSetChanged();
        }
    }

    final NeoRecordListActivity activity;
}
