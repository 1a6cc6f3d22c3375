/*
 * Holds one recorded event from a search response: type, time, status, channel and level. The
 * display text for the time is formatted once, and each instance gets its own random id.
 */
package com.ralbezo.ihomekit.ralbezo;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.UUID;

public class RecordEvent
{
    public RecordEvent(NeoRecordListActivity activity, int eventType, AVIOCTRLDEFs.STimeDay time, int status, int channel, int level)
    {
        owner = activity;
        // The UUID is new for each instance, so two events with identical data still get different
        // ids. This value is passed to playback as "event_uuid".
        this.uuid = UUID.randomUUID();
        this.eventType = eventType;
        this.time = time;
        this.timeText = NeoRecordListActivity.formatTime(time.getTimeInMillis(), false);
        this.status = status;
        this.channel = channel;
        this.level = level;
    }

    public String getUuid()
    {
        return this.uuid.toString();
    }

    final NeoRecordListActivity owner;
    public String description;
    public int eventType;
    public String timeText;
    public int status;
    public int channel;
    public int level;
    private UUID uuid;
    public AVIOCTRLDEFs.STimeDay time;
}
