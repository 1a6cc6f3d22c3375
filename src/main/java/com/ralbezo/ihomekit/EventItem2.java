/*
 * One entry of the camera event list. It is built either from a device record (type, STimeDay,
 * flag) or from an HTTP result (preformatted time text, URL, title).
 */
package com.ralbezo.ihomekit;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.UUID;

public class EventItem2 {

    /**
     * Random per instance, so the same event built twice gets two different UUIDs.
     */
    private UUID uuid;

    public int eventType;

    public AVIOCTRLDEFs.STimeDay timeDay;

    public String timeText;

    public int flag;

    public String url;

    public String title;

    final CameraEventListActivity activity;

    public EventItem2(CameraEventListActivity activity, int eventType, AVIOCTRLDEFs.STimeDay timeDay, int flag)
    {
        this.activity = activity;

        this.uuid = UUID.randomUUID();
        this.eventType = eventType;
        this.timeDay = timeDay;
        this.timeText = CameraEventListActivity.formatTime(timeDay.getTimeInMillis(), false);
        this.flag = flag;
    }

    /**
     * Leaves timeDay null, so any code that reads timeDay must only run for items built by the
     * first constructor.
     */
    public EventItem2(CameraEventListActivity activity, int eventType, String timeText, int flag, String url, String title)
    {
        this.activity = activity;

        this.uuid = UUID.randomUUID();
        this.eventType = eventType;
        this.timeText = timeText;
        this.flag = flag;
        this.url = url;
        this.title = title;
    }

    public String getEventUuid(){
        return this.uuid.toString();
    }
}
