/*
 * Requests playback of the recorded event: sets playState to 3 and sends command 16 with the event
 * time for the camera channel, or does nothing without an event time.
 */
package com.ralbezo.ihomekit;

import com.tutk.IOTC.AVIOCTRLDEFs;

class PlaybackStartTask implements Runnable {
	final EventPlaybackActivity activity;

	PlaybackStartTask(final EventPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.eventTime != null) {
			
			activity.playState = 3;
			activity.camera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(activity.cameraChannel, 16, 0, activity.eventTime.toByteArray()));
    	}
	}
}
