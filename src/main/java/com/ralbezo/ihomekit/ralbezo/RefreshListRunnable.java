/*
 * Finishes an event query on the UI side, acting only while queryInProgress is set. It clears the
 * flag, adds the empty view as a footer when the event list is empty, and refreshes the adapter,
 * so a repeat run before the next query does nothing.
 */
package com.ralbezo.ihomekit.ralbezo;

class RefreshListRunnable implements Runnable {
	@Override
	public void run() {
		if (activity.queryInProgress) {
			activity.queryInProgress = false;
    		
        	if (activity.emptyView != null) {
	        	if (NeoEventListActivity.eventList != null && NeoEventListActivity.eventList.size() == 0) {
	        		activity.listView.addFooterView(activity.emptyView);
	        	}
        	}
        	activity.adapter.notifyDataSetChanged();
		}
	}

	final NeoEventListActivity activity;
	RefreshListRunnable(NeoEventListActivity activity) {
		this.activity = activity;
	}
}
