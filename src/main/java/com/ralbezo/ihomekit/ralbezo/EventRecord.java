/*
 * One entry of the event list: channel, time, status, type, severity, sensor name and detail, plus
 * a random UUID made per instance. The display text for the time is formatted once in the
 * constructor, so later changes to time do not update timeText.
 */
package com.ralbezo.ihomekit.ralbezo;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.UUID;

public class EventRecord {
    public String label;
    final NeoEventListActivity activity;
    private UUID uuid;
    public int channel;
    public int status;
    public int type;
    public int severity;
    public String sensorName;
    public String detail;
    
    public AVIOCTRLDEFs.STimeDay time;

    public String timeText;

    public EventRecord(NeoEventListActivity activity, int channel, AVIOCTRLDEFs.STimeDay time, int status, int type, int severity, String sensorName, String detail) {
        this.activity = activity;
        // This random UUID is what getUuid returns and is sent to playback as event_uuid.
        this.uuid = UUID.randomUUID();
        this.channel = channel;
        this.time = time;

        this.timeText = NeoEventListActivity.formatTimestamp(time.getTimeInMillis(), false);
        this.status = status;
        this.type = type;
        this.severity = severity;
        this.sensorName = sensorName;
        this.detail = detail;
    }

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid.toString();
	}
}
