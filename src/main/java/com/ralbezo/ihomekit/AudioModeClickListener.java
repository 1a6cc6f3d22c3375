/*
 * Handles a pick from the audio-mode list dialog. Index 0 stops listening and speaking, 1 switches
 * to listening and 2 switches to speaking. Each sets the activity's talkOn and speakerOn flags to
 * match, then closes the dialog and rebuilds the options menu.
 */
package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class AudioModeClickListener implements AdapterView.OnItemClickListener {

	final LiveViewActivity activity;
	private final AlertDialog dialog;

	AudioModeClickListener(LiveViewActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View view, int index, long id) {
		// When the shared camera is null, nothing happens and the dialog stays open; any other
		// index just closes the dialog.
		if (LiveViewActivity.camera != null) {
			if (index == 1) {
				LiveViewActivity.camera.stopSpeaking(activity.channel);
				LiveViewActivity.camera.startListening(activity.channel, activity.recordingOn);
				activity.talkOn = true;
				activity.speakerOn = false;
			}
			else if (index == 2) {
				LiveViewActivity.camera.stopListening(activity.channel);
				LiveViewActivity.camera.startSpeaking(activity.channel);
				activity.talkOn = false;
				activity.speakerOn = true;
			}
			else if (index == 0) {
				LiveViewActivity.camera.stopListening(activity.channel);
				LiveViewActivity.camera.stopSpeaking(activity.channel);
				activity.talkOn = false;
				activity.speakerOn = false;
			}

			dialog.dismiss();
			activity.invalidateOptionsMenu();
		}
	}
}
