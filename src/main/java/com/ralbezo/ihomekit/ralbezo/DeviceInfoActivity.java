/*
 * Shows the details of one camera, chosen by the dev_uuid and dev_uid extras, and runs its
 * firmware upgrade flow. onCreate finds the matching camera and record in SingleMainActivity's
 * shared lists, registers for camera callbacks, sends the info, time and time-zone requests,
 * builds a time-zone table from an asset CSV and starts two loader threads. Camera replies arrive
 * in receiveIOCtrlData, which re-posts them to handler keyed by message type. The upgrade runs as
 * version check, web page, confirm dialog, download, ping, upload, then a 120-second wait.
 * finishWithResult reports the outcome to the caller.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.callback.Payload;
import com.ralbezo.ihomekit.callback.PayloadCallback;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.NetworkUtil;
import com.ralbezo.ihomekit.util.StorageUtil;
import com.ralbezo.ihomekit.util.TimestampUtil;
import com.ralbezo.ihomekit.view.ConfirmDialog;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetDevUTCTimeReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlTimeZone;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

/**
 * Serves as the click listener for the two buttons, as the callback for the confirm dialog's first
 * action, and as a camera listener. Of the camera callbacks, only IO control data is acted on.
 */
public class DeviceInfoActivity extends Activity implements View.OnClickListener, PayloadCallback, IRegisterIOTCListener {
	
	/**
	 * LAN address of the device; pingDevice and startUpgrade build their command and URL from it.
	 */
	String devIpAddr;
	
	private View.OnClickListener clickListener = new ClickHandler(this);
	/**
	 * Receives the IO control replies forwarded from receiveIOCtrlData, plus the HTTP, download
	 * and upload results under the codes passed to NetworkUtil.
	 */
	Handler handler = new MessageHandle(this);
	MyCamera camera;
	private DeviceInfo device;
	
	TextView infoValue1, infoValue2, infoValue3, infoValue4;
	private TextView timeView, titleLabel;
	LoadingDialog loadingDialog;
	ConfirmDialog confirmDialog;
	
	private Button upgradeButton, dialogButton;
	int selectedIndex = -1;
	
	int pendingCount;
	
	private ProgressDialog progressDialog;
	private Timer countdownTimer;
	

	/**
	 * Static, so it keeps its value across instances of this activity; finishWithResult copies it
	 * into the device record and the result extras.
	 */
	private static String newPassword;
	private static boolean passwordChanged = false;
	private static boolean infoChanged = false;
	private static List<SWifiAp> wifiApList = new ArrayList<SWifiAp>();
	
	/**
	 * Seconds elapsed in the post-upload wait, shown as progress on a 0–120 scale; tickProgress
	 * advances it and resets it to 0 when the wait ends.
	 */
	private int progressSeconds;
	
	/**
	 * firmwareVersion is a model string that startUpgradeRequest and handleVersionResponse slice
	 * at fixed character positions; remoteIpAddress is the update server host used in every server
	 * URL.
	 */
	String remoteIpAddress, firmwareVersion;
	/**
	 * upgradeFilePath becomes the payload key of the finished download and is the file that
	 * startUpgrade uploads.
	 */
	private String upgradeFilePath, customerId, productId, firmwareType, featureType;
	
	private TextView upgradeStatusView;
	
	LinearLayout webContainer;
	private WebView webView;
	
	private long lastClickTime = 0;
	
	/**
	 * Starts true and is set true again in onStop.
	 */
	boolean stopped = true;
	
	boolean finishing;
	
	/**
	 * Index into the zone arrays used by formatTime; it stays 0 when no zone matches.
	 */
	private int timeZoneIndex = 0;
	/**
	 * zoneCodes, zoneKeys, zonePrefixes and zoneLabels are parallel arrays of equal length, filled
	 * by parseZoneFile from CSV rows whose third column is not "--".
	 */
	private String[] zoneCodes;
	private String[] zoneKeys;
	private String[] zonePrefixes;
	private String[] zoneLabels;
	/**
	 * Scratch output of parseTimeZoneOffset; each caller reads it right after the call.
	 */
	private int zoneOffset;
	/**
	 * 1 when the camera reports daylight saving, else 0; formatTime then adds one hour.
	 */
	private int dstFlag;
	
	private LinearLayout deviceInfoLayout;
	private LinearLayout upgradeInfoLayout;
	private ImageView arrowImage;
	
	/**
	 * Holds the upgrade web page; it is shown when a newer version is found and hidden once the
	 * download completes.
	 */
	FrameLayout upgradeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		LogUtil.logPackageName(this);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.action_bar);
		
		setContentView(R.layout.activity_device_info);
		((TextView) findViewById(R.id.viewTitle)).setText(getText(R.string.setting_device_information));
		
		ImageButton backButton = (ImageButton) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.back);
		backButton.setOnClickListener(new BackClickListener(this));
		
		// The extras must carry dev_uuid and dev_uid. The matching below calls equalsIgnoreCase on
		// both values, so a missing one throws.
		final Bundle data = getIntent().getExtras();
		
		final String uuid = data.getString("dev_uuid");
		final String uid = data.getString("dev_uid");
		
		// Takes the first camera whose UUID and UID both match, ignoring case. Registering here
		// routes replies to receiveIOCtrlData until finishWithResult unregisters. If nothing
		// matches, camera stays null and each request helper skips sending.
		for (MyCamera camera : SingleMainActivity.cameras) {
			if (uuid.equalsIgnoreCase(camera.getUUID()) && uid.equalsIgnoreCase(camera.getUID())) {
				this.camera = camera;
				this.camera.registerIOTCListener(this);
				// The time-zone request goes out right after registration, so its reply reaches
				// this listener.
				byte[] req = SMsgAVIoctrlTimeZone.parseContent();
				this.camera.sendIOCtrl(0, 1137, req);
				break;
			}
		}
		
		// Matched the same way as the camera. If no record matches, device stays null, yet
		// startUpgrade and finishWithResult read its fields.
		for (DeviceInfo device : SingleMainActivity.records) {
			if (uuid.equalsIgnoreCase(device.uuid) && uid.equalsIgnoreCase(device.uid)) {
				this.device = device;
				break;
			}
		}
		
		deviceInfoLayout = (LinearLayout) findViewById(R.id.deviceInfoLayout);
		
		infoValue1 = (TextView) findViewById(R.id.infoValue1);
		infoValue2 = (TextView) findViewById(R.id.infoValue2);
		infoValue3 = (TextView) findViewById(R.id.infoValue3);
		infoValue4 = (TextView) findViewById(R.id.infoValue4);
		timeView = (TextView)findViewById(R.id.time_value);
		titleLabel = (TextView) findViewById(R.id.titleLabel);
		titleLabel.setText(getString(R.string.device_info_activity_firmware_version) + ":");
		upgradeButton = (Button) findViewById(R.id.checkVersionButton);
		upgradeButton.setOnClickListener(this);
		
		upgradeLayout = (FrameLayout) findViewById(R.id.webViewLayout);
		
		webContainer = (LinearLayout) findViewById(R.id.webContainer);
		webView = (WebView) findViewById(R.id.webView);
		
		upgradeStatusView = (TextView) findViewById(R.id.statusValue);
		dialogButton = (Button) findViewById(R.id.dialogButton);
		upgradeInfoLayout = (LinearLayout) findViewById(R.id.linearLayout2);
		arrowImage = (ImageView) findViewById(R.id.arrow);
		dialogButton.setOnClickListener(this);
		
		// Must run after the four info views are looked up, because it writes loading placeholders
		// into them.
		requestDeviceInfo();
		
		// The device-info section is shown only when a camera was found and it reports support on
		// channel 0.
		boolean support = camera != null && camera.getDeviceInfoSupport(0);
		
		if (support) {
			deviceInfoLayout.setVisibility(View.VISIBLE);
		} else {
			deviceInfoLayout.setVisibility(View.GONE);
		}
		
		requestDeviceTime();
		
		// Builds the zone arrays before the loader threads start; handleDeviceInfoResponse and
		// formatTime index into them.
		loadTimeZoneInfo();

		startInfoLoading(uid);
		
		loadTimeZoneAsync();
	}
	
	/**
	 * Shows or hides the upgrade info row and its arrow together.
	 */
	void setUpgradeViewsVisible(final boolean visible) {
		if (visible) {
			upgradeInfoLayout.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
		} else {
			upgradeInfoLayout.setVisibility(View.GONE);
			arrowImage.setVisibility(View.GONE);
		}
	}

	private void startInfoLoading(final String uid) {
		(new DeviceInfoLoader(this, uid)).start();
	}

	/**
	 * Requests the device's UTC time on channel 0; the reply comes back through receiveIOCtrlData.
	 */
	private void requestDeviceTime() {
		if (null != camera) {
			byte[] req = SMsgAVIoctrlGetDevUTCTimeReq.parseContent(0);
			camera.sendIOCtrl(0, 1113, req);
		}
	}
	
	/**
	 * After building the table, it checks each zone key against the camera's UTF-8 time-zone
	 * string. Later matches overwrite earlier ones, so the last key contained in the string wins.
	 * With no camera or no match, the index keeps its current value.
	 */
	private void loadTimeZoneInfo() {
		loadZoneTable();
		
		for (int i = 0; i < zoneKeys.length; i++) {
			try {
				if (camera != null) {
					String strRecvMsg = new String(camera.getTimeZoneString(), 0, camera.getTimeZoneString().length, "utf-8");
					Log.i("AAAA", "strRecvMsg=" + strRecvMsg);
					if (strRecvMsg.indexOf(zoneKeys[i]) != -1) {
						timeZoneIndex = i;
						Log.i("AAAA", "initTime===pos=" + timeZoneIndex);
					}
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		
		// Builds display labels: a code of 05 with label X gives "(05:00)X".
		String[] timeZones = new String[zoneCodes.length];
		for (int i = 0; i < zoneCodes.length; i++) {
			timeZones[i] = "(" + zoneCodes[i] + ":00)" + zoneLabels[i];
		}
	}
	
	/**
	 * Returns the passed count plus the number of rows whose third comma-separated field is not
	 * "--", so calls can chain totals across files. A row with fewer than three fields throws
	 * ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
	 */
	private int countZoneLines(String fileName, int count) {
		
		 InputStream stream = null;
		 BufferedReader reader = null;
		 try {
			AssetManager assetManager = this.getResources().getAssets();
			stream = assetManager.open(fileName);
			reader = new BufferedReader(new InputStreamReader(stream));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] data = line.split(",");
				
				if (!data[2].equals("--")) {
					count++;
				}
			}
		} catch (IOException e) {
			// only a failure to open the asset is reported
			if (stream == null) {
				e.printStackTrace();
			}
		} finally {
			// The reader exists only if the stream opened, so both are closed only in that case.
			if (stream != null) {
				try {
					stream.close();
					reader.close();
				} catch (IOException e) {}
			}
		}

		return count;

	}

	/**
	 * Slot i of count holds the running row total before file i. With the single file, count
	 * becomes {0, n, 0, 0, 0, 0}, the arrays get length n, and parsing starts writing at index 0.
	 * For example, 30 kept rows give arrays of length 30.
	 */
	private void loadZoneTable() {
		String[] fileNames = {"Hesdo.csv"};
		int[] count = {0, 0, 0, 0, 0, 0};
		for(int i = 1; i <= fileNames.length; i++) {
			count[i] = countZoneLines(fileNames[i - 1], count[i - 1]);
		}
		zoneCodes = new String[count[1]];
		zoneKeys = new String[count[1]];
		zonePrefixes = new String[count[1]];
		zoneLabels = new String[count[1]];
		
		for (int i = 0; i < fileNames.length; i++) { 
			parseZoneFile(fileNames[i], count[i]);
		}

	}

	/**
	 * Writes kept rows into the arrays, starting at separationIndex. It must filter with the same
	 * "--" test as countZoneLines, or the writes run past the array ends. A first field of +05
	 * yields prefix "+", code "05" and key "+05"; the second field becomes the label.
	 */
	private void parseZoneFile(String fileName, int separationIndex) {
		
		InputStream stream = null;
		BufferedReader reader = null;
		 try {
			
			AssetManager assetManager = this.getResources().getAssets();
			stream = assetManager.open(fileName);
			reader = new BufferedReader(new InputStreamReader(stream));
			String line;
			
			while ((line = reader.readLine()) != null) {
				String[] data = line.split(",");
				
				if (!data[2].equals("--")) {
					zoneCodes[separationIndex] = data[0].substring(1);
					zonePrefixes[separationIndex] = data[0].substring(0, 1);
					zoneKeys[separationIndex] = data[0];
					zoneLabels[separationIndex] = data[1];
					separationIndex++;
				}
			}
		} catch (IOException e) {
			// only a failure to open the asset is reported
			if (stream == null) {
				e.printStackTrace();
			}
		} finally {
			if (stream != null) {
				try {
					stream.close();
					reader.close();
				} catch (IOException e) {}
			}
		}
	}
	
	/**
	 * Back reports the result with changed false, so RESULT_OK then depends only on the password
	 * and info flags. The key event still goes on to super afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
		
			case KeyEvent.KEYCODE_BACK:
				
				finishWithResult(false);
				
				break;
			
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		Configuration config = getResources().getConfiguration();
		
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		
	}
	
	@Override
	protected void onStop() {
		
		stopped = true;
		
		super.onStop();
	}
	
	/**
	 * Resets all four values to a bold-italic loading text until the reply replaces them. The
	 * request is sent on channel 0, and only when a camera was matched.
	 */
	private void requestDeviceInfo() {
		
		infoValue1.setText(getText(R.string.loading));
		infoValue2.setText(getText(R.string.loading));
		infoValue3.setText(getText(R.string.loading));
		infoValue4.setText(getText(R.string.loading));
		
		infoValue1.setTypeface(null, Typeface.BOLD_ITALIC);
		infoValue2.setTypeface(null, Typeface.BOLD_ITALIC);
		infoValue3.setTypeface(null, Typeface.BOLD_ITALIC);
		infoValue4.setTypeface(null, Typeface.BOLD_ITALIC);
		
		if (null != camera) {
			camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, SMsgAVIoctrlDeviceInfoReq.parseContent());
		}
		
	}
	
	/**
	 * Sets finishing first, then unregisters the listener so no camera replies arrive after
	 * finish. The result is RESULT_OK if any of changed, passwordChanged or infoChanged is true.
	 * The extras always carry change_password and new_password.
	 */
	void finishWithResult(boolean changed) {
		
		finishing = true;
		
		if (changed) {
			DatabaseHelper helper = new DatabaseHelper(this);
		}
		
		if (passwordChanged) {
			// Inside this branch passwordChanged is true, so the record always takes newPassword.
			device.viewPassword = passwordChanged? newPassword : device.viewPassword;
			
			DatabaseHelper helper = new DatabaseHelper(this);
		}
		
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
		
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("change_password", passwordChanged);
		bundle.putString("new_password", newPassword);
		data.putExtras(bundle);
		
		setResult(((changed || passwordChanged || infoChanged) ? RESULT_OK : RESULT_CANCELED), data);
		
		finish();
		
		// Applies the zoom-out transition to the finish.
		overridePendingTransition(R.anim.zoom_out, R.anim.zoom_out_exit);
	}
	
	// reads a zero-terminated single-byte string
	private static String bytesToString(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length && bytes[i] != 0; i++) {
			builder.append((char) bytes[i]);
		}
		return builder.toString();
	}
	
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		
	}
	
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
		
	}
	
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		
	}
	
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		
	}
	
	/**
	 * Replies from other cameras are ignored. The channel and raw bytes travel in a Bundle under
	 * sessionChannel and data, with what set to the IO control type, so the handling happens in
	 * handler rather than in this callback.
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		
		if (this.camera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);
			
			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			
			handler.sendMessage(msg);
		}
		
	}
	
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
		
	}
	
    /**
     * The payload is not read; startUpgrade passes null. It replaces any open dialog with a
     * kilobyte-style dialog sized from fileLength.
     */
    protected void onFileReady(Map<String, Long> payload) {
		
		LogUtil.logWarn(this, "fileLength = " + fileLength);
		
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		showProgressDialog(getString(R.string.device_info_activity_firmware_verifying),
				getString(R.string.device_info_activity_upload_file_success), true);
	}

	/**
	 * For true, it sets the count to 120 and ticks once. tickProgress then records 120, increments
	 * to 121 and ends the wait at once, showing completion and posting ProgressFinishTask after
	 * 2000 ms. The completion message is then shown again. For false, it clears the dialog and
	 * timer and reports the device as offline.
	 */
	void setProgressRunning(boolean running) {
		
		if (running) {
			progressSeconds = 120;
			tickProgress();
			showMessage(getString(R.string.device_info_activity_device_upgrade_completed), false, 2000);
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
			
			progressSeconds = 0;
			
			showMessage(getString(R.string.device_info_activity_device_not_online), false, 2000);
		}
	}
	
	/**
	 * Records the current second and then increments it. Starting from 0, the tick that records
	 * 119 brings the count to 120. That tick dismisses the dialog, cancels the timer, shows
	 * completion and posts ProgressFinishTask 2000 ms later. The timer field is cancelled here but
	 * not cleared.
	 */
	final void tickProgress() {
		
		progressDialog.setProgress(progressSeconds);
		progressSeconds++;
		
		if (progressSeconds >= 120) {
			
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			
			progressSeconds = 0;
			
			showMessage(getString(R.string.device_info_activity_device_upgrade_completed), false, 2000);
			
			handler.postDelayed(new ProgressFinishTask(this), 2000);
		}
	}
	
    /**
     * Reads the byte count under UBLOAD_PROGRESS; a missing key throws on unboxing. Progress is
     * shown in KB, so 1,048,576 bytes shows as 1024. Once the count reaches fileLength, it
     * switches to the 120-second dialog and schedules a tick every 1000 ms after a 1000 ms delay.
     */
    protected void onUploadProgress(Map<String, Long> payload) {
		
    	Long ubloadLength = payload.get("UBLOAD_PROGRESS");
		
    	LogUtil.logWarn(this, "file ubloadLength length is " + ubloadLength);
		
    	progressDialog.setProgress((int)(ubloadLength/1024));
		
    	if (ubloadLength >= fileLength) {
    		progressDialog.dismiss();
			progressDialog = null;
			
			showProgressDialog(getString(R.string.device_info_activity_file_verifying),
					getString(R.string.device_info_activity_device_chekcing), false);
			
			if (countdownTimer == null)
				countdownTimer = new Timer();
			
			countdownTimer.schedule(new ProgressTimerTask(this), 1000, 1000);
		}
	}
	
    /**
     * Reads only the first map entry: the key is the file path and the value is the bytes
     * downloaded. On completion it records the path, hides the web page and pings the device.
     * pingDevice blocks this thread until ping exits, which can take up to its 60-second deadline.
     * PingResultTask is posted 300 ms later only if the ping succeeds.
     */
    protected void onDownloadProgress(Map<String, Long> payload) {
		
    	Long downloadLength = 0l;
    	// only the first entry of the payload is looked at
    	Iterator<String> iterator = payload.keySet().iterator();
		if (iterator.hasNext()) {
			String key = iterator.next();
			downloadLength = payload.get(key);
			
			if(downloadLength >= fileLength) {
				upgradeFilePath = key;
			}
		}
		
		LogUtil.logVerbose(this, "file download length is " + downloadLength);
		
		progressDialog.setProgress((int)(downloadLength/1024));
		
		if(downloadLength >= fileLength){
    		progressDialog.dismiss();
			progressDialog = null;
			
			upgradeLayout.setVisibility(View.GONE);
			
			localIpAddr = NetworkUtil.getWifiIpAddress(this);
			LogUtil.logVerbose(this, "localIpAddr = " + localIpAddr);
			
			boolean isPing = pingDevice();
			LogUtil.logVerbose(this, "isPing = " + isPing);
			
			if (!isPing) {
				showMessage(getResources().getString(R.string.device_info_activity_disconnect_tcp_failed), false, 2000);
			} else {
				
				handler.postDelayed(new PingResultTask(this), 300);
			}

		}
	}
    
    private String localIpAddr;
    /**
     * Total firmware size in bytes. It sets the maximum of the percent-style dialog and is the
     * completion threshold for both download and upload counts.
     */
    long fileLength;
    
    /**
     * Runs the system ping with 3 packets and a 60-second deadline. It returns true only on exit
     * code 0, after logging the output lines. Any exception, or a non-zero exit, gives false.
     * Being synchronized, concurrent calls run one at a time.
     */
    private synchronized boolean pingDevice() {
		boolean res = false;
		
			try {
				Runtime runtime = Runtime.getRuntime();
				Process proc = runtime.exec("/system/bin/ping -c 3 -w 60 " + devIpAddr);
				int exitcode = proc.waitFor();
				if (exitcode == 0) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						LogUtil.logVerbose(this, "msgStr" + line);
					}
					res = true;
				} else {
					res = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		
		return res;
	}
    
    
    @Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
			case R.id.checkVersionButton:
				
				startUpgradeRequest();
				
				break;
				
			case R.id.dialogButton:
				
				showConfirmDialog();
				
				break;
			
		}
	}

	/**
	 * Registers this activity as the first action. onPayload casts the payload it receives to
	 * ConfirmDialog and dismisses it before starting the download.
	 */
	private void showConfirmDialog() {
		confirmDialog = new ConfirmDialog(this);
		
		confirmDialog.setTitle(getString(R.string.device_info_activity_firmware_upgrade));
		confirmDialog.setMessageText(getString(R.string.device_info_activity_firmware_upgrade_command));
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setFirstAction(this);
		confirmDialog.show();
	}

	/**
	 * Builds the device's upgrade.cgi URL and opens the upload dialog before the transfer starts.
	 * It then uploads the downloaded file with admin plus the device's view password as
	 * credentials. The four codes are the message types handler receives for this upload.
	 */
	final void startUpgrade() {
		LogUtil.logVerbose(this, "devIpAddr = " + devIpAddr);
		String url = "http://" + devIpAddr + "/upgrade.cgi?-filename=";
		LogUtil.logWarn(this, "mDevice.View_Account = " + device.viewAccount);
		LogUtil.logWarn(this, "upgradeFilePath = " + upgradeFilePath);
		onFileReady(null);
		
		NetworkUtil.startUpload(handler, 286331171, 286331170, 286331169, 286331168,
                ("admin:" + device.viewPassword), upgradeFilePath, url); 
	}
    
    /**
     * Reuses an open dialog rather than creating a second one. Percent style sets the maximum in
     * KB, so a fileLength of 5,242,880 gives 5120. Otherwise the maximum is 120 seconds.
     */
    protected void showProgressDialog(CharSequence title, CharSequence message, boolean isPercentStyle) {
    	LogUtil.logVerbose(this, "file length is " + fileLength);
    	if (progressDialog == null) {
			progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
    	progressDialog.setTitle(title);
    	progressDialog.setMessage(message);
    	progressDialog.setCanceledOnTouchOutside(false);
		
    	progressDialog.setIndeterminate(false);
    	
    	if (isPercentStyle) {
    		progressDialog.setMax((int)(fileLength/1024));
    		progressDialog.setProgressNumberFormat("%1d kb/%2d kb");
    	} else {
    		progressDialog.setMax(120);
    		progressDialog.setProgressNumberFormat("%1d s/%2d s");
    	}
		progressDialog.show();
	}
    
    /**
     * The path comes from the four fields set in startUpgradeRequest, so that method must have run
     * first. JavaScript is enabled before the page loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
	protected void loadUpgradePage() {
		
		String uri = "http://" + remoteIpAddress + "/apns/firmware/" + productId
				+ "/" + customerId + "/"+ firmwareType + "/"+ featureType + "/zh.html";
		LogUtil.logInfo(this, "uri = " + uri);
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);  //设置WebView缩放整个网页适应屏幕宽度
		webView.setWebViewClient(new UpgradeWebViewClient(this));
		webView.loadUrl(uri);
		webView.setWebChromeClient(new DeviceConnector(this));
	}

    
	/**
	 * A null, empty or single-space reply means the check failed. -1, -2, 01, 02 and 03 map to
	 * error messages. Any other reply is treated as a version string.
	 */
	protected void handleVersionResponse(String response) {
		LogUtil.logInfo(this, "checked data response is [" + response + "]");
		
		if (response == null || response.equals("") || response.equals(" ")) {
			
			showMessage(getString(R.string.device_info_activity_check_firmware_version), false, 1000);
			
		} else if (response.equals("-1") ) {
			
			showMessage(getString(R.string.device_info_activity_invalid_account), false, 2000);
			
		} else if (response.equals("-2")) {
			
			showMessage(getString(R.string.device_info_activity_invalid_password), false, 2000);
			
		} else if (response.equals("01")) {
			
			showMessage(getString(R.string.device_info_activity_missing_param_cgi), false, 2000);
			
		} else if (response.equals("02")) {
			
			showMessage(getString(R.string.device_info_activity_missing_param_cgi), false, 2000);
			
		} else if (response.equals("03")) {
			
			showMessage(getString(R.string.device_info_activity_bad_gateway), false, 2000);
			
		} else {
				
			// An upgrade is offered only when a 15-character reply has a larger number at
			// characters 9–10 and matches on the first 9 and last 4 characters. For example,
			// current ABCDEFGHI03WXYZ against ABCDEFGHI04WXYZ shows the page. ABCDEFGHI04QQQQ is
			// reported as up to date.
			if (response.length() == 15) {
				String oldVersionS = firmwareVersion.substring(9, 11);
				String newVersionS = response.substring(9, 11);
				LogUtil.logInfo(this, "oldVersionS = " + oldVersionS + ": newVersionS = " + newVersionS);
				try {
					// Only the new version's digits are checked here. A non-numeric pair in the
					// current version throws when it is parsed below.
					Integer.valueOf(newVersionS);
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
					showMessage(getString(R.string.device_info_activity_missing_param_cgi), false, 2000);
					return;
				}
				int oldVersion = Integer.valueOf(oldVersionS);
				if ((Integer.valueOf(newVersionS) > oldVersion)
						&& (firmwareVersion.substring(0, 9).equals(response.substring(0, 9)))
						&& (firmwareVersion.substring(firmwareVersion.length() - 4).equals(response.substring(response
								.length() - 4)))) {
					
					loadUpgradePage();
					
					upgradeLayout.setVisibility(View.VISIBLE);
					
					upgradeStatusView.setText(getString(R.string.device_info_activity_firmware_upgrade_available));
				} else {
					showMessage(getString(R.string.device_info_activity_already_up_to_date), false, 2000);
				}
			} else {
				showMessage(getString(R.string.device_info_activity_already_up_to_date), false, 2000);
			}
		}
	}
	
	/**
	 * Reads a little-endian int at offset 8 as the zone offset in the same units
	 * parseTimeZoneOffset produces. The DST flag is the byte 4 from the end. The last zone whose
	 * key parses to an equal offset becomes the index.
	 */
	void handleDeviceInfoResponse(byte[] bytes) {
		int time_zone = Packet.byteArrayToInt_Little(bytes, 8);
		dstFlag = (bytes[bytes.length - 4] == 1) ? 1 : 0;
		dstFlag = (bytes[bytes.length - 4] == 1) ? 1 : 0;
		if(zoneCodes != null) {	
			for (int i = 0; i < zoneCodes.length; i++) {
				parseTimeZoneOffset(zoneKeys[i]);
				if (zoneOffset == time_zone) {
					timeZoneIndex = i;
				}
			}
			
		}
		
	}
	
	/**
	 * Needs a firmwareVersion longer than 11 characters. It slices product 0–2, customer 2–5,
	 * firmware type 5–7 and feature 7–9, so PPCCCFFTT… gives PP, CCC, FF and TT. These are kept in
	 * fields because loadUpgradePage and onPayload reuse them. The logged URL has its password
	 * masked. The reply reaches handler under the given code.
	 */
	private void startUpgradeRequest() {
		LogUtil.logVerbose(this, "model = " + firmwareVersion);
		
		if (firmwareVersion != null && firmwareVersion.length() > 11) {
			String customerId = firmwareVersion.substring(2, 5);
			
			String productId = firmwareVersion.substring(0, 2);
			
			String firmwareType = firmwareVersion.substring(5, 7);
			
			String featureType = firmwareVersion.substring(7, 9);
			
			DeviceInfoActivity.this.customerId = customerId;
			DeviceInfoActivity.this.productId = productId;
			DeviceInfoActivity.this.firmwareType = firmwareType;
			DeviceInfoActivity.this.featureType = featureType;
			
			LogUtil.logVerbose(this, "customerID = " + customerId + "; productID = " + productId + "; "
					+ "firwareType = " + firmwareType + "; featureType = " + featureType);
			LogUtil.logDebug(this, "remoteIpAddress = " + remoteIpAddress);
			
			String uri = "http://" + remoteIpAddress
					+ "/apns/apns.php?cmd=upgrade&neoaccount=ACCOUNT_PLACEHOLDER&neopassword=PASSWORD_PLACEHOLDER&customerID="
					+ customerId + "&productID=" + productId + "&fwtype="
					+ firmwareType + "&featuretype=" + featureType;
			LogUtil.logVerbose(this, "uri = " + uri.replaceAll("neopassword=[^&]*", "neopassword=***"));
			NetworkUtil.startHttpGet(uri, handler, 286331158);
		} else {
			showMessage(getString(R.string.device_info_activity_missing_model_information), false, 2000);
		}
	}
	
	private void loadTimeZoneAsync() {
		(new TimeZoneLoader(this)).start();
	}
	
	/**
	 * Sorts a copy ascending with an exchange sort. It then returns the original index of the
	 * smallest value other than -1; for equal values, the first occurrence. For {3, -1, 1} the
	 * sorted copy is {-1, 1, 3}: -1 is skipped and 1 is found at index 2. An empty array, or one
	 * that is all -1, returns -1.
	 */
	protected int findClosestTimeIndex(float[] time_Zones) {

		float[] numbers = new float[time_Zones.length];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = time_Zones[i];
		}
		for (int i = 0; i < numbers.length - 1; i++) {
			for (int j = i + 1; j < numbers.length; j++) {
				if (numbers[i] > numbers[j]) {
					float temp = numbers[i];
					numbers[i] = numbers[j];
					numbers[j] = temp;
				}
			}
		}

		LogUtil.logVerbose(this, "numbers:" + Arrays.toString(numbers));
		LogUtil.logVerbose(this, "times:" + Arrays.toString(time_Zones));
		
		int index = -1;
		
		for (int i = 0; i < numbers.length; i++) {
			boolean flag = false;
			for (int j = 0; j < time_Zones.length; j++) {
				if (numbers[i] != -1 && numbers[i] == time_Zones[j]) {
					flag = true;
					index = j;
					break;
				}
			}
			if (flag == true) {
				break;
			}
		}	
		
		return index;
	}

	/**
	 * The decoded value is in seconds, hence the multiplication by 1000. A zero value leaves the
	 * shown time unchanged.
	 */
	final void updateDeviceTime(byte[] data) {
		if (TimestampUtil.bytesToLong(data) != 0) {
			long timeMillis = TimestampUtil.bytesToLong(data);
			if (dstFlag == 1) {
				timeView.setText(formatTime(timeMillis * 1000, true));
			} else {
				timeView.setText(formatTime(timeMillis * 1000, false));
			}
		}

	}
	
	/**
	 * Shifts the UTC instant by the zone's hour offset, plus one hour for DST, then formats it in
	 * UTC so the shifted value prints as local wall time. For example, 3,600,000 ms with offset +8
	 * and no DST gives 1970/01/01 09:00. The offset product is an int, which fits for offsets
	 * under 596 hours.
	 */
	private String formatTime(long timeMillis, boolean dstFlag) {
		parseTimeZoneOffset(zoneCodes[timeZoneIndex]);

		long Offset = zoneOffset * 60 * 60 * 1000;
		timeMillis += Offset;
		if (dstFlag) {
			timeMillis += 3600000;
		}

		Date lasttime = new Date(timeMillis);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(lasttime);
	}
	
	/**
	 * Uses the text before the first newline and drops its first three characters. The offset is
	 * the integer after the first plus sign, or the negation of the integer after the first minus
	 * sign, else 0. GMT+8 gives 8 and GMT-5 gives -5. A text shorter than three characters throws.
	 */
	private void parseTimeZoneOffset(String key) {
		String[] temp = key.split("\\n");
		// skip the first three characters, then read the signed hour offset
		String TIME_ZONE = temp[0].substring(3);
		if (TIME_ZONE.indexOf("+") != -1) {
			zoneOffset = Integer.parseInt(TIME_ZONE.substring(TIME_ZONE.indexOf("+") + 1));
		} else if (TIME_ZONE.indexOf("-") != -1) {
			zoneOffset = -Integer.parseInt(TIME_ZONE.substring(TIME_ZONE.indexOf("-") + 1));
		} else {
			zoneOffset = 0;
		}
	}
	
	/**
	 * Dismisses any loading dialog first, then shows the message on the UI thread with the given
	 * cancelability and delay.
	 */
	void showMessage(CharSequence message, boolean setCancelable, long delay) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		runOnUiThread(new MessageTask(this, message, setCancelable, delay));
	}

	/**
	 * Builds the download URL from the four fields set by startUpgradeRequest and logs it with the
	 * password masked. The file is saved under the app directory from StorageUtil. The results
	 * reach handler under the two codes passed here.
	 */
	@Override
	public void onPayload(final Payload payload) {
		ConfirmDialog dialog = (ConfirmDialog) payload;
		dialog.dismiss();
		
		String uriString = "http://" + remoteIpAddress +
		"/apns/apns.php?cmd=download&neoaccount=ACCOUNT_PLACEHOLDER&neopassword=PASSWORD_PLACEHOLDER&iscontinue=0&filepath="
		+ productId + "/" + customerId + "/" + firmwareType + "/" + featureType;
		LogUtil.logDebug(this, "uriString = " + uriString.replaceAll("neopassword=[^&]*", "neopassword=***"));
		
		// 存放路径
		String savePath = StorageUtil.getAppDirectory(this);
		
		LogUtil.logDebug(this, "此手机存在sd卡为 ： " + StorageUtil.isExternalStorageMounted() + "; savePath = " + savePath);
		
		NetworkUtil.startDownload(uriString, handler, 286331159, 286331160,
				savePath);
	}
	
}
