package com.ralbezo.ihomekit;

class EventListRefreshCallback implements ChannelStateListener
{
    final EventListActivity activity;

    EventListRefreshCallback(EventListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void refresh()
    {
        this.activity.refreshView.refresh();

        this.activity.listView.removeFooterView(this.activity.footerView);
        this.activity.listView.removeFooterView(this.activity.emptyFooterView);

        if ((this.activity.camera == null) || (!this.activity.camera.isChannelConnected(0)))
        {
            this.activity.listView.addFooterView(this.activity.loadingFooterView);
            this.activity.listView.setAdapter(this.activity.adapter);
        }
        else if ((this.activity.startTime == 0L) && (this.activity.stopTime == 0L))
        {
            this.activity.loadLastDay();
        }
        else
        {
            this.activity.loadEvents(this.activity.startTime, this.activity.stopTime, this.activity.eventType, this.activity.type);
        }
    }
}
