/*
 * Queued by ControlClickListener 20 minutes after a start press; when recording is still on it
 * enables controls again, stops listening, speaking and recording, and clears the status text.
 */
package com.ralbezo.ihomekit;

import android.widget.Toast;

class StopRecordingRunnable implements Runnable {
    final ControlClickListener owner;

    StopRecordingRunnable(ControlClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The recordingOn check makes a run after a manual stop, or after a start the codec check
        // refused, do nothing.
        if (owner.activity.recordingOn) {
            owner.activity.btnSpeak.setEnabled(true);
            owner.activity.btnSnapshot.setEnabled(true);
            owner.activity.btnPtzUp.setEnabled(true);
            owner.activity.btnPtzDown.setEnabled(true);
            owner.activity.btnPtzLeft.setEnabled(true);
            owner.activity.btnPtzRight.setEnabled(true);
            owner.activity.btnMultiStream.setEnabled(true);
            LiveViewActivity.camera.stopListening(owner.activity.channel);
            LiveViewActivity.camera.stopSpeaking(owner.activity.channel);
            owner.activity.btnListen.setBackgroundResource(R.drawable.selector_soft_disable);
            LiveViewActivity.camera.stopRecording();
            owner.activity.tvStatusMsg.setText("");
            Toast.makeText(owner.activity, R.string.recoding_stop, Toast.LENGTH_SHORT).show();
            owner.activity.recordingOn = false;
        }
    }
}
