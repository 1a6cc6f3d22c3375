/*
 * Updates PlaybackActivity from camera messages delivered to this handler. Message 99 copies
 * stream statistics from the bundle into whichever text views exist. Message 795 reads a command
 * code from data bytes 0–3 and a channel from bytes 4–7. It then drives playState, playChannel,
 * the play button, and attaching or detaching the camera on the monitor. The start case only acts
 * in playState 3, the value PlaybackStartRunnable sets just before sending its start request.
 */
package com.ralbezo.ihomekit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.Packet;

class PlaybackMessageHandler extends Handler {
	final PlaybackActivity activity;

	PlaybackMessageHandler(PlaybackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// Only the 795 branch reads data.
		byte[] data = bundle.getByteArray("data");

		if (msg.what == 99) {
			LogUtil.logInfo(this.activity,
					"========== STS_CHANGE_CHANNEL_STREAMINFO ============");
			int framerate = bundle.getInt("videoFPS");
			long bandwidth = bundle.getLong("videoBPS");
			int frameCount = bundle.getInt("frameCount");
			int incompleteFrameCount = bundle
					.getInt("inCompleteFrameCount");

			// Each view is null-checked, so statistics can arrive before those views exist.
			// Resolution comes from the stored videoWidth and videoHeight; for example, 1280 and
			// 720 show "1280x720".
			if (activity.resolutionText != null) {
				activity.resolutionText.setText(new StringBuilder(""
						+ String.valueOf(activity.videoWidth)).append("x").append(String.valueOf(activity.videoHeight)).toString());
			}
			if (activity.fpsText != null) {
				activity.fpsText.setText(String.valueOf(framerate));
			}
			if (activity.bpsText != null) {
				activity.bpsText.setText(new StringBuilder(
						String.valueOf(bandwidth)).append("Kb").toString());
			}
			if (activity.frameCountText != null) {
				activity.frameCountText.setText(String.valueOf(frameCount));
			}
			if (activity.incompleteFrameText != null) {
				activity.incompleteFrameText.setText(String.valueOf(incompleteFrameCount));
			}
			
		} else if (msg.what == 795) {
			LogUtil.logInfo(this.activity,
					"========== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP ============");
			// onlineNm holds the command code that picks the case below; currentChannel is the
			// channel reported with it.
			int onlineNm = Packet.byteArrayToInt_Little(data, 0);
			int currentChannel = Packet.byteArrayToInt_Little(
					data, 4);

			switch (onlineNm) {
			case 16:
				LogUtil.logInfo(this.activity,
						"========== AVIOCTRL_RECORD_PLAY_START ============");
				if (activity.playState == 3) {
					// A channel outside 0–31 counts as a failed start. The user is told, the
					// camera is reconnected and restarted, and the same start request is sent
					// again. playState stays 3 so the next reply is still accepted.
					if (currentChannel < 0 || currentChannel > 31) {
						activity.showMessage(activity.getText(R.string.text_err_connect_retry), 2000, false);
						activity.showMessage(
								activity.getText(R.string.text_connect_camera_retry),
								2000000, true);
						activity.playState = 3;
						activity.camera.disconnect();
						activity.camera.connect(activity.device.uid);
						activity.camera.start(activity.cameraChannel,
								activity.device.viewAccount,
								activity.device.viewPassword);
						activity.camera.sendIOCtrl(
								0,
								794,
								com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
										.parseContent(activity.cameraChannel,
												16,
												0, activity.eventTime
														.toByteArray()));
					} else {
						// A valid channel completes the start: the loading dialog is cleared, the
						// channel becomes playChannel and playState moves to 1. The camera channel
						// is then started, shown, listened to and attached to the monitor.
						if (PlaybackActivity.loadingDialog != null) {
							PlaybackActivity.loadingDialog.dismiss();
							PlaybackActivity.loadingDialog = null;
						}
						activity.playChannel = currentChannel;
						activity.playState = 1;
						if (activity.playButton != null) {
							activity.playButton
									.setBackgroundResource(R.drawable.stop_selector);
						}
						if (activity.camera != null) {
							activity.camera
									.start(activity.playChannel, activity.viewAccount,
											activity.viewPassword);
							activity.camera.startShow(activity.playChannel,
									false, true, false);
							activity.camera.startListening(activity.playChannel,
									false);
							activity.monitor.mEnableDither = activity.camera.mEnableDither;
							activity.monitor.attachCamera(activity.camera,
									activity.playChannel);
						}

						activity.invalidateOptionsMenu();
					}
				}
				activity.playbackEnded = false;
				break;
			case 1:
				LogUtil.logInfo(this.activity,
						"========== AVIOCTRL_RECORD_PLAY_STOP ============");
				
				// While exitPending is set, a stop reply ends the screen through exitPlayback and
				// returns at once, skipping the reset below and the super call.
				if(activity.exitPending) {
					activity.exitPlayback();
					return;
				}
				
				// Only an opened channel (playChannel >= 0) is stopped and detached before
				// playChannel is reset to -1.
				if (activity.playChannel >= 0) {
					if (activity.camera != null) {
						activity.camera
								.stopListening(activity.playChannel);
						activity.camera
								.stopShow(activity.playChannel);
						activity.camera.stop(activity.playChannel);
						activity.monitor
								.deattachCamera();
					}
				}

				activity.playChannel = -1;
				activity.playState = 0;
				if (activity.playButton != null) {
					activity.playButton
							.setBackgroundResource(R.drawable.play_selector);
				}

				activity.invalidateOptionsMenu();
				activity.exitPending = false;
				break;
			case 0:
				LogUtil.logInfo(this.activity,
						"========== AVIOCTRL_RECORD_PLAY_PAUSE ============");
				// Pause toggles playState between 1 and 2 and leaves any other state as it is. Any
				// state other than 2 reattaches the monitor.
				if (activity.playChannel >= 0) {
					if (activity.camera != null) {
						if (activity.playState == 2) {
							activity.playState = 1;
							if (activity.playButton != null)
								activity.playButton
										.setBackgroundResource(R.drawable.stop_selector);
						} else if (activity.playState == 1) {
							activity.playState = 2;
							if (activity.playButton != null)
								activity.playButton
										.setBackgroundResource(R.drawable.play_selector);
						}

						if (activity.playState == 2) {
							activity.monitor.deattachCamera();
						} else {
							activity.monitor.mEnableDither = activity.camera.mEnableDither;
							activity.monitor.attachCamera(activity.camera,
									activity.playChannel);
						}

						activity.invalidateOptionsMenu();
					}
				}
				activity.playbackEnded = false;
				break;
			case 7:
				LogUtil.logInfo(this.activity,
						"========== AVIOCTRL_RECORD_PLAY_END ============");
				System.out.println("AVIOCTRL_RECORD_PLAY_END");
				
				// During exit, this returns before the stop request, the state reset and the super
				// call.
				if(activity.exitPending) {
					return;
				}
				
				// Sends request 794 with code 1, the code the stop case matches, for the same
				// event time. playChannel then goes to -1 and playState to 0.
				if (activity.playChannel >= 0) {
					if (activity.camera != null) {
						activity.camera.sendIOCtrl(
								0,
								794,
								com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
										.parseContent(activity.cameraChannel,
												1,
												0, activity.eventTime
														.toByteArray()));
					}
				}
				activity.playbackEnded = true;
				activity.showMessage(activity.getText(R.string.text_playback_over), 2000, false);
				if (activity.fpsText != null)
					activity.fpsText.setText("0");
				if (activity.bpsText != null)
					activity.bpsText.setText("0kb");
				activity.playChannel = -1;
				activity.playState = 0;
				if (activity.playButton != null)
					activity.playButton.setBackgroundResource(R.drawable.play_selector);

				activity.invalidateOptionsMenu();
				
				break;
			// Forward and backward replies are only logged and change no state.
			case 4:
				LogUtil.logInfo(this.activity,
						"========== AVIOCTRL_RECORD_PLAY_FORWARD ============");
				break;
			case 5:
				LogUtil.logInfo(this.activity,
						"========== AVIOCTRL_RECORD_PLAY_BACKWARD ============");
				break;
			}
		}

		super.handleMessage(msg);
	}
}
