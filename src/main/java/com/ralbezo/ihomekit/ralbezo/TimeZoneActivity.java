/*
 * Screen for reading and changing a camera's time zone and daylight-saving setting. onCreate finds
 * the device record and camera by uid in SingleMainActivity's static lists, fills the zone spinner
 * from a bundled CSV asset and sends three requests. Their replies arrive through
 * receiveIOCtrlData, which posts each one to messageHandler. That handler updates the views,
 * closes the loading dialog once both the zone and NTP replies are in, and counts save
 * acknowledgements. Saving sends an NTP request and, when a zone is selected, a time zone request;
 * onSettingDone reports success after every sent request has been acknowledged.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetDevUTCTimeReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetNTPCfgReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetNTPCfgReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlTimeZone;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlTimeZoneExt;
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
import java.util.Arrays;
import java.util.TimeZone;

public class TimeZoneActivity extends Activity implements IRegisterIOTCListener {
	
	Spinner timeZoneSpinner;
	ImageButton confirmButton;
	ImageButton ntpButton;
	ImageButton deviceTimeButton;
	ImageButton timeZoneButton;
	private Button saveButton;
	
	/**
	 * Spinner position of the chosen zone in the CSV arrays; -1 means none, which makes
	 * saveSettings skip the time zone request and formatLocalTime return null.
	 */
	int selectedIndex = -1;
	/**
	 * Hours from GMT set by the latest parseTimeZone call; saveSettings and formatLocalTime each
	 * refresh it before use.
	 */
	int hourOffset = 0;
	/**
	 * Bytes of the zone text from the latest parseTimeZone call, sent in the 1139 request.
	 */
	byte[] timeZoneBytes = null;
	SharedPreferences preferences;
	TextView deviceTimeView;
	Spinner dstSpinner;
	private ImageButton cancelButton;
	/**
	 * Device time from the last 1114 reply; it stays 0 until one arrives, and the save button does
	 * nothing while it is 0.
	 */
	long lastTime =0;
	
	/**
	 * Parallel arrays, one slot per CSV line whose third column is not "--": offsets holds the
	 * first column without its first character, signs that first character, zoneCodes the whole
	 * first column and zoneLabels the second column. Spinner positions index all four.
	 */
	String[] offsets = null;
	String[] signs = null;
	String[] zoneCodes = null;
	private String[] zoneLabels = null;
	
	RelativeLayout container;
	TextView timeText;
	
	/**
	 * Static, so one dialog slot is shared by every instance of this activity; showMessage
	 * replaces it, and dismissIfReady or saveSettings(false) closes it.
	 */
	public static LoadingDialog loadingDialog;
	MyCamera camera = null;
	private DeviceInfo deviceInfo = null;
	
	private boolean isSyncing = false;
	/**
	 * True while a save waits for acknowledgements; it makes 1140 and 1120 replies count toward
	 * the save and makes 1138 and 1118 replies be ignored.
	 */
	private boolean isSaving = false;
	int syncFlag;
	/**
	 * pendingCommands counts the set requests the current save sent, and responseCount how many
	 * have been acknowledged with result 1; onSettingDone compares the two.
	 */
	int pendingCommands = 0;
	private int responseCount = 0;
	/**
	 * Set when the 1138 and 1118 replies are handled; the loading dialog closes only when both are
	 * true.
	 */
	boolean hasTimeZoneLoaded = false;
	boolean hasNtpLoaded = false;
	
	/**
	 * Whether daylight saving is on. It is set from the 1118 reply and by the buttons, and sent as
	 * the second field of the NTP request on save.
	 */
	boolean isDstEnabled = false;
	boolean isInitialized = false;
	
	boolean isSaveDone = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timezone_main);
		
		LogUtil.logError(this, "com.ralbezo.ihomekit.ralbezo");
		
		// The extras must hold dev_uid. The lookups below compare it ignoring case and leave
		// deviceInfo or camera null when nothing matches.
		Bundle bundle = this.getIntent().getExtras();
		
		bundle.getString("dev_uuid");
		String dev_uid = bundle.getString("dev_uid");
		
		
		for (int i = 0; i < SingleMainActivity.records.size(); i++) {
			if (dev_uid.equalsIgnoreCase(SingleMainActivity.records.get(i).uid)) {
				deviceInfo = SingleMainActivity.records.get(i);
				break;
			}
		}
		
		for (int i = 0; i < SingleMainActivity.cameras.size(); i++) {
			if (dev_uid.equalsIgnoreCase(SingleMainActivity.cameras.get(i).getUID())) {
				camera = SingleMainActivity.cameras.get(i);
				// Registering makes receiveIOCtrlData get this camera's replies; onDestroy removes
				// the registration.
				camera.registerIOTCListener(this);
				break;
			}
		}
		
		container = (RelativeLayout) findViewById(R.id.town_list_container);
		
		deviceTimeView = (TextView) findViewById(R.id.deviceTimeView);
		timeText = (TextView) findViewById(R.id.timeText);
		confirmButton = (ImageButton) findViewById(R.id.confirmButton);
		cancelButton = (ImageButton) findViewById(R.id.cancelButton);
		
		timeZoneSpinner = (Spinner) findViewById(R.id.timeZoneSpiner);
		dstSpinner = (Spinner) findViewById(R.id.dstSpinner);
		
		ntpButton = (ImageButton) findViewById(R.id.ntpButton);
		deviceTimeButton = (ImageButton) findViewById(R.id.deviceTimeButton);
		timeZoneButton = (ImageButton) findViewById(R.id.timeZoneButton);
		
		 saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(saveClickListener);
		
		preferences = this.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		
		// Toggles the zone spinner and its container between visible and invisible, using the
		// button's selected state as the flag.
		timeZoneButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(timeZoneButton.isSelected())
				{
					timeZoneButton.setSelected(false);
					timeZoneSpinner.setVisibility(View.INVISIBLE);
					container.setVisibility(View.INVISIBLE);
					
				}else{
					timeZoneButton.setSelected(true);
					timeZoneSpinner.setVisibility(View.VISIBLE);
					container.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Selecting the button shows confirmButton when daylight saving is off and cancelButton
		// when it is on; deselecting hides both.
		ntpButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ntpButton.isSelected())
				{
					ntpButton.setSelected(false);
					
					confirmButton.setVisibility(View.INVISIBLE);
					cancelButton.setVisibility(View.INVISIBLE);
					
				}else{
					ntpButton.setSelected(true);
					
					if(isDstEnabled != true){
						confirmButton.setVisibility(View.VISIBLE);
					}else{
						cancelButton.setVisibility(View.VISIBLE);
					}
					
				}
			}
		});
		
		// Acts only while ntpButton is selected. It flips isDstEnabled, mirrors it in this
		// button's selected state and in whether dstSpinner is enabled, and swaps which of
		// cancelButton and confirmButton is visible.
		deviceTimeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if ((ntpButton.isSelected())) {
					if (!isDstEnabled) 
					{
						isDstEnabled = true;
						deviceTimeButton.setSelected(true);
						
						cancelButton.setVisibility(View.VISIBLE);
						confirmButton.setVisibility(View.INVISIBLE);
						dstSpinner.setEnabled(true);
					} 
					else 
					{
						isDstEnabled = false;
						deviceTimeButton.setSelected(false);
						
						cancelButton.setVisibility(View.INVISIBLE);
						confirmButton.setVisibility(View.VISIBLE);
						dstSpinner.setEnabled(false);
					}
				}
				
				
				
			}
		});
		
		// Runs after the camera lookup, because loadTimeZones reads the camera's zone string to
		// preselect the spinner. It also runs before any request is sent, so both spinners have
		// adapters by the time replies arrive.
		loadTimeZones();
		initFormatSpinner();
		confirmButton.setOnClickListener(confirmClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
		
		// With no matching camera nothing is requested and the screen keeps its defaults. The
		// handler cases commented as the answers to these three requests are 1138, 1114 and 1118;
		// the waiting message stays until dismissIfReady sees both 1138 and 1118.
		if(camera!=null)
		{
			showMessage(getText(R.string.tip_getting_device_params_waiting),200 * 1000,true);
	         //获取时区
			camera.sendIOCtrl(0, 1137, SMsgAVIoctrlTimeZone.parseContent());
			//发送获取设备UTC
			camera.sendIOCtrl(0, 1113, SMsgAVIoctrlGetDevUTCTimeReq.parseContent(0));
			//发送获取ntp
			camera.sendIOCtrl(0, 1117, SMsgAVIoctrlGetNTPCfgReq.parseContent(0) ); 
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// camera is null here if onCreate found no matching camera.
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Back closes the loading dialog and finishes with the slide-out animation;
		// super.onKeyDown still runs afterwards.
		case KeyEvent.KEYCODE_BACK:
			saveSettings(false);
			break;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * With withSave true, sends the settings to the camera and starts counting acknowledgements,
	 * which needs camera to be non-null; with false, closes the loading dialog and leaves the
	 * screen.
	 */
	void saveSettings(boolean withSave) {

		if (withSave) {

			isSaving = true;

			// Both counters restart at zero so each save is counted on its own.
			pendingCommands = 0;
			responseCount = 0;

			int enableDst = isDstEnabled ? 1 : 0;
			// The spinner position is sent as it is, so the order of daylight_format_detail_array
			// defines the value the camera receives.
			int dstThreshold = dstSpinner.getSelectedItemPosition();

			
			// Counted once per request sent. With a zone selected the total reaches 2, so success
			// is reported only after both the 1120 and the 1140 acknowledgements.
			pendingCommands++;
			camera.sendIOCtrl(0, 1119,
					SMsgAVIoctrlSetNTPCfgReq.parseContent(0, enableDst, dstThreshold));

			if (selectedIndex != -1) {

				// Refreshes hourOffset and timeZoneBytes for the selected zone before the request
				// uses them.
				parseTimeZone(offsets[selectedIndex]);

				pendingCommands++;
				
				// Phone time shifted by hourOffset hours; for hourOffset 8 this adds 8 * 3,600,000
				// = 28,800,000 ms, and the request carries it in seconds as now / 1000.
				long now = System.currentTimeMillis();
				now += hourOffset * 60 * 60 * 1000;
				
				Log.i("AAAA", "mCamera.getIsSupportTimeZone()="+camera.getIsSupportTimeZone()+"; System.currentTimeMillis() = " + System.currentTimeMillis());
						
				showMessage(getText(R.string.tip_setting_device_params_waiting),200 * 1000,true);
			
				// Fields in order: the fixed 276, the camera's time zone support value, the hour
				// offset, the zone bytes, the shifted time in seconds, and syncFlag.
				camera.sendIOCtrl(
						0,
						1139,
						SMsgAVIoctrlTimeZoneExt.parseContent(
								276,
								camera.getIsSupportTimeZone(), 
								hourOffset, 
								timeZoneBytes, 
								now / 1000,
								syncFlag));
			
				try {
					String szTimeZoneString = new String( timeZoneBytes, 0, timeZoneBytes.length, "utf-8");
					Log.i("szTimeZoneString", szTimeZoneString);
				} catch (UnsupportedEncodingException e) {
				}
				
			}

		} else {

			// Closed before finish so the shared static dialog is not left showing after this
			// activity ends.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}

			finish();
			overridePendingTransition(R.anim.left_to_right_in,
					R.anim.left_to_right_out);
		}
	}

	/**
	 * Turns daylight saving on: shows cancelButton in place of confirmButton and deselects
	 * deviceTimeButton.
	 */
	private View.OnClickListener confirmClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			isDstEnabled = true;
			
			confirmButton.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			
			deviceTimeButton.setSelected(false);
		}
	};

	/**
	 * Opposite of confirmClickListener: turns daylight saving off, shows confirmButton and selects
	 * deviceTimeButton.
	 */
	private View.OnClickListener cancelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			isDstEnabled = false;
			
			confirmButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.INVISIBLE);
			
			deviceTimeButton.setSelected(true);
		}
	};
	
	/**
	 * Saving is blocked until lastTime is nonzero, that is, until a 1114 device time reply that is
	 * not all zeros has been handled.
	 */
	private View.OnClickListener saveClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i("AAAA", "時間= === 參數"+ lastTime);
			if(lastTime == 0 ) return;
			
			saveSettings(true);
		}
	};

	/**
	 * dstSpinner's entries come from daylight_format_detail_array, and their positions are the
	 * values exchanged with the camera in the NTP request and reply.
	 */
	private void initFormatSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.daylight_format_detail_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dstSpinner.setAdapter(adapter);
	}
	
	/**
	 * Builds the zone list and preselects the camera's zone; readTimeZoneFiles must run first
	 * because it allocates the arrays used here.
	 */
	private void loadTimeZones() {
		readTimeZoneFiles();
		
		// Any zone code found anywhere in the camera's zone string, decoded as UTF-8, becomes the
		// selection. There is no break, so the last match in file order wins; with no match or no
		// camera, selectedIndex stays -1.
		for (int i = 0; i < zoneCodes.length; i++) {
			try {
				if (camera != null && new String( camera.getTimeZoneString(), 0, camera.getTimeZoneString().length, "utf-8").indexOf(zoneCodes[i]) != -1) {
					selectedIndex = i;
					Log.i("AAAA", "initTime===pos="+selectedIndex);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		String[] displayItems = new String[offsets.length];

		for (int i = 0; i < offsets.length; i++) {
			// Each entry reads "(" + offset + ":00)" + label; for example, offset "8" and label
			// "City" show as "(8:00)City".
			displayItems[i] = "(" + offsets[i] + ":00)" + zoneLabels[i];
		}
		
		ArrayAdapter<String> areaListAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, displayItems);
		areaListAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

		timeZoneSpinner.setAdapter(areaListAdapter);
		timeZoneSpinner.setSelection(selectedIndex);
		// Android also calls onItemSelected for the initial selection, so this runs at startup as
		// well as on user changes. When the chosen code differs from the camera's whole zone
		// string (ignoring case, unlike the substring match above), the view switches to the
		// daylight-saving-on state.
		timeZoneSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedIndex = position;
				try {
					if (camera != null && !new String( camera.getTimeZoneString(), 0, camera.getTimeZoneString().length, "utf-8").equalsIgnoreCase(zoneCodes[position])) {
						cancelButton.setVisibility(View.VISIBLE);
						confirmButton.setVisibility(View.GONE);
						ntpButton.setSelected(true);
						deviceTimeButton.setSelected(false);
						isDstEnabled = true;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	
	/**
	 * Reads the assets in two passes: countZoneEntries sizes the arrays, then readTimeZoneFile
	 * fills them. Both skip the same "--" lines, so the counts agree.
	 */
	private void readTimeZoneFiles() {
		String[] fileNames = { "Hesdo.csv" };
		// entryCounters[i] is the number of entries in the first i files and so the start index
		// for file i. With the one file listed, entryCounters[1] is the total; a file of 30 lines
		// with 2 marked "--" gives {0, 28}.
		int[] entryCounters = new int[fileNames.length + 1];

		for (int i = 1; i <= fileNames.length; i++) {
			entryCounters[i] = countZoneEntries(fileNames[i - 1],
					entryCounters[i - 1]);
		}

		// The arrays are sized exactly; an asset that cannot be opened leaves the count at 0 and
		// all four arrays empty.
		offsets = new String[entryCounters[1]];
		zoneCodes = new String[entryCounters[1]];
		signs = new String[entryCounters[1]];
		zoneLabels = new String[entryCounters[1]];

		for (int i = 0; i < fileNames.length; i++) {
			readTimeZoneFile(fileNames[i], entryCounters[i]);
		}	
		
		
	}
	
	/**
	 * Returns entryCounter plus the number of lines whose third comma-separated field is not "--";
	 * if the asset cannot be opened, entryCounter comes back unchanged. Each line needs at least
	 * three fields, or tokens[2] throws.
	 */
	private int countZoneEntries(String assetPath, int entryCounter) {
		InputStream is;
		BufferedReader br;

		try {
			AssetManager am = getResources().getAssets();
			is = am.open(assetPath);
			br = new BufferedReader(new InputStreamReader(is));
		} catch (IOException e) {
			e.printStackTrace();
			return entryCounter;
		}

		try {
			String line;

			while ((line = br.readLine()) != null) {
				String[] tokens = line.split(",");

				if (!tokens[2].equals("--"))
					entryCounter++;
			}
		} catch (IOException e) {
			// a read error keeps the entries counted so far
		} finally {
			try {
				is.close();
				br.close();
			} catch (IOException e) {
				// closing errors are ignored
			}
		}

		return entryCounter;
	}
	
	/**
	 * Fills the four arrays from index start onward, one slot per counted line, so it relies on
	 * countZoneEntries having sized them over the same content.
	 */
	private void readTimeZoneFile(String assetPath, int start) {
		InputStream is;
		BufferedReader br;

		try {
			AssetManager am = getResources().getAssets();
			is = am.open(assetPath);
			br = new BufferedReader(new InputStreamReader(is));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		try {
			String line;
			int entryIndex = start;

			while ((line = br.readLine()) != null) {
				String[] tokens = line.split(",");

				if (!tokens[2].equals("--")) {
					// For a first column of "+8", offsets gets "8", signs gets "+" and zoneCodes
					// gets "+8".
					offsets[entryIndex] = tokens[0].substring(1);
					signs[entryIndex] = tokens[0].substring(0, 1);
					zoneCodes[entryIndex] = tokens[0];
					zoneLabels[entryIndex] = tokens[1];

					entryIndex++;
				}
			}
		} catch (IOException e) {
			// a read error keeps the entries read so far
		} finally {
			try {
				is.close();
				br.close();
			} catch (IOException e) {
				// closing errors are ignored
			}
		}
	}
	
	/**
	 * Reads the hour offset from the first line, after a leading "GMT" when present. For
	 * example, "GMT+8" gives 8 and "GMT-5" gives -5. With no sign the offset is 0.
	 */
	void parseTimeZone(String timeZoneString) {
		// Only the text before the first newline is used.
		String[] temp = timeZoneString.split("\\n");

		// getBytes uses the platform default charset.
		timeZoneBytes = temp[0].getBytes();

		String offsetString = temp[0].startsWith("GMT") ? temp[0].substring(3) : temp[0];

		// '+' is checked before '-'. Integer.parseInt throws NumberFormatException when the text
		// after the sign is not a plain integer, such as "5:30".
		if (offsetString.indexOf("+") != -1) {
			hourOffset = Integer.parseInt(offsetString.substring(offsetString
					.indexOf("+") + 1));
		} else if (offsetString.indexOf("-") != -1) {
			hourOffset = -Integer.parseInt(offsetString.substring(offsetString
					.indexOf("-") + 1));
		} else {
			hourOffset = 0;
		}
	}
	
	/**
	 * Passes each reply from this activity's camera to messageHandler, which runs on the thread
	 * that created the activity, so view updates happen there and not in the caller's thread;
	 * replies from other cameras are dropped.
	 */
	@Override
	public void receiveIOCtrlData( Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) 
	{
		
		if (this.camera == camera) 
		{
			if (avIOCtrlMsgType == 1114 )
			{
				// an all-zero device time is skipped
				if (Arrays.equals(data, new byte[data.length])) return;
			}
			
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);

			Message msg = messageHandler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			messageHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void receiveSessionInfo( Camera camera, int resultCode) 
	{
		
	}

	@Override
	public void receiveChannelInfo( Camera camera, int avChannel, int resultCode) 
	{
		if (this.camera == camera) 
		{
			
		}
	}

	@Override
	public void receiveFrameData( Camera camera, int avChannel, Bitmap bmp) 
	{
		
	}
	
	@Override
	public void receiveFrameDataForMediaCodec( Camera camera, int i, byte[] arrayOfByte, int j, int k, byte[] arrayOfByte1, boolean paramBoolean, int frameCount) 
	{
		
	}
	
	@Override
	public void receiveFrameInfo( Camera camera, int avChannel, long bitRate,
	                             int frameRate, int onlineNm,int framCount, int incompleteFrameCount) 
	{
		
	}
	
	/**
	 * Called once per acknowledged set request during a save. When the count reaches
	 * pendingCommands, the save ends: isSaving clears, both counters reset and a success message
	 * shows. With two requests sent, the first call leaves responseCount at 1 and the second
	 * finishes the save.
	 */
	final void onSettingDone() {

		responseCount++;

		if (responseCount == pendingCommands) {

			isSaving = false;

			responseCount = 0;
			pendingCommands = 0;

			isSaveDone = true;
			
			showMessage(getText(R.string.tip_send_successful),2000,false);
		}
	}

	/**
	 * Reads eight bytes as a little-endian long.
	 */
	public static long bytesToLong(byte[] bytes) {
		// Byte 0 is the lowest. Each byte is masked with 0xff so its sign does not spread into
		// higher bits, and the array needs at least eight bytes; {1,0,0,0,0,0,0,0} gives 1 and
		// {0,1,0,0,0,0,0,0} gives 256.
		return bytes[0] & 0xff | (long) (bytes[1] & 0xff) << 8 | (long) (bytes[2] & 0xff) << 16
				| (long) (bytes[3] & 0xff) << 24 | (long) (bytes[4] & 0xff) << 32 | (long) (bytes[5] & 0xff) << 40
				| (long) (bytes[6] & 0xff) << 48 | (long) (bytes[7] & 0xff) << 56;
	}

	/**
	 * Created on the activity's thread; each case is keyed by the message type from
	 * receiveIOCtrlData and reads the reply from the "data" bytes.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();

			switch (msg.what) {
			// time zone set response
			case 1140: {

				byte[] buf = bundle.getByteArray("data");
				// The first four bytes, read little-endian, are the result; only 1 counts as
				// success.
				int result = Packet.byteArrayToInt_Little(buf, 0);

				if (result == 1) {
					if (isSaving) {
						onSettingDone();
					}
					else 
					{
						// Outside a save, a successful reply only refreshes hourOffset and
						// timeZoneBytes for the current selection.
						parseTimeZone(offsets[selectedIndex]);
					}
				} else if (isSaving)
				{
					
					// A failure ends the save at once; the counters keep their values until the
					// next save resets them.
					showMessage(getText(R.string.tip_send_failed),2000,false);
					
					isSaving = false;
				}

			}
				break;

			// NTP config set response
			case 1120: {

				byte[] buf = bundle.getByteArray("data");
				int result = Packet.byteArrayToInt_Little(buf, 0);

				if (result == 1) {

					if (isSaving) {
						onSettingDone();
					}
				} else if (isSaving) {
					
					showMessage(getText(R.string.tip_send_failed),2000,false);
					
					isSaving = false;
				}

			}
				break;
				
			//获取时区和夏令时响应
			case 1138: {

				// Skipped during a save, so hasTimeZoneLoaded only becomes true from a reply that
				// arrives outside one.
				if (!isSaving) 
				{
					//TZone = 24 表示无效
					SMsgAVIoctrlTimeZone result = SMsgAVIoctrlTimeZone.parseContent(bundle.getByteArray("data"));
					if(result.TZone == 24)
					{
						showMessage(getText(R.string.tip_no_support_timezone),2000,false);
						timeZoneSpinner.setVisibility(View.GONE);
						timeZoneButton.setVisibility(View.INVISIBLE);
					}
					 
					
					hasTimeZoneLoaded = true;
					dismissIfReady();
				}
			}
				break;

			case 1118: {

				if (!isSaving) 
				{
					//返回夏令时结果
					SMsgAVIoctrlSetNTPCfgReq result = SMsgAVIoctrlSetNTPCfgReq.parseContent(bundle.getByteArray("data"));
					
					// A format value of 255 hides the zone container, the zone and device-time
					// buttons and the save button.
					if(result.bNTPFormat == 255){
						container.setVisibility(View.GONE);
						timeZoneButton.setVisibility(View.INVISIBLE);
						deviceTimeButton.setVisibility(View.INVISIBLE);
						saveButton.setVisibility(View.INVISIBLE);
					}
					
					// Only a format value of 1 turns daylight saving on. In that case the toggle
					// shows as selected with cancelButton visible; otherwise confirmButton and the
					// toggle are hidden.
					isDstEnabled = result.bNTPFormat ==1?true:false;
					
					if(isDstEnabled){
						deviceTimeButton.setSelected(true);
						showMessage(getText(R.string.tip_support_dst), 2000, false);
						deviceTimeButton.setVisibility(View.VISIBLE);
						cancelButton.setVisibility(View.VISIBLE);
					}else
					{
						confirmButton.setVisibility(View.INVISIBLE);
						showMessage(getText(R.string.tip_no_support_dst), 2000, false);
						deviceTimeButton.setVisibility(View.INVISIBLE);
						
					}
					
					// bNTPEnable is used directly as the dstSpinner position, so it must be a
					// valid index into daylight_format_detail_array.
					dstSpinner.setSelection(result.bNTPEnable);
					

					hasNtpLoaded = true;
					dismissIfReady();
				}
			}
				break;

			//获取设备UTC 结果
			case 1114: {

				byte[] buf = bundle.getByteArray("data");
				// Needs at least eight bytes; formatLocalTime treats the value as milliseconds.
				lastTime = bytesToLong(buf);
				Log.i("AAAA", "時間= === "+ lastTime);
				

				// Without a device record, the time is stored but not shown.
				if (deviceInfo != null) {
					
					// formatLocalTime returns null when no zone is selected; the text view is made
					// visible either way.
					String deviceTime = formatLocalTime(lastTime, isDstEnabled);
					
					if (deviceTime != null) {
						timeText.setText(deviceTime);
					} else {
						LogUtil.logDebug(TimeZoneActivity.this, "isDstEnabled:" + isDstEnabled);
					}
					timeText.setVisibility(View.VISIBLE);
				}
					

			}
				break;

			default: {

			}
				break;
			}
		}
	};

	/**
	 * Shifts the device time by the selected zone's hour offset, plus one hour when hasDst is
	 * true, then formats it as UTC so the phone's own zone adds nothing. For time 0, hourOffset 8
	 * and hasDst true: 28,800,000 + 3,600,000 ms gives 1970/01/01 09:00. Calling it overwrites
	 * hourOffset and timeZoneBytes.
	 */
	String formatLocalTime(long time, boolean hasDst) {
		LogUtil.logDebug(TimeZoneActivity.this, "getLocalTime-mPosition:" + selectedIndex);

		if (selectedIndex == -1) {
			return null;
		} else {
			parseTimeZone(offsets[selectedIndex]);

			int offset = hourOffset;

			time += offset * 60 * 60 * 1000;

			if (hasDst) {
				time += 60 * 60 * 1000;
			}
			
			Date date = new Date(time);
			SimpleDateFormat mLocalFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			mLocalFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
			String szDevicelocalTime = mLocalFmt.format(date);
			
			return szDevicelocalTime;
		}
	}
	
	/**
	 * Closes any current loading dialog, then shows the new one by posting a ProgressDialogShower
	 * to the UI thread.
	 */
	public void showMessage(CharSequence title, int time, boolean revert) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		this.runOnUiThread(new ProgressDialogShower(this, title, time, revert));
	}
	
	/**
	 * Closes the loading dialog only after both initial replies are handled; either arrival order
	 * works, because each reply sets its flag before calling here.
	 */
	final void dismissIfReady() {

		if (hasTimeZoneLoaded && hasNtpLoaded && loadingDialog != null) {
			
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Sets selectedIndex to the first zone whose code ends with the phone's current offset in
	 * short form, and leaves it unchanged when nothing matches or the arrays are not loaded.
	 */
	final void selectCurrentTimeZone() {
		
		// gmt always has nine characters, such as "GMT+08:00", so charAt(4) and charAt(5) are the
		// hour digits. "GMT+10:00" keeps "GMT+10", and "GMT+00:00" gives "GMT" + ' ' + "0" = "GMT
		// 0". Minutes are dropped, so "GMT+05:30" also gives "GMT+5".
		String gmt = currentGmtOffset();
		
		// Drops the leading zero of the hour, e.g. GMT+08:00 becomes GMT+8
		String zoneCode = gmt.charAt(4) == '0'
				? gmt.charAt(5) == '0' ? gmt.substring(0, 3) + ' ' + gmt.substring(5, 6) : gmt.substring(0, 4) + gmt.substring(5, 6)
				: gmt.substring(0, gmt.indexOf(":"));
		
		if (offsets != null) {
			for (int i = 0; i < this.zoneCodes.length; i++) {
				if (zoneCodes[i].endsWith(zoneCode)) {
					
					selectedIndex = i;
					return;
				}
			}
		}
	}
	
	/**
	 * Returns the GMT offset for the current TimeZone.
	 * 
	 * @return the GMT offset for the current TimeZone. for example, GMT+08:00,
	 *         GMT-05:00
	 */
	public static String currentGmtOffset() {

		// getRawOffset leaves out daylight saving, so the result is the zone's standard offset.
		TimeZone tz = TimeZone.getDefault();
		return formatGmtOffset(true, true, tz.getRawOffset());
	}

	/**
	 * Formats a GMT offset, for example
	 * GMT+08:00,GMT-05:00.
	 * 
	 * @param gmtPrefix
	 *            include the GMT prefix.
	 * @param colonRequired
	 *            include the colon separator between the hours offset and the
	 *            minutes offset.
	 * @param offsetMillis
	 *            the offset in milliseconds.
	 * @return a String representation of the offset.
	 */
	public static String formatGmtOffset(boolean gmtPrefix,
			boolean colonRequired, int offsetMillis) {

		// Integer division drops seconds, and the sign is taken out first so hours and minutes
		// come from the absolute value. For -18,000,000 ms: -300 minutes, sign '-', 300 / 60 = 5
		// and 300 % 60 = 0, giving "GMT-05:00".
		int offsetMinutes = offsetMillis / 60000;
		char sign = '+';
		if (offsetMinutes < 0) {
			sign = '-';
			offsetMinutes = -offsetMinutes;
		}
		StringBuilder builder = new StringBuilder(9);
		if (gmtPrefix) {

			builder.append("GMT");
		}
		builder.append(sign);
		appendNumber(builder, 2, offsetMinutes / 60);
		if (colonRequired) {
			builder.append(':');
		}
		appendNumber(builder, 2, offsetMinutes % 60);
		return builder.toString();
	}

	/**
	 * Left-pads value with zeros to count digits, so 5 with count 2 becomes "05"; values that
	 * already have count digits or more are appended unchanged.
	 */
	private static void appendNumber(StringBuilder builder, int count, int value) {
		String string = Integer.toString(value);
		for (int i = 0; i < count - string.length(); i++) {
			builder.append('0');
		}
		builder.append(string);
	}
}
