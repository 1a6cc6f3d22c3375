/*
 * When eventTime is set, marks playState 3 and then sends request 794 with code 16 for
 * cameraChannel and that time. The state is set first because PlaybackMessageHandler accepts a
 * start reply only in state 3.
 */
package com.ralbezo.ihomekit;

class PlaybackStartRunnable implements Runnable {
	final PlaybackActivity activity;

	PlaybackStartRunnable(PlaybackActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
	public void run() {
		if (activity.eventTime != null) {
			activity.playState = 3;

			activity.camera
					.sendIOCtrl(
							0,
							794,
							com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
									.parseContent(
											activity.cameraChannel,
											16,
											0, activity.eventTime
													.toByteArray()));
		}
	}
}
