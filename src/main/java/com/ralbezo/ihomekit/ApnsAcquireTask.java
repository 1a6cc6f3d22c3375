/*
 * Runnable that builds an event-list URL from a host system property and the activity's device
 * UID, then starts a CloudEventFetchThread with that URL and the filter.
 */
package com.ralbezo.ihomekit;

class ApnsAcquireTask implements Runnable
{
    final CameraEventListActivity activity;
    private final int filter;

    ApnsAcquireTask(CameraEventListActivity activity, int filter)
    {
        this.activity = activity;
        this.filter = filter;
    }

    public void run()
    {
        String eventlistUrl = "http://" + System.getProperty("ihomekit.event.server", "203.0.113.10") + "/apns/acquire.php?uid=" + this.activity.devUid;

        Thread thread = new CloudEventFetchThread(this.activity, eventlistUrl, this.filter);

        thread.start();
    }
}
