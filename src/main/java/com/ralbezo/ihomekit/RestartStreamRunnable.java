/*
 * Brings the stream back after StreamQualityClickListener stops it: reattaches the monitor with
 * the camera's dither setting, restarts the show and resumes listening or speaking if talkOn or
 * speakerOn is still set.
 */
package com.ralbezo.ihomekit;

class RestartStreamRunnable implements Runnable {
    final StreamQualityClickListener owner;

    RestartStreamRunnable(StreamQualityClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.monitor != null) {
            owner.activity.monitor.mEnableDither = LiveViewActivity.camera.mEnableDither;
            owner.activity.monitor.attachCamera(LiveViewActivity.camera, owner.activity.channel);
        }
        if (LiveViewActivity.camera != null) {
            LiveViewActivity.camera.startShow(owner.activity.channel, true, true, true);
            // Listening resumes with false as the second argument, where ControlClickListener
            // passes recordingOn.
            if (owner.activity.talkOn) {
                LiveViewActivity.camera.startListening(owner.activity.channel, false);
            }
            if (owner.activity.speakerOn) {
                LiveViewActivity.camera.startSpeaking(owner.activity.channel);
            }
        }
    }
}
