/*
 * Reacts to a channel state change on the event list screen. It ends the pull-to-refresh and
 * removes the empty footer. When there is no camera or channel 0 is not connected, it shows the
 * footer view and resets the adapter. Otherwise it reloads events: with startTime and stopTime
 * both zero it resets to today, and with any other values it re-queries the stored range, event
 * type and type.
 */
package com.ralbezo.ihomekit.ralbezo;

import com.ralbezo.ihomekit.ChannelStateListener;

class EventListConnectionCallback implements ChannelStateListener {

	@Override
	public void onChannelStateChanged() {
		activity.refreshView.onRefreshComplete();
		activity.listView.removeFooterView(activity.emptyView);
    	if (activity.camera == null || !activity.camera.isChannelConnected(0)) {
    		activity.listView.addFooterView(activity.footerView);
    		activity.listView.setAdapter(activity.adapter);
    	} else {
    		if (activity.startTime == 0 && activity.stopTime == 0) {
	    		activity.resetToToday();
	    	} else {
	    		activity.queryEvents(activity.startTime, activity.stopTime, activity.eventType, activity.type);
	    	}
    	}
	}
	
	final NeoEventListActivity activity;
	EventListConnectionCallback(NeoEventListActivity activity) {
		this.activity = activity;
	}

}
