/*
 * Screen for entering a new device's UID, password and name, where a scan result can fill the UID.
 * onCreate builds the custom action bar and binds the three inputs and four buttons. It also
 * registers a receiver for broadcasts whose action is this class's name, and onDestroy unregisters
 * it. Button work goes to separate listener classes that are each given this activity. Scan text
 * comes back through onActivityResult, and an APK download-and-install helper also lives here.
 */
package com.ralbezo.ihomekit;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbezo.ihomekit.util.ActivityHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AddDeviceActivity extends Activity {
	/**
	 * Request code that onActivityResult checks for; results that arrive with any other code are
	 * ignored.
	 */
	private final int scanRequestCode = 0;
	private Button scanButton = null;
	private Button nextButton = null;
	private Button cancelButton = null;
	private Button saveButton = null;
	/**
	 * The inputs and deviceList have package visibility, so other classes in this package, such as
	 * the listeners given this activity, can reach them.
	 */
	EditText uidInput = null;
	EditText passwordInput = null;
	EditText nameInput = null;
	private DeviceReceiver deviceReceiver = null;
	private IntentFilter receiverFilter = null;
	List<DeviceItem> deviceList = new ArrayList<DeviceItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The action bar shows only the custom myactionbar view, whose text view then gets the
		// adding-device title.
		ActionBar actionBar = getActionBar();                       
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.myactionbar);
		TextView titleView = (TextView) findViewById(R.id.myactionbar_txt);
		titleView.setText(getText(R.string.Adding_new_device));
		
		setContentView(R.layout.activity_add_device);
		
		ActivityHelper.init(this);
		
		// Only broadcasts sent with this exact fully qualified class name as their action reach
		// DeviceReceiver, and the registration is paired with unregisterReceiver in onDestroy.
		receiverFilter = new IntentFilter();
		receiverFilter.addAction(AddDeviceActivity.class.getName());
		deviceReceiver = new DeviceReceiver(this);
		registerReceiver(deviceReceiver, receiverFilter);

		uidInput = (EditText) findViewById(R.id.editDeviceUid);
		passwordInput = (EditText) findViewById(R.id.editDevicePassword);
		nameInput = (EditText) findViewById(R.id.editDeviceName);
		
        scanButton = (Button)findViewById(R.id.buttonScanNewDevice);
        scanButton.setOnClickListener(scanClickListener);
        nextButton = (Button) findViewById(R.id.buttonNextNewDevice);
		nextButton.setOnClickListener(nextClickListener);
		cancelButton = (Button) findViewById(R.id.buttonCancelNewDevice);
		cancelButton.setOnClickListener(cancelClickListener);
		saveButton = (Button) findViewById(R.id.buttonSaveNewDevice);
		saveButton.setOnClickListener(saveClickListener);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Field initializers run during construction, before onCreate, so every listener already
	 * exists when onCreate attaches it to its button.
	 */
	private View.OnClickListener scanClickListener = new ScanQrClickListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == scanRequestCode) {
            if (resultCode == RESULT_OK) {
            	// The SCAN_RESULT extra is read first, then a result string in the extras bundle;
            	// if both are missing, the UID field is left unchanged.
            	String contents = intent.getStringExtra("SCAN_RESULT");
                if (contents == null) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						contents = bundle.getString("result");
					}
				}
		        // Handle successful scan
				if (contents != null) {					
					
					// Keep only upper-case letters and digits of a long scan result
					if (contents.length() > 20) {
						// Only results longer than 20 characters are filtered:
						// uid=ABCD-1234-EFGH-5678-WXYZ (28 characters) becomes
						// ABCD1234EFGH5678WXYZ, while a result of 20 characters or fewer is used
						// as it is, lower case included.
						String vstard = "";
						for (int i = 0; i < contents.length(); ++i) {
							if (contents.substring(i, i + 1).matches("[A-Z0-9]{1}")) {
								vstard += contents.substring(i, i + 1);
							}
						}
						contents = vstard;
					}
					uidInput.setText(contents);
					// Focus moves to the password field so it can be typed next.
					passwordInput.requestFocus();
				}
            }
        }
    }
    
    private View.OnClickListener nextClickListener = new NextClickListener(this);
    private View.OnClickListener cancelClickListener = new CancelClickListener(this);
    private View.OnClickListener saveClickListener = new SaveClickListener(this);
    
	/**
	 * Return whether the SDCard is mounted
	 */
	final boolean isExternalStorageMounted() {
		// True only when the state string equals MEDIA_MOUNTED, so read-only or removed storage
		// gives false.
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

		// NEW_TASK lets the install screen start from this context, and ACTION_VIEW with the
		// package-archive MIME type hands the file to the system package installer.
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
		// A remoteFile that is not an http or https URL is ignored without error, while
		// connection, temp-file and read failures throw IOException to the caller.
		if (URLUtil.isNetworkUrl(remoteFile)) {
			URL url = new URL(remoteFile);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			InputStream inputStream = urlConnection.getInputStream();
			if (null != inputStream) {
				BufferedInputStream bufferedInputStream = new BufferedInputStream(
						inputStream);
				// Each call creates a new file with a BarcodeScanner prefix and .apk suffix in the
				// external storage root.
				File tempFile = File.createTempFile("BarcodeScanner", ".apk",
						Environment.getExternalStorageDirectory());

				FileOutputStream fileOutputStream = new FileOutputStream(
						tempFile);
				int count = 0;
				byte[] data = new byte[1024];
				// Data is copied in 1024-byte chunks until read returns -1 at the end of the
				// stream.
				while ((count = bufferedInputStream.read(data)) > 0) {
					fileOutputStream.write(data, 0, count);
				}
				// A failure while flushing or closing is only printed, and installation is still
				// attempted.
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
		super.onDestroy();
		unregisterReceiver(deviceReceiver);
	}
}
