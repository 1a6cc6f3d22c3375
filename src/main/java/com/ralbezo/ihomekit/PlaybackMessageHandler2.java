/*
 * Main-thread handler for the event playback screen. Message 99 carries video statistics and
 * refreshes five info views; message 795 carries a device reply that drives the playState values
 * shared with the start and timeout tasks: 3 waiting for start, 1 playing, 2 paused, 0 stopped.
 * Each reply also updates nextButton's background and attaches or detaches the monitor.
 */
package com.ralbezo.ihomekit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

class PlaybackMessageHandler2 extends Handler{
	
	final EventPlaybackActivity activity;

	PlaybackMessageHandler2(final EventPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		Bundle bundle = msg.getData();
		// Only message 795 uses this array, and it must hold at least 8 bytes for the two ints
		// read below.
		byte[] data = bundle.getByteArray("data");
		
		if (msg.what == 99) {

			int nFrameRate = bundle.getInt("videoFPS");
			long nKbps = bundle.getLong("videoBPS");
			int nFrameCount = bundle.getInt("frameCount");
			int nIncompleteFrameCount = bundle.getInt("inCompleteFrameCount");
			
			if (activity.infoView1 != null) {
				activity.infoView1.setText(String.valueOf(activity.videoWidth) + "x" + String.valueOf(activity.videoHeight));
			}
			
			if (activity.infoView2 != null) {
				activity.infoView2.setText(String.valueOf(nFrameRate));
			}
			
			if (activity.infoView3 != null) {
				activity.infoView3.setText(String.valueOf(nKbps) + "Kb");
			}
			
			if (activity.infoView4 != null) {
				activity.infoView4.setText(String.valueOf(nFrameCount));
			}
			
			if (activity.infoView5 != null) {
				activity.infoView5.setText(String.valueOf(nIncompleteFrameCount));
			}
		} else if (msg.what == 795) {
			
			// Bytes 0 to 3 give the reply type and bytes 4 to 7 the index, little-endian; bytes 10
			// 00 00 00 give 16.
			int nIOCtrlType = Packet.byteArrayToInt_Little(data, 0);
			int index = Packet.byteArrayToInt_Little(data, 4);
			
			switch (nIOCtrlType) {
			
				case 16: // start
					// Start replies are acted on only while waiting in state 3; any other start
					// reply just clears playbackPending.
					if (activity.playState == 3) {
						
						// An index from 0 to 31 becomes the playback channel; anything else, such
						// as -1, counts as a failed start.
						if (index >= 0 && index <= 31) {
							
							if (activity.progressDialog != null) {
							
								activity.progressDialog.dismiss();								
								activity.progressDialog = null;
							}
							
							// 启动播放
							activity.channelIndex = index;
							// A channelIndex of 0 or more is what the timeout tasks see as a
							// started playback.
							activity.playState = 1;
							
							if (activity.nextButton != null) {
								activity.nextButton.setBackgroundResource(2130838283);
							}
							
							// The monitor copies the camera's dither setting before it attaches to
							// the new channel.
							if (activity.camera != null) {
								activity.camera.start(activity.channelIndex, activity.viewAccount, activity.viewPassword);
								activity.camera.startShow(activity.channelIndex, false, true, true);
								activity.camera.startListening(activity.channelIndex, false);
								
								activity.monitor.mEnableDither = activity.camera.mEnableDither;
								activity.monitor.attachCamera(activity.camera, activity.channelIndex);
							}
						} else {
							
							// 播放失败
							activity.showMessage(activity.getText(2131231230), 2000, false);
							// This duration is 2000 * 1000 = 2,000,000, a thousand times the first
							// message's, and the message is cancelable.
							activity.showMessage(activity.getText(2131230791), 2000 * 1000, true);
							
							// State returns to 3 and the connection is rebuilt, then the start
							// request is resent, so its reply re-enters this case.
							activity.playState = 3;
							activity.camera.disconnect();
							activity.camera.connect(activity.deviceInfo.uid);
							activity.camera.start(activity.cameraChannel, activity.deviceInfo.viewAccount, activity.deviceInfo.viewPassword);
							activity.camera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(activity.cameraChannel, 16, 0, activity.eventTime.toByteArray()));
						}
					}
					// Cleared for every start reply, whether it was acted on or not.
					activity.playbackPending = false;
					break;
					
				case 1: // stop
					// A stop reply while finishing hands off to stopPlayback and returns, skipping
					// super.handleMessage.
					if (activity.isFinishing) {
						activity.stopPlayback();
						return;
					}
					// Channel work is released in the reverse order of starting it, then the
					// monitor is detached.
					if (activity.channelIndex >= 0 && activity.camera != null) {
						activity.camera.stopListening(activity.channelIndex);
						activity.camera.stopShow(activity.channelIndex);
						activity.camera.stop(activity.channelIndex);
						
						activity.monitor.deattachCamera();
					}
					// -1 means no channel, which the timeout tasks and the pause case test for.
					activity.channelIndex = -1;
					activity.playState = 0;
					
					if (activity.nextButton != null) {
						activity.nextButton.setBackgroundResource(2130838180);
					}
					
					// Reset so a later stop reply takes the normal path.
					activity.isFinishing = false;
					break;
					
				case 0: // pause / resume
					// Toggling needs an active channel; with channelIndex -1 the reply only clears
					// playbackPending.
					if (activity.channelIndex >= 0 && activity.camera != null) {
						
						if (activity.playState == 2) {
							
							activity.playState = 1;
							
							if (activity.nextButton != null) {
								activity.nextButton.setBackgroundResource(2130838283);
							}
						} else {
							if (activity.playState == 1) {
								
								activity.playState = 2;
								
								if (activity.nextButton != null) {
									activity.nextButton.setBackgroundResource(2130838180);
								}
							}	
						}	
						
						// State 2 detaches the monitor; any other state, including 1, reattaches
						// it after copying the dither setting.
						if (activity.playState == 2) {
							activity.monitor.deattachCamera();
						} else {
							activity.monitor.mEnableDither = activity.camera.mEnableDither;
							activity.monitor.attachCamera(activity.camera, activity.channelIndex);
						}
					}
					activity.playbackPending = false;
					break;
					
				case 7: // end of record
					
					System.out.println("AVIOCTRL_RECORD_PLAY_END");
					
					// While finishing, end of record returns at once and skips
					// super.handleMessage.
					if (!activity.isFinishing) {
						
						// 播放结束，停止播放
						if (activity.channelIndex >= 0 && activity.camera != null) {
							// Sends command 1, the number the stop case handles, for the same
							// channel and event time.
							activity.camera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(activity.cameraChannel, 1, 0, activity.eventTime.toByteArray()));
						}
						
						// Set true here, while start and pause replies clear it.
						activity.playbackPending = true;
						
						// 录像回放到结尾
						activity.showMessage(activity.getText(2131231231), 2000, false);
						
						if (activity.infoView2 != null) {
							activity.infoView2.setText("0");
						}
						
						if (activity.infoView3 != null) {
							activity.infoView3.setText("0kb");
						}
						
						// Stopped without waiting for a stop reply, so later pause replies find no
						// channel.
						activity.channelIndex = -1;
						activity.playState = 0;
						
						if (activity.nextButton != null) {
							activity.nextButton.setBackgroundResource(2130838180);
						}
						
					} else {
						return;
					}
					break;
			}
		}
		// Reached by message 99, other reply types and every case that does not return early.
		super.handleMessage(msg);
	}
}
