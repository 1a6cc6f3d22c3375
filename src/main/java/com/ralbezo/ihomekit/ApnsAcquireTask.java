package com.ralbezo.ihomekit;

class ApnsAcquireTask implements Runnable
{
    final EventListActivity activity;
    private final int filter;

    ApnsAcquireTask(EventListActivity activity, int filter)
    {
        this.activity = activity;
        this.filter = filter;
    }

    public void run()
    {
        String eventlistUrl = "http://203.0.113.10/apns/acquire.php?uid=" + this.activity.deviceUid;

        Thread thread = new CloudEventFetchThread(this.activity, eventlistUrl, this.filter);

        thread.start();
    }
}
