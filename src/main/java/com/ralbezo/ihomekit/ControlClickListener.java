/*
 * Turns clicks on the live view's control buttons into camera commands and screen changes for the
 * LiveViewActivity it wraps, and only shows a connecting tip until activity.isReady is true.
 * btnListen toggles recording: starting disables other controls, sets recordingOn, posts the
 * activity's updateTask and asks the static camera to record, and every start press also queues a
 * StopRecordingRunnable 20 minutes out; stopping undoes those steps. Every other branch begins
 * with resetButtonBackgrounds, and most call stopTalkAndListen before switching something on. The
 * panel buttons share one pattern: a flag on the activity flips, the pressed icon and panel appear
 * while mainControlsLayout hides, and the next press reverses all three. Flip and mirror each keep
 * a flag and send a video mode that combines both.
 */
package com.ralbezo.ihomekit;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.ralbezo.ihomekit.ralbezo.ui.RecordedShowActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;

class ControlClickListener implements View.OnClickListener {
    final LiveViewActivity activity;
    /**
     * The single automatic stop this listener has queued on eventHandler, kept so a manual stop or
     * the next start can remove it; null until Listen is first pressed to start.
     */
    private StopRecordingRunnable stopRecordingTask;

    ControlClickListener(LiveViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs as a View.OnClickListener on the UI thread; the body is one switch on the clicked
     * view's id, and an id with no case does nothing.
     */
    @Override
    public void onClick(View view) {
        // While the activity isn't ready, every button only shows the connecting tip and nothing
        // is sent to the camera.
        if (!activity.isReady) {
            activity.showToast(activity.getString(R.string.tips_device_connecting));
        } else {
            switch (view.getId()) {
                case R.id.btnListen:
                    // recordingOn picks the direction: true stops the recording in progress, false
                    // tries to start one.
                    if (activity.recordingOn) {
                        // Enables each control the start branch below disabled, and makes Speak
                        // clickable so talk can be used again.
                        activity.btnSpeak.setClickable(true);
                        activity.btnSpeak.setEnabled(true);
                        activity.btnSnapshot.setEnabled(true);
                        activity.btnPtzUp.setEnabled(true);
                        activity.btnPtzDown.setEnabled(true);
                        activity.btnPtzLeft.setEnabled(true);
                        activity.btnPtzRight.setEnabled(true);
                        activity.btnZoomIn.setEnabled(true);
                        activity.btnPlayback.setEnabled(true);
                        activity.btnAudioToggle.setEnabled(true);
                        // If enabling btnMultiStream throws, the trace is printed and the stop
                        // carries on with the steps below.
                        try {
                            activity.btnMultiStream.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Listening was started with the recording, so it is stopped here together
                        // with speaking, before stopRecording.
                        LiveViewActivity.camera.stopListening(activity.channel);
                        LiveViewActivity.camera.stopSpeaking(activity.channel);
                        activity.btnListen.setBackgroundResource(R.drawable.selector_soft_disable);
                        // Both queued tasks are removed so neither the status updates nor the
                        // 20-minute stop run after a manual stop.
                        activity.eventHandler.removeCallbacks(activity.updateTask);
                        if (stopRecordingTask != null) {
                            activity.eventHandler.removeCallbacks(stopRecordingTask);
                        }
                        // The status text is emptied only when the view exists.
                        if (activity.tvStatusMsg != null) {
                            activity.tvStatusMsg.setText("");
                        }
                        LiveViewActivity.camera.stopRecording();
                        Toast.makeText(activity, R.string.recoding_stop, Toast.LENGTH_SHORT).show();
                        // Cleared last; a StopRecordingRunnable that still runs later reads false
                        // and does nothing.
                        activity.recordingOn = false;
                    } else {
                        // Speak stays unclickable while recording; when the codec check below
                        // fails and nothing records, it is made clickable again.
                        activity.btnSpeak.setClickable(false);
                        // Only a warning: with 300 or less from getAvailableStorageMb, for example
                        // 250, the toast shows and the code carries on.
                        if (activity.getAvailableStorageMb() <= 300L) {
                            Toast.makeText(activity, R.string.disk_space_low, Toast.LENGTH_SHORT).show();
                        }
                        // Recording only works with this stream codec
                        if (LiveViewActivity.camera.codec_ID_for_recording == 78) {
                            // Disables this set for the length of the recording; the stop branch
                            // above enables the same set again.
                            activity.btnSpeak.setEnabled(false);
                            activity.btnSnapshot.setEnabled(false);
                            activity.btnPtzUp.setEnabled(false);
                            activity.btnPtzDown.setEnabled(false);
                            activity.btnPtzLeft.setEnabled(false);
                            activity.btnPtzRight.setEnabled(false);
                            activity.btnZoomIn.setEnabled(false);
                            activity.btnPlayback.setEnabled(false);
                            activity.btnAudioToggle.setEnabled(false);
                            try {
                                activity.btnMultiStream.setEnabled(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // recordingOn must be true before startListening, because it is passed
                            // as that call's second argument.
                            activity.recordingOn = true;
                            LiveViewActivity.camera.startListening(activity.channel, activity.recordingOn);
                            // Speaking is turned off right after listening starts, so a recording
                            // begins with listening on and speaking off.
                            LiveViewActivity.camera.stopSpeaking(activity.channel);
                            activity.btnListen.setBackgroundResource(R.drawable.selector_soft_press);
                            // The three counters restart at zero for each recording, then
                            // updateTask is posted to run at once with a 0 ms delay.
                            activity.pendingCountA = 0;
                            activity.pendingCountB = 0;
                            activity.pendingCountC = 0;
                            activity.eventHandler.postDelayed(activity.updateTask, 0L);

                            // Recordings go under the external storage root in Record/<devUid>/;
                            // the two folders are made one at a time, parent first, since
                            // File.mkdir creates only the last folder of a path.
                            File aviPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record/");
                            LogUtil.logDebug(activity, "ViedoiPath = " + aviPath.getAbsolutePath() + "/" + activity.devUid);
                            File mediaStorageDir = new File(aviPath.getAbsolutePath() + "/" + activity.devUid);
                            if (!aviPath.exists()) {
                                try {
                                    aviPath.mkdir();
                                } catch (SecurityException e) {
                                }
                            }
                            if (!mediaStorageDir.exists()) {
                                try {
                                    mediaStorageDir.mkdir();
                                } catch (SecurityException e) {
                                }
                            }
                            // The file lands in the per-device folder just made.
                            String fileName = mediaStorageDir.getAbsolutePath() + "/" + LiveViewActivity.generateVideoFileName();
                            LiveViewActivity.camera.startRecording(fileName);
                            Toast.makeText(activity, R.string.recoding_start, Toast.LENGTH_SHORT).show();
                        } else {
                            // The 20-minute stop below is posted in this branch too, at 1200000 ms
                            // (20 × 60 × 1000). StopRecordingRunnable checks recordingOn, so it
                            // does nothing here. The manual stop above and the next start remove
                            // this posting.
                            Toast.makeText(activity, R.string.video_codeid_not_support, Toast.LENGTH_SHORT).show();
                            activity.btnSpeak.setClickable(true);
                        }
                        // Stop the recording automatically after 20 minutes
                        if (stopRecordingTask != null) {
                            activity.eventHandler.removeCallbacks(stopRecordingTask);
                        }
                        stopRecordingTask = new StopRecordingRunnable(this);
                        // Because each start press removes the old stop and posts a fresh one, the
                        // 1200000 ms always counts from the latest start press.
                        activity.eventHandler.postDelayed(stopRecordingTask, 1200000L);
                    }
                    break;
                // The file is requested only when the camera exists and reports the activity's
                // channel as connected; otherwise the press ends after the reset and
                // stopTalkAndListen calls.
                case R.id.btnSnapshot:
                    activity.resetButtonBackgrounds();
                    activity.stopTalkAndListen();
                    if (LiveViewActivity.camera != null && LiveViewActivity.camera.isChannelConnected(activity.channel)) {
                        if (LiveViewActivity.isExternalStorageMounted()) {
                            // Snapshots use the same two-level layout as recordings,
                            // Snapshot/<devUid>/ under the external storage root, created parent
                            // first.
                            File snapshotPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/");
                            File mediaStorageDir = new File(snapshotPath.getAbsolutePath() + "/" + activity.devUid);
                            if (!snapshotPath.exists()) {
                                try {
                                    snapshotPath.mkdir();
                                } catch (SecurityException e) {
                                }
                            }
                            if (!mediaStorageDir.exists()) {
                                try {
                                    mediaStorageDir.mkdir();
                                } catch (SecurityException e) {
                                }
                            }
                            String fileName = mediaStorageDir.getAbsoluteFile() + "/" + LiveViewActivity.generateImageFileName();
                            // activity.snapshotPath is overwritten on each press, so it holds the
                            // path of the latest request.
                            activity.snapshotPath = fileName;
                            LiveViewActivity.camera.setSnapshot(activity, fileName);
                        } else {
                            // Without mounted external storage, a message shows for 2000 ms
                            // instead and no snapshot is requested.
                            activity.showMessage(activity.getText(R.string.tips_no_sd_card_and_return_monitor), 2000L, false);
                        }
                    }
                    break;
                case R.id.btnZoomIn:
                    activity.resetButtonBackgrounds();
                    activity.stopTalkAndListen();

                    // btnZoomIn opens the snapshot browser: it points at the same
                    // Snapshot/<devUid> folder the snapshot branch writes to and passes that path
                    // with devUid as extras.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/" + activity.devUid;
                    File snapshotDir = new File(path);
                    snapshotDir.list();

                    // The monitor is detached from the camera before RecordedShowActivity starts.
                    activity.monitor.deattachCamera();
                    Intent recordedIntent = new Intent(activity, RecordedShowActivity.class);
                    recordedIntent.putExtra("snap", activity.devUid);
                    recordedIntent.putExtra("images_path", snapshotDir.getAbsolutePath());
                    activity.startActivity(recordedIntent);
                    break;
                case R.id.btnSpeak:
                    activity.resetButtonBackgrounds();
                    // talkOn picks the direction. Opening disables Listen, stops any talk or
                    // listening, sets talkOn and starts listening with recordingOn as the second
                    // argument; closing reverses these.
                    if (!activity.talkOn) {
                        // Listen stays unclickable while talk is open, as Speak does while
                        // recording, so a recording can't be started from Listen with talk open.
                        activity.btnListen.setClickable(false);
                        activity.stopTalkAndListen();
                        activity.talkOn = true;
                        LiveViewActivity.camera.startListening(activity.channel, activity.recordingOn);
                        activity.btnSpeak.setBackgroundResource(R.drawable.selector_loud_press);
                        activity.talkPanel.setVisibility(View.VISIBLE);
                        activity.mainControlsLayout.setVisibility(View.GONE);
                    } else {
                        activity.btnListen.setClickable(true);
                        activity.btnSpeak.setBackgroundResource(R.drawable.selector_loud_disable);
                        activity.talkPanel.setVisibility(View.GONE);
                        activity.mainControlsLayout.setVisibility(View.VISIBLE);
                        // speakerOn is cleared along with talkOn, so RestartStreamRunnable won't
                        // resume speaking or listening after a stream quality change.
                        LiveViewActivity.camera.stopSpeaking(activity.channel);
                        LiveViewActivity.camera.stopListening(activity.channel);
                        activity.talkOn = false;
                        activity.speakerOn = false;
                    }
                    break;
                case R.id.btnPlayback:
                    activity.resetButtonBackgrounds();
                    // stopTalkAndListen runs only on the opening press; closing the menu leaves
                    // talk and listening as they are. btnSettings, btnAudioToggle, btnPtzLeft and
                    // btnPtzRight follow the same rule.
                    if (!activity.menuOpen) {
                        activity.stopTalkAndListen();
                        activity.menuOpen = true;
                        activity.btnPlayback.setBackgroundResource(R.drawable.ic_cam212);
                        activity.menuPanel.setVisibility(View.VISIBLE);
                        activity.mainControlsLayout.setVisibility(View.GONE);
                    } else {
                        activity.menuOpen = false;
                        activity.btnPlayback.setBackgroundResource(R.drawable.ic_cam04);
                        activity.menuPanel.setVisibility(View.GONE);
                        activity.mainControlsLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.btnSettings:
                    activity.resetButtonBackgrounds();
                    if (!activity.nightOpen) {
                        activity.stopTalkAndListen();
                        activity.btnSettings.setBackgroundResource(R.drawable.ic_cam11);
                        activity.nightOpen = true;
                        activity.nightPanel.setVisibility(View.VISIBLE);
                        activity.mainControlsLayout.setVisibility(View.GONE);
                    } else {
                        activity.btnSettings.setBackgroundResource(R.drawable.ic_cam200);
                        activity.nightOpen = false;
                        activity.nightPanel.setVisibility(View.GONE);
                        activity.mainControlsLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.btnAudioToggle:
                    activity.resetButtonBackgrounds();
                    if (!activity.audioOpen) {
                        activity.stopTalkAndListen();
                        activity.btnAudioToggle.setBackgroundResource(R.drawable.ic_cam124);
                        activity.audioOpen = true;
                        activity.audioPanel.setVisibility(View.VISIBLE);
                        activity.mainControlsLayout.setVisibility(View.GONE);
                    } else {
                        activity.btnAudioToggle.setBackgroundResource(R.drawable.ic_cam123);
                        activity.audioOpen = false;
                        activity.audioPanel.setVisibility(View.GONE);
                        activity.mainControlsLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.btnPtzUp:
                    activity.resetButtonBackgrounds();
                    activity.stopTalkAndListen();
                    // Video mode: 0 normal, 1 flip, 2 mirror, 3 flip and mirror
                    if (!activity.mirrorOn) {
                        // With mirror off, flip toggles between 1 and 0; the outer test on
                        // mirrorOn keeps mirror in whatever mode is sent.
                        if (!activity.flipOn) {
                            activity.flipOn = true;
                            // The request goes to session channel 0 with the device channel inside
                            // it; the flag changes before sending and no reply is checked here.
                            LiveViewActivity.camera.sendIOCtrl(0, 
                                    880,
                                    AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(
                                            LiveViewActivity.deviceInfo.channel,
                                            (byte) 1));
                        } else {
                            activity.flipOn = false;
                            LiveViewActivity.camera.sendIOCtrl(0, 
                                    880,
                                    AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(
                                            LiveViewActivity.deviceInfo.channel,
                                            (byte) 0));
                        }
                    } else if (!activity.flipOn) {
                        // With mirror on, turning flip on sends 3 and turning it off sends 2, so
                        // mirror stays set either way.
                        activity.flipOn = true;
                        LiveViewActivity.camera.sendIOCtrl(0, 
                                880,
                                AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(
                                        LiveViewActivity.deviceInfo.channel,
                                        (byte) 3));
                    } else {
                        activity.flipOn = false;
                        LiveViewActivity.camera.sendIOCtrl(0,
                                880,
                                AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(
                                        LiveViewActivity.deviceInfo.channel,
                                        (byte) 2));
                    }
                    break;
                case R.id.btnPtzDown:
                    activity.resetButtonBackgrounds();
                    activity.stopTalkAndListen();
                    // Uses the same combination as flip (btnPtzUp) from the other side. For example, with
                    // flip and mirror both on, a mirror press clears mirrorOn and sends 1.
                    if (!activity.flipOn) {
                        if (!activity.mirrorOn) {
                            activity.mirrorOn = true;
                            LiveViewActivity.camera.sendIOCtrl(0, 
                                    880,
                                    AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(
                                            LiveViewActivity.deviceInfo.channel,
                                            (byte) 2));
                        } else {
                            // With flip off, turning mirror off sends 0, the normal mode.
                            activity.mirrorOn = false;
                            LiveViewActivity.camera.sendIOCtrl(0, 
                                    880,
                                    AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(
                                            LiveViewActivity.deviceInfo.channel,
                                            (byte) 0));
                        }
                    } else if (!activity.mirrorOn) {
                        activity.mirrorOn = true;
                        LiveViewActivity.camera.sendIOCtrl(0, 
                                880,
                                AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(
                                        LiveViewActivity.deviceInfo.channel,
                                        (byte) 3));
                    } else {
                        activity.mirrorOn = false;
                        LiveViewActivity.camera.sendIOCtrl(0,
                                880,
                                AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(
                                        LiveViewActivity.deviceInfo.channel,
                                        (byte) 1));
                    }
                    break;
                // StreamQualityClickListener also closes lockPanel, repeating the else branch
                // below.
                case R.id.btnPtzLeft:
                    activity.resetButtonBackgrounds();
                    if (!activity.lockOpen) {
                        activity.stopTalkAndListen();
                        activity.btnPtzLeft.setBackgroundResource(R.drawable.ic_cam_lock207);
                        activity.lockOpen = true;
                        activity.lockPanel.setVisibility(View.VISIBLE);
                        activity.mainControlsLayout.setVisibility(View.GONE);
                    } else {
                        activity.btnPtzLeft.setBackgroundResource(R.drawable.ic_cam_lock205);
                        activity.lockOpen = false;
                        activity.lockPanel.setVisibility(View.GONE);
                        activity.mainControlsLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // updateTabColors runs while zoomPanel opens; EnvironmentClickListener closes this
                // panel with the steps of the else branch below.
                case R.id.btnPtzRight:
                    activity.resetButtonBackgrounds();
                    if (!activity.ptzOpen) {
                        activity.stopTalkAndListen();
                        activity.btnPtzRight.setBackgroundResource(R.drawable.ic_cam_zoom208);
                        activity.ptzOpen = true;
                        activity.zoomPanel.setVisibility(View.VISIBLE);
                        activity.updateTabColors();
                        activity.mainControlsLayout.setVisibility(View.GONE);
                    } else {
                        activity.btnPtzRight.setBackgroundResource(R.drawable.ic_cam_zoom210);
                        activity.ptzOpen = false;
                        activity.zoomPanel.setVisibility(View.GONE);
                        activity.mainControlsLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
