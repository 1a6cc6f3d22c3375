/*
 * Reacts to a channel state change after a pull-to-refresh. It ends the refresh, removes both
 * footers, and shows the loading footer when channel 0 is not connected. Otherwise it reloads
 * events: loadEvents when no time range is set, and queryEvents with the stored range when one is.
 */
package com.ralbezo.ihomekit;

class EventListRefreshCallback implements ChannelStateListener
{
    final CameraEventListActivity activity;

    EventListRefreshCallback(CameraEventListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onChannelStateChanged()
    {
        this.activity.refreshView.onRefreshComplete();

        this.activity.listView.removeFooterView(this.activity.footerView);
        this.activity.listView.removeFooterView(this.activity.moreFooter);

        if ((this.activity.camera == null) || (!this.activity.camera.isChannelConnected(0)))
        {
            this.activity.listView.addFooterView(this.activity.footerView);
            this.activity.listView.setAdapter(this.activity.eventAdapter);
        }
        else if ((this.activity.startTime == 0L) && (this.activity.stopTime == 0L))
        {
            this.activity.loadEvents();
        }
        else
        {
            this.activity.queryEvents(this.activity.startTime, this.activity.stopTime, this.activity.eventType, this.activity.recordType);
        }
    }
}
