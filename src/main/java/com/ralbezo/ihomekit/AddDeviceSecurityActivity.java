/*
 * Editing screen for one existing device, chosen by the dev_uuid and dev_uid extras of its launch
 * intent. onCreate finds the matching shared camera in MainActivity.cameraList and registers this
 * activity as its IOTC listener. It separately finds the matching record in
 * MainActivity.deviceList. It then hides both panels and wires a text watcher, two spinners and
 * three buttons to listener classes that are each given this activity. onDestroy removes the IOTC
 * registration. Scan text returned through onActivityResult fills the code field, and every IOTC
 * callback is empty.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbezo.ihomekit.util.ActivityHelper;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AddDeviceSecurityActivity extends Activity implements IRegisterIOTCListener{

	/**
	 * Request code that onActivityResult checks for; results with any other code are ignored.
	 */
	private final int scanRequestCode = 0;
	private Button scanButton = null;
	private Button nextButton = null;
	private Button saveButton = null;
	private IntentFilter receiverFilter = null;
	LinearLayout firstPanel;
	LinearLayout secondPanel;

	EditText uidInput = null;
	EditText passwordInput = null;

	Spinner firstSpinner;
	Spinner secondSpinner;

	/**
	 * Record from MainActivity.deviceList whose uuid and uid match the intent extras; it stays
	 * null if none matches.
	 */
	private DeviceInfo selectedDevice;
	int cameraIndex = -1;
	int channelIndex = -1;
	/**
	 * Shared camera taken from MainActivity.cameraList, or null when no entry matches, in which
	 * case onDestroy skips unregistering.
	 */
	MyCamera camera = null;
	int retryCount = 0;
	String deviceUuid = null;
	int connectState = 0;
	
	TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getText(R.string.edit_device_title));

		setContentView(R.layout.activity_add_device_security);

		ActivityHelper.init(this);

		Bundle bundle = getIntent().getExtras();
		String uuid = bundle.getString("dev_uuid");
		String uid = bundle.getString("dev_uid");

		// The first camera whose UUID and UID both match, ignoring case, is kept, and break stops
		// the search there.
		for (MyCamera camera: MainActivity.cameraList) {
			if (uuid.equalsIgnoreCase(camera.getUUID()) && uid.equalsIgnoreCase(camera.getUID())) {
				this.camera = camera;
				// This activity now gets IOTC callbacks from the shared camera until
				// onDestroy unregisters it.
				this.camera.registerIOTCListener(this);
				break;
			}
		}

		// The device record is looked up the same way but independently of the camera search, so
		// one can be found while the other stays null.
		for (DeviceInfo deviceInfo: MainActivity.deviceList) {
			if (uuid.equalsIgnoreCase(deviceInfo.uuid) && uid.equalsIgnoreCase(deviceInfo.uid)) {
				selectedDevice = deviceInfo;
				break;
			}
		}

		receiverFilter = new IntentFilter();
		receiverFilter.addAction(AddDeviceSecurityActivity.class.getName());

		firstPanel = (LinearLayout) findViewById(R.id.first_panel);
		secondPanel = (LinearLayout) findViewById(R.id.second_panel);
		// Both panels start hidden.
		firstPanel.setVisibility(View.GONE);
		secondPanel.setVisibility(View.GONE);

		// The code field is looked up by a raw numeric resource ID rather than an R constant, and
		// passwordInput is bound to the editDeviceName view.
		uidInput = (EditText) findViewById(2131493076);
		passwordInput = (EditText) findViewById(R.id.editDeviceName);
		statusText = (TextView) findViewById(R.id.status_text);
		
		// The watcher is called on each change to the code field's text, including the setText
		// done after a scan.
		uidInput.addTextChangedListener(new CodeTextWatcher(this));

		firstSpinner = (Spinner) findViewById(R.id.spinnerModel);
		secondSpinner = (Spinner) findViewById(R.id.spinnerUpTime);
		
		scanButton = (Button) findViewById(R.id.buttonScanNewDevice);
		scanButton.setOnClickListener(scanClickListener);
		// nextButton is bound to the buttonCancelNewDevice view and gets SaveClickListener2, while
		// saveButton gets CancelClickListener2.
		nextButton = (Button) findViewById(R.id.buttonCancelNewDevice);
		nextButton.setOnClickListener(nextClickListener);
		saveButton = (Button) findViewById(R.id.buttonSaveNewDevice);
		saveButton.setOnClickListener(saveClickListener);

		setupFirstSpinner();
		setupSecondSpinner();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Fills the model spinner from model_array, selects its first entry, enables it, and attaches
	 * ModeSelectListener after the selection is set.
	 */
	public void setupFirstSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.model_array,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		firstSpinner.setAdapter(adapter);
		firstSpinner.setSelection(0);
		firstSpinner.setEnabled(true);
		firstSpinner.setOnItemSelectedListener(new ModeSelectListener(this));
	}

	/**
	 * Fills the interval spinner from interval_array in the same order of steps, ending with
	 * IntervalSelectListener.
	 */
	public void setupSecondSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.interval_array,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		secondSpinner.setAdapter(adapter);
		secondSpinner.setSelection(0);
		secondSpinner.setEnabled(true);		
		secondSpinner.setOnItemSelectedListener(new IntervalSelectListener(this));		
	}
	
	/**
	 * The listeners are created during construction, before onCreate attaches them, and each holds
	 * this activity.
	 */
	private View.OnClickListener scanClickListener = new ScanClickListener(this);
	private View.OnClickListener nextClickListener = new SaveClickListener2(this);
	private View.OnClickListener saveClickListener = new CancelClickListener2(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == scanRequestCode) {
			if (resultCode == RESULT_OK) {
				// The SCAN_RESULT extra is tried first, then a result string in the extras bundle;
				// with neither, the field stays unchanged.
				String contents = intent.getStringExtra("SCAN_RESULT");
				if (contents == null) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						contents = bundle.getString("result");
					}
				}
				// Handle successful scan
				if (contents != null) {
					// Keep only upper-case letters and digits of the scan result
					if (contents.length() > 0) {
						String vstard = "";
						for (int i = 0; i < contents.length(); ++i) {
							if (contents.substring(i, i + 1).matches(
									"[A-Z0-9]{1}")) {
								vstard += contents.substring(i, i + 1);
							}
						}
						contents = vstard;
					}
					uidInput.setText(contents);
				}
			}
		}
	}

	/**
	 * Return whether the SDCard is mounted
	 */
	final boolean isExternalStorageMounted() {
		// True only when the state string equals MEDIA_MOUNTED.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Install a new apk with given file.
	 * 
	 * @param file
	 *            The file contains the new apk.
	 */
	private void installApk(File file) {
		Intent intent = new Intent();

		// NEW_TASK and ACTION_VIEW with the package-archive MIME type hand the file to the system
		// package installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Download a file from the given url.
	 * 
	 * @param remoteFile
	 *            The file' url.
	 */
	void downloadApk(String remoteFile) throws IOException {
		// Non-network URLs are ignored without error, while connection, temp-file and read
		// failures throw IOException to the caller.
		if (URLUtil.isNetworkUrl(remoteFile)) {
			URL url = new URL(remoteFile);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			InputStream inputStream = urlConnection.getInputStream();
			if (null != inputStream) {
				BufferedInputStream bufferedInputStream = new BufferedInputStream(
						inputStream);
				File tempFile = File.createTempFile("BarcodeScanner", ".apk",
						Environment.getExternalStorageDirectory());

				FileOutputStream fileOutputStream = new FileOutputStream(
						tempFile);
				int count = 0;
				byte[] data = new byte[1024];
				// Each call writes a new BarcodeScanner*.apk in the external storage root, copied
				// in 1024-byte chunks until read returns -1.
				while ((count = bufferedInputStream.read(data)) > 0) {
					fileOutputStream.write(data, 0, count);
				}
				// Flush or close failures are only printed, and installation is still attempted.
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e) {
					System.out.println("error: " + e.getMessage());
				}

				installApk(tempFile);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before teardown so the shared camera stops calling back into a
		// destroyed screen; this is skipped when no camera matched.
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	/**
	 * The frame, frame-info, session, channel and IO-control callbacks are all empty, so camera
	 * events reach this activity but are ignored.
	 */
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {

	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] frameBuffer, int frameSize, int frameNumber, byte[] frameInfo, boolean isIFrame,
			int codecId) {
		
	}
	

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
			int onlineNumber, int frameCount, int incompleteFrameCount) {

	}

	@Override
	public void receiveSessionInfo(Camera camera, int nResultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int nResultCode, int nVideoChannel, byte[] bytData) {
	}

}
