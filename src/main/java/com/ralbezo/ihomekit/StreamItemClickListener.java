/*
 * Switches live view to the stream picked in the stream-list dialog. It detaches the monitor,
 * stops video and audio on the old channel and waits half a second. Then it takes the position as
 * the new channel, updates the subtitle, reattaches the monitor and restarts video plus whatever
 * audio talkOn and speakerOn record.
 */
package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class StreamItemClickListener implements AdapterView.OnItemClickListener {

	final StreamListClickListener parent;
	private final AlertDialog dialog;

	StreamItemClickListener(StreamListClickListener parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> v, View view, int position, long i) {
		parent.activity.monitor.deattachCamera();
		LiveViewActivity.camera.stopShow(parent.activity.channel);
		LiveViewActivity.camera.stopListening(parent.activity.channel);
		LiveViewActivity.camera.stopSpeaking(parent.activity.channel);
		// Blocks the calling thread for 500 ms between stopping the old channel and starting the
		// new one; an interrupt is only printed.
		try {
			Thread.sleep(500);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}

		System.out.println("OnSpinStreamItemSelected: " + position);
		// The list position is used directly as the channel number, so list order must match
		// channel order.
		parent.activity.channel = position;

		// The CH suffix is one-based, so channel 0 shows CH1, and it appears only when
		// multi-stream is supported and more than one stream is listed.
		if (LiveViewActivity.camera != null && LiveViewActivity.camera.getMultiStreamSupported(0) && LiveViewActivity.camera.getSupportedStream().length > 1) {
			parent.activity.getSupportActionBar().setSubtitle(parent.activity.getText(R.string.device_uid).toString() + " : " + LiveViewActivity.deviceInfo.nickName + " - CH" + (parent.activity.channel + 1));
		}
		else {
			parent.activity.getSupportActionBar().setSubtitle(parent.activity.getText(R.string.device_uid).toString() + " : " + LiveViewActivity.deviceInfo.nickName);
		}

		parent.activity.monitor.mEnableDither = LiveViewActivity.camera.mEnableDither;
		parent.activity.monitor.attachCamera(LiveViewActivity.camera, parent.activity.channel);
		LiveViewActivity.camera.startShow(parent.activity.channel, true, true, true);

		if (parent.activity.talkOn)
			LiveViewActivity.camera.startListening(parent.activity.channel, false);

		if (parent.activity.speakerOn)
			LiveViewActivity.camera.startSpeaking(parent.activity.channel);

		dialog.dismiss();
	}
}
