package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * Base of the camera screens: it turns the cameras' connection states and replies into the hooks
 * below (through CameraMessageHandler), reconnects a lost camera (ReconnectThread) and watches the
 * network (ConnectivityReceiver). The cameras and devices are the multi-view lists.
 */
public abstract class InitCamActivity extends FragmentActivity implements IRegisterIOTCListener {

	/** A disconnected or timed-out camera is reconnected by a ReconnectThread, three times at most. */
	static boolean autoReconnect = true;
	/** Set when a Wi-Fi setting was sent; the next 835 reply refreshes the device view once. */
	static boolean pendingViewRefresh = false;
	static boolean pendingUpload = false;
	static long reconnectStartTime = 0;
	static String pendingUid = "";
	static String pendingName = "";
	static String pendingType = "";

	ReconnectThread reconnectThread;
	boolean uploadEnabled = false;
	NetworkMonitor networkMonitor;

	private CameraMessageHandler cameraHandler;
	private ConnectivityReceiver connectivityReceiver;

	/** Tells whether the phone has a network now. */
	static class NetworkMonitor {
		private final Context context;

		NetworkMonitor(Context context) {
			this.context = context;
		}

		boolean isConnected() {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getSystemService may give null, and with no active network there is no NetworkInfo;
			// both count as not connected.
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cameraHandler = new CameraMessageHandler(this);
		networkMonitor = new NetworkMonitor(this);
		connectivityReceiver = new ConnectivityReceiver(this);
		// Registered here and unregistered in onDestroy; the two must stay paired, or
		// unregistering throws IllegalArgumentException.
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);
		if (reconnectThread != null) {
			// The flag asks the thread to stop; the thread is neither interrupted nor waited for.
			reconnectThread.stopped = true;
			reconnectThread = null;
		}
	}

	// ---- hooks of the screens ----

	protected abstract void onSdCardStatus(MyCamera camera, DeviceInfo device, byte[] data);

	protected abstract void onTimeDayReceived(DeviceInfo device, byte[] data);

	protected abstract void onFormatResult(byte[] data);

	protected abstract void onSettingChanged(boolean flag);

	protected abstract void onWifiResult(boolean noError, String uid);

	protected abstract void onAudioChanged(boolean flag);

	protected abstract void onMotionChanged(boolean flag);

	protected abstract void onAlarmChanged(boolean flag);

	protected abstract void onRecordChanged(boolean flag);

	protected abstract void onTimeChanged(boolean flag);

	// ---- called by CameraMessageHandler ----

	void showConnecting(boolean flag) {
		// Each show method passes its flag unchanged to a hook whose name differs from its own.
		// The screens implement the hooks, so the pairing here decides which hook fires.
		onSettingChanged(flag);
	}

	/** A camera came online: a Wi-Fi setting saved for it is sent now (onWifiResult). */
	void showConnected(boolean flag, String uid) {
		onWifiResult(flag, uid);
	}

	void showDisconnected(boolean flag) {
		onAudioChanged(flag);
	}

	void showConnectFailed(boolean flag) {
		onMotionChanged(flag);
	}

	void showNotSupported(boolean flag) {
		onAlarmChanged(flag);
	}

	void showExpired(boolean flag) {
		onRecordChanged(flag);
	}

	void showReconnecting(boolean flag) {
		onTimeChanged(flag);
	}

	void refreshDeviceView() {
		// The same hook as showConnecting(true).
		onSettingChanged(true);
	}

	/** 897: the result of a storage format. */
	void handleWakeupResponse(byte[] data) {
		// Only replies longer than 4 bytes reach the screen; null or shorter ones are dropped.
		if (data != null && data.length > 4) {
			onFormatResult(data);
		}
	}

	/** 817: the device info, with the SD card's size. */
	void handleEnvironmentResponse(MyCamera camera, DeviceInfo device, byte[] data) {
		// At least 48 bytes are required before the screen reads the SD card fields.
		if (data != null && data.length >= 48) {
			onSdCardStatus(camera, device, data);
		}
	}

	/** 8191: an event report. */
	void handlePushConfigResponse(DeviceInfo device, byte[] data) {
		// The report is dropped when the device is unknown or there are fewer than 20 bytes.
		if (device != null && data != null && data.length >= 20) {
			onTimeDayReceived(device, data);
		}
	}

	// ---- camera callbacks: each goes to CameraMessageHandler, keyed by the camera's UID ----

	private void post(Camera camera, int what, byte[] data) {
		Bundle bundle = new Bundle();
		// Every camera here is expected to be a MyCamera; any other Camera throws
		// ClassCastException.
		bundle.putString("requestDevice", ((MyCamera) camera).getUID());
		bundle.putByteArray("data", data);
		Message msg = cameraHandler.obtainMessage();
		msg.what = what;
		msg.setData(bundle);
		// The callback arrives on a camera thread and is handed to the handler instead of touching
		// the screen directly.
		cameraHandler.sendMessage(msg);
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		// Session results, channel results and IOCtrl types all travel in msg.what, so a result
		// code and a type with the same number reach the same case.
		post(camera, resultCode, null);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		post(camera, resultCode, null);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		post(camera, avIOCtrlMsgType, data);
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
	}
}
