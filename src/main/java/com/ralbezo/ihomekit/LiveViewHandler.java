/*
 * Applies incoming messages to the live-view screen on the handler's thread. Each message carries
 * its type in what, plus optional avChannel and data entries in its Bundle. Connection-state codes
 * update the status label and options menu, device replies update fields on the activity, and a
 * few codes tear down or rebuild the camera session. The handler reads and writes state shared
 * with the activity and other listeners, chiefly the static camera, deviceInfo and progressDialog.
 */
package com.ralbezo.ihomekit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ralbezo.ihomekit.ralbezo.InputDialog;
import com.ralbezo.ihomekit.util.DeviceModelUtil;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.NumberUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;

class LiveViewHandler extends Handler {

	final LiveViewActivity activity;

	LiveViewHandler(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Checked first so that, once the activity is exiting, no view or camera call runs and
		// super.handleMessage is skipped too.
		if (activity.isExiting) {
			return;
		}

		Bundle data = msg.getData();
		int avChannel = data.getInt("avChannel");
		byte[] byData = data.getByteArray("data");
		// Session info is refreshed on every message when a camera exists, but only case 99 reads
		// it, for the device NAT type.
		St_SInfo sInfo = new St_SInfo();
		if (LiveViewActivity.camera != null)
			IOTCAPIs.IOTC_Session_Check(LiveViewActivity.camera.getMSID(), sInfo);

		switch (msg.what) {
		case 1:
			// Shows the connecting text only while the session or the viewed channel is still
			// down, so the label is not set back once both are up.
			if (!LiveViewActivity.camera.isSessionConnected() || !LiveViewActivity.camera.isChannelConnected(activity.channel)) {
				activity.connStatus = activity.getText(R.string.connecting).toString();

				if (activity.labelStatus != null)
					activity.labelStatus.setText(activity.connStatus);
			}
			break;
		case 2:
			// Online is shown only when the message names the viewed channel and both the session
			// and that channel report connected.
			if (LiveViewActivity.camera.isSessionConnected() && avChannel == activity.channel && LiveViewActivity.camera.isChannelConnected(activity.channel)) {
				activity.connStatus = activity.getText(R.string.online).toString();

				if (activity.labelStatus != null)
					activity.labelStatus.setText(activity.connStatus);

				activity.invalidateOptionsMenu();
			}
			break;
		case 3:
			activity.connStatus = activity.getText(R.string.offline).toString();

			if (activity.labelStatus != null)
				activity.labelStatus.setText(activity.connStatus);

			activity.invalidateOptionsMenu();
			break;
		case 4:
			// Unlike the offline case, a failed connect also disconnects the camera.
			activity.connStatus = activity.getText(R.string.connect_failed).toString();

			if (activity.labelStatus != null)
				activity.labelStatus.setText(activity.connStatus);

			activity.invalidateOptionsMenu();

			if (LiveViewActivity.camera != null) {
				LiveViewActivity.camera.disconnect();
			}
			break;
		case 5: {
			if (LiveViewActivity.progressDialog != null) {
				LiveViewActivity.progressDialog.dismiss();
				LiveViewActivity.progressDialog = null;
			}

			// After closing any progress dialog and disconnecting, it shows a password prompt that
			// outside touches cannot dismiss; its ConnectDialogListener reconnects with the
			// entered value.
			activity.connStatus = activity.getText(R.string.conn_wrong_password).toString();

			if (activity.labelStatus != null)
				activity.labelStatus.setText(activity.connStatus);

			if (LiveViewActivity.camera != null) {
				LiveViewActivity.camera.disconnect();
			}

			InputDialog passwordDialog = new InputDialog(activity, activity.getString(R.string.change_device_password_dialog_title), "password", activity.getString(R.string.confirm), activity.getText(R.string.cancel).toString(), true);
			passwordDialog.setCanceledOnTouchOutside(false);
			passwordDialog.setCallback(new ConnectDialogListener(this));
			passwordDialog.show();
			break;
		}
		case 8:
			if (LiveViewActivity.progressDialog != null) {
				LiveViewActivity.progressDialog.dismiss();
				LiveViewActivity.progressDialog = null;
			}

			// Handled like a failed connect, plus closing any progress dialog.
			activity.connStatus = activity.getText(R.string.timeout).toString();

			if (activity.labelStatus != null)
				activity.labelStatus.setText(activity.connStatus);

			activity.invalidateOptionsMenu();

			if (LiveViewActivity.camera != null) {
				LiveViewActivity.camera.disconnect();
			}
			break;
		case 99:
			// Fills the statistics labels from fields on the activity: labelDeviceId gets the
			// frame size as width x height, such as 1280x720, and frameTimestamp is shown with a
			// Kbps suffix.
			if (activity.labelDeviceId != null)
				activity.labelDeviceId.setText(activity.frameWidth + "x" + activity.frameHeight);

			if (activity.labelNatType != null)
				activity.labelNatType.setText(String.valueOf(activity.frameRate));

			if (activity.labelResendCount != null)
				activity.labelResendCount.setText(activity.frameTimestamp + "Kbps");

			if (activity.labelRemoteInfo != null)
				activity.labelRemoteInfo.setText(String.valueOf(activity.frameFlags));

			if (activity.labelDataRate != null)
				activity.labelDataRate.setText(String.valueOf(activity.frameSizeInfo));

			if (activity.labelFrameLoss != null)
				activity.labelFrameLoss.setText(String.valueOf(activity.frameKeyInfo));

			if (activity.labelSessionMode != null)
				activity.labelSessionMode.setText(activity.sessionModeName(LiveViewActivity.camera != null ? LiveViewActivity.camera.getSessionMode() : -1) + " C: " + IOTCAPIs.IOTC_Get_Nat_Type() + ", D: " + sInfo.NatType + ",R" + LiveViewActivity.camera.getbResend());

			if (activity.labelQualityTitle != null)
				activity.labelQualityTitle.setText(String.valueOf(LiveViewActivity.camera.getRecvFrmPreSec()));

			if (activity.labelStreamInfo != null)
				activity.labelStreamInfo.setText(String.valueOf(LiveViewActivity.camera.getDispFrmPreSec()));

			if (activity.labelQuality != null)
				activity.labelQuality.setText(activity.qualityLabel((int) (((float) LiveViewActivity.camera.getDispFrmPreSec() / LiveViewActivity.camera.getRecvFrmPreSec()) * 100)));
			break;
		case 817: {
			// The device-info reply needs at least 48 bytes: model text at bytes 0 to 15, vendor
			// text at 16 to 31, and little-endian ints at offsets 32, 40 and 44, which are only
			// logged.
			if (byData == null || byData.length < 48)
				break;

			byte[] psk = new byte[16];
			byte[] available = new byte[16];
			System.arraycopy(byData, 0, psk, 0, 16);
			System.arraycopy(byData, 16, available, 0, 16);

			activity.deviceModel = NumberUtil.bytesToString(psk);
			String vender = NumberUtil.bytesToString(available);
			int version = Packet.byteArrayToInt_Little(byData, 32);
			int free = Packet.byteArrayToInt_Little(byData, 44);
			int mTotalSize = Packet.byteArrayToInt_Little(byData, 40);
			LogUtil.logDebug(activity, "; deviceModel = " + activity.deviceModel + "; vender = " + vender + "; version = " + version + "; free = " + free + "; mTotalSize = " + mTotalSize);
			LogUtil.logDebug(activity, "DevModelIdentifyUtil.isHasTemAndHum(LiveViewActivity.this, deviceModel) = " + DeviceModelUtil.isSupportedDevice(activity, activity.deviceModel));

			activity.updateCaptureVisibility();
			activity.updateZoomVisibility();
			activity.updateSettingsVisibility();

			// Only a supported model shows the environment panel, schedules updates and marks the
			// side bar shown; isReady is set in both branches.
			if (DeviceModelUtil.isSupportedDevice(activity, activity.deviceModel)) {
				if (activity.envLayout != null)
					activity.envLayout.setVisibility(View.VISIBLE);

				activity.scheduleUpdate();
				activity.sideBarShown = true;
			}
			else {
				if (activity.envLayout != null)
					activity.envLayout.setVisibility(View.INVISIBLE);
			}

			activity.isReady = true;
			break;
		}
		case 6:
			// Rebuilds the session from scratch. It stops audio, video and the channel and
			// disconnects, then connects, starts with the stored credentials, resumes video on the
			// viewed channel and resends the device queries, including the stored video quality.
			if (LiveViewActivity.camera != null) {
				LiveViewActivity.camera.stopSpeaking(activity.channel);
				LiveViewActivity.camera.stopListening(activity.channel);
				LiveViewActivity.camera.stopShow(activity.channel);
				LiveViewActivity.camera.stop(activity.channel);
				LiveViewActivity.camera.disconnect();

				LiveViewActivity.camera.connect(activity.devUid);
				LiveViewActivity.camera.start(0, LiveViewActivity.deviceInfo.viewAccount, LiveViewActivity.deviceInfo.viewPassword);
				LiveViewActivity.camera.startShow(activity.channel, true, true, true);
				LiveViewActivity.camera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				LiveViewActivity.camera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
				LiveViewActivity.camera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(LiveViewActivity.deviceInfo.channel, (byte) LiveViewActivity.deviceInfo.videoQuality));
				LiveViewActivity.camera.sendIOCtrl(0, 1111, AVIOCTRLDEFs.SMsgAVIoctrlGetIsOptZoomReq.parseContent(LiveViewActivity.deviceInfo.channel));

				// Listening is restarted only when talkOn is set; speaking is not resumed here.
				if (activity.talkOn)
					LiveViewActivity.camera.startListening(activity.channel, activity.recordingOn);
			}
			break;
		case 98:
			activity.showMessage(activity.getText(R.string.tips_ipcamera_connect_unavailable), 2000, false);
			break;
		case 809:
			activity.invalidateOptionsMenu();
			break;
		case 801: {
			if (byData == null || byData.length < 1)
				break;

			byte value = byData[0];
			break;
		}
		case 803: {
			// Replies shorter than 5 bytes are ignored here and in the 865, 867 and 883 cases;
			// byte 4 holds the value used.
			if (byData == null || byData.length < 5)
				break;

			byte recordFlag = byData[4];
			activity.streamQuality = byData[4];
			break;
		}
		case 865: {
			if (byData == null || byData.length < 5)
				break;

			byte zoom = byData[4];
			Log.i("AAAA", LiveViewActivity.selectedTab + "");
			break;
		}
		case 867:
			if (byData == null || byData.length < 5)
				break;

			// Byte 4 becomes the shared static selectedTab.
			LiveViewActivity.selectedTab = byData[4];
			Log.i("AAAA", LiveViewActivity.selectedTab + "");
			break;
		case 883: {
			if (byData == null || byData.length < 5)
				break;

			int nResult = byData[4];

			// Result 0 clears both flags, 1 sets only flip, 2 sets only mirror; any other value
			// leaves both unchanged.
			if (nResult == 0x00) {
				activity.flipOn = false;
				activity.mirrorOn = false;
			}
			else if (nResult == 0x01) {
				activity.flipOn = true;
				activity.mirrorOn = false;
			}
			else if (nResult == 0x02) {
				activity.flipOn = false;
				activity.mirrorOn = true;
			}
			break;
		}
		case 1000: {
			// Advances three counters like a clock, each rolling over above 59 into the one before
			// it; for example, A:B:C of 0:59:59 becomes 1:00:00, and A has no limit.
			activity.pendingCountC++;

			if (activity.pendingCountC > 59) {
				activity.pendingCountC = 0;
				activity.pendingCountB++;
			}

			if (activity.pendingCountB > 59) {
				activity.pendingCountB = 0;
				activity.pendingCountA++;
			}

			String timeStr = activity.getString(R.string.status_no_activity) + "  " + activity.twoDigits(activity.pendingCountA) + ":" + activity.twoDigits(activity.pendingCountB) + ":" + activity.twoDigits(activity.pendingCountC);

			if (activity.tvStatusMsg != null)
				activity.tvStatusMsg.setText(timeStr);
			break;
		}
		case 1091: // 命令处理的结果
			activity.showResultToast(byData);
			break;
		case 1085: // 接收到警报器的安装数据
			if (LiveViewActivity.camera != null) {
				for (int i = 0; i < LiveViewActivity.camera.sNeoAlarmSystemData.count; i++) {
					if (5 == LiveViewActivity.camera.sNeoAlarmSystemData.values[i] || (0 == i || 1 == i || 2 == i)) {
					}
				}
			}
			break;
		case 1087:
			if (LiveViewActivity.camera != null) {
				if (byData == null || byData.length < 4)
					break;

				byte[] resultBytes = new byte[4];
				System.arraycopy(byData, 0, resultBytes, 0, 4);
				Packet.byteArrayToInt_Little(resultBytes);
			}
			break;
		case 1112: {
			if (byData == null || byData.length < 4)
				break;

			byte[] zoomBytes = new byte[4];
			System.arraycopy(byData, 0, zoomBytes, 0, 4);
			// The first four bytes are read as a little-endian int into sideMode before the side
			// buttons are redrawn.
			activity.sideMode = Packet.byteArrayToInt_Little(zoomBytes);
			activity.updateSideButtons(false, false);
			break;
		}
		case 1152:
			// The activity parses the environment reading and receives null when the message has
			// no data entry.
			activity.parseEnvironmentData(byData);
			break;
		default:
			break;
		}
		// Reached after every code that is not dropped at the top, including replies that break
		// out early for being too short.
		super.handleMessage(msg);
	}
}
