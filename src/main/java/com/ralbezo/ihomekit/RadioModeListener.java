/*
 * Switches audio direction when a radio button changes. The record button turns on listening and
 * the speaker button turns on speaking, each first stopping the other direction and updating
 * talkOn and speakerOn.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.widget.RadioGroup;

class RadioModeListener implements RadioGroup.OnCheckedChangeListener {

	final LiveViewActivity activity;
	private final View view;

	RadioModeListener(LiveViewActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == view.findViewById(R.id.radio_record).getId()) {
			// Nothing changes while the viewed channel is disconnected, so the flags keep matching
			// the camera's audio state; any other checked id is ignored.
			if (LiveViewActivity.camera.isChannelConnected(activity.channel)) {
				LiveViewActivity.camera.stopSpeaking(activity.channel);
				LiveViewActivity.camera.startListening(activity.channel, activity.recordingOn);
				activity.talkOn = true;
				activity.speakerOn = false;
			}
		}
		else if (checkedId == view.findViewById(R.id.radio_speaker).getId()) {
			if (LiveViewActivity.camera.isChannelConnected(activity.channel)) {
				LiveViewActivity.camera.stopListening(activity.channel);
				LiveViewActivity.camera.startSpeaking(activity.channel);
				activity.talkOn = false;
				activity.speakerOn = true;
			}
		}
	}
}
