/*
 * Screen for reading and changing a camera's time zone, daylight-saving and time-sync settings
 * through IOTC IO control messages. onCreate takes the camera and device info from
 * LiveViewActivity, registers as the camera's listener, loads the zone table from an asset CSV
 * into parallel arrays for the spinner and sends read requests. It also updates the device clock
 * when the stored switch_Local_clock preference is "true". Replies pass through receiveIOCtrlData
 * to TimeZoneMessageHandler as Messages. A save counts each request sent, and countResponse counts
 * the replies until the two numbers match.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public class TimeZoneActivity extends Activity implements IRegisterIOTCListener {
	 /**
	  * Parallel arrays filled by loadZoneTable. Index i in each one describes the same CSV row,
	  * and selectedZoneIndex points into them.
	  */
	 String[] zoneOffsets = null;
		 String[] zoneLetters = null;
		 String[] zoneCodes = null;
	 private String[]zoneCities = null;
	 
	public LoadingDialog progressDialog;
	 static int noneValue = -1;
	 SharedPreferences sp; 
	 private ImageButton btnSaveSettings;
	 private ImageButton btnCancelSettings;
	 Spinner spinnerTimeZone;
	 Spinner spinnerDST;
	  ImageButton btnSyncTime;
	  ImageButton btnSyncNtp;
			 
	 int dstMode;
	 /**
	  * -1 means no zone is selected. saveSettings then skips the time zone request, and formatTime
	  * needs a real index.
	  */
	 int selectedZoneIndex = -1;
	 /**
	  * Whole hours as set by parseZoneString; callers multiply it by 3,600,000 ms.
	  */
	 int offsetMin = 0;
	 private byte[] szTimeZoneString = null;
	  long timeMillis = 0L;
			TextView tvDeviceName;
			TextView tvNoDeviceText;
		 
		 RelativeLayout rootView;
		  ImageButton btnBack;	 
			MyCamera mCamera = null;
			private DeviceInfo mDeviceInfo = null;
 	 
	private boolean mIsAskToVisitor = false;
	private boolean bIsSendingSetting = false;

	 	/**
	 	 * The first counter holds the requests a save has sent and the second the replies counted
	 	 * so far; countResponse compares the two.
	 	 */
	 	private int mCallBackCountToSavedSettings = 0;
	    private int mCallBackCountToSyncTime = 0;
		boolean isZoneTableLoadFinished = false;		//确认zone数据是否加载完成
		boolean isNTPLoadFinish = false;				//确认NTP数据是否加载完成
		boolean isSyncFinished = false;				//写入设置是否完成		
		boolean isDSTSelected = false;				//dst是否选中
		boolean isLocalDateSync = false;			//是否同步本地时间至设备
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_time_zone);
		LogUtil.logError(this, "com.ralbezo.ihomekit");

		// Static fields of LiveViewActivity. Without a camera, no listener is registered and no
		// request is sent.
		mCamera = LiveViewActivity.camera;//当前相机
		mDeviceInfo = LiveViewActivity.deviceInfo;//当前设备信息
		if (mCamera != null) {
			mCamera.registerIOTCListener(this);
		}
		Log.i("AAAA", (mDeviceInfo==null)+"====dev");
		Log.i("AAAA", (mCamera==null)+"====cam");

			rootView = (RelativeLayout) findViewById(R.id.llayout_root);		
			tvDeviceName = (TextView) findViewById(R.id.tvDeviceName);
			tvNoDeviceText = (TextView) findViewById(R.id.tvNoDeviceText);
			btnSaveSettings = (ImageButton) findViewById(R.id.btnSave);
			btnCancelSettings = (ImageButton) findViewById(R.id.btnCancel);
			spinnerTimeZone = (Spinner) findViewById(R.id.spinnerTimeZone);
			spinnerDST = (Spinner) findViewById(R.id.spinnerDST);	
			btnSyncTime=(ImageButton)findViewById(R.id.btnSyncTime);
			btnSyncNtp=(ImageButton)findViewById(R.id.btnSyncNtp);	
			btnBack = (ImageButton) findViewById(R.id.btnback);
			sp = getSharedPreferences("Preference", MODE_PRIVATE);
			
	 
			btnBack.setOnClickListener(new BackClickListener(this));			
			btnSyncTime.setOnClickListener(new LocalTimeSyncClickListener(this));
			btnSyncNtp.setOnClickListener(new SyncNtpClickListener(this));
			populateTimeZoneSpinner();
			setupDstSpinner();

			btnSaveSettings.setOnClickListener(btnSaveClickListener);
			btnCancelSettings.setOnClickListener(btnCancelClickListener);
		
			if (mCamera != null) {
				// 获取时区
				showProgress(getText(R.string.msg_reading), 200000, true);
				// Three reads go out in order: time zone, device UTC time and NTP settings. Their
				// answers come back through receiveIOCtrlData.
				mCamera.sendIOCtrl(0, 1137,
						AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());

				// 获取系统时间
				mCamera.sendIOCtrl(0,
						1113,
						AVIOCTRLDEFs.SMsgAVIoctrlGetDevUTCTimeReq
								.parseContent(0));
				// 读取NTP设置
				mCamera.sendIOCtrl(0,
						1117,
						AVIOCTRLDEFs.SMsgAVIoctrlGetNTPCfgReq.parseContent(0));
				// Only the exact string "true" enables pushing the phone clock. The time is sent
				// in seconds, the current milliseconds divided by 1000.
				if(sp.getString("switch_Local_clock", "false").equals("true")){
					showProgress(getText(R.string.msg_reading), 200000, true);
					mCamera.sendIOCtrl(
			                0,
			                1115,
			                AVIOCTRLDEFs.SMsgAVIoctrlSetDevUTCTimeReq.parseContent(0, System.currentTimeMillis()/1000));
				}
			}
		}

		
	 ////////确定
	 private View.OnClickListener btnSaveClickListener = new TimeZoneSaveClickListener(this);
		

	 ///////取消
		private View.OnClickListener btnCancelClickListener = new TimeZoneCancelClickListener(this);
		 
		/**
		 * Like the click-listener fields above, this is created when the object is constructed, so
		 * it exists before onCreate registers the listener and before any reply can arrive.
		 */
		Handler handler = new TimeZoneMessageHandler(this);
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Skipped when no camera was taken from LiveViewActivity.
			if (mCamera != null) {
				mCamera.unregisterIOTCListener(this);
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

	 	 /**
	 	  * Back counts as cancel: saveSettings(false) sets RESULT_CANCELED and finishes before the
	 	  * default back handling runs.
	 	  */
	 	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				saveSettings(false);
				break;
			}
			return super.onKeyDown(keyCode, event);
		}
	 
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
	 
		}
	 	 
		// 保存设置
		void saveSettings(boolean isSave) {
			// A save sends the NTP request and, when a zone is selected, the time zone request.
			// The sent counter is raised before each send, so countResponse waits for every reply.
			// With a zone selected the counter reaches 2, and the saved message appears only after
			// the second reply.
			if (isSave) {
				bIsSendingSetting=true;
				mCallBackCountToSavedSettings=0;
				mCallBackCountToSyncTime=0;				 
				// isDSTSelected and the DST spinner position are passed unchanged as the two NTP
				// request values.
				int iEnableNTP = isDSTSelected ? 1 : 0;
				int iTimeSync = spinnerDST.getSelectedItemPosition();
				mCallBackCountToSavedSettings++;
				mCamera.sendIOCtrl(
						0,
						1119,
						AVIOCTRLDEFs.SMsgAVIoctrlSetNTPCfgReq.parseContent(0,
								iEnableNTP, iTimeSync));
				
				showProgress(getText(R.string.msg_saving), 200000, true);
				if (selectedZoneIndex != -1) {
					parseZoneString(zoneOffsets[selectedZoneIndex]);
					mCallBackCountToSavedSettings++;
					 
					// Device time is now plus offsetMin hours. With offsetMin 8 this adds 8 *
					// 3,600,000 = 28,800,000 ms, and the total is then sent in seconds.
					long deviceTimeMillis = System.currentTimeMillis()
							+ (offsetMin * 60 * 60 * 1000);
					Log.i("AAAA", "mCamera.getIsSupportTimeZone()=" +mCamera.getIsSupportTimeZone());
					mCamera.sendIOCtrl(
							0,
							1139,
							AVIOCTRLDEFs.SMsgAVIoctrlTimeZoneExt.parseContent(
									0x0114, mCamera.getIsSupportTimeZone(), offsetMin,
									szTimeZoneString, deviceTimeMillis / 1000,
									dstMode));
					// The zone bytes are decoded as UTF-8 only for the log line.
					try {

						String dstTimeZone = new String(szTimeZoneString, 0,
								szTimeZoneString.length, "utf-8");
						Log.i("szTimeZoneString", dstTimeZone);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else {
				// The cancel path sets RESULT_CANCELED, finishes, then applies the zoom
				// transition.
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		}

	 
		 @Override
			public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
				
			}

			@Override
			public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
					int onlineNm, int frameCount, int incompleteFrameCount) {
				
			}

			@Override
			public void receiveSessionInfo(Camera camera, int resultCode) {
				
				
			}

			@Override
			public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
				if(mCamera==camera){
	 
				}
			}

			@Override
			public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
				// Replies from any other camera are dropped here.
				if(mCamera!=camera){
					return;
				}
				
				// Only type 1114 gets the zero check. new byte[data.length] is all zeros, so a
				// zero reply of any length matches, an empty one included. Every other type goes
				// straight to the handler.
				if(avIOCtrlMsgType==1114){	
					
					// Ignore an all-zero device time response
					if(Arrays.equals(data, new byte[data.length])){
						return;
					}
					
					 
				}
			
				Bundle bundle = new Bundle();
				bundle.putInt("sessionChannel", avChannel);
				bundle.putByteArray("data", data);
				// obtainMessage takes a pooled Message bound to handler. The channel and payload
				// ride in the bundle and the type in what.
				Message message = handler.obtainMessage();
				message.what = avIOCtrlMsgType;
				message.setData(bundle);
				handler.sendMessage(message);
				
			}

			@Override
			public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
					byte[] buf, int length, int pFormat, byte[] pFrameInfo,
					boolean isIframe, int codecId) {
				
				 
			}

	 	    // DST 选项
			private void setupDstSpinner() {
				ArrayAdapter<CharSequence> dstAdapter = ArrayAdapter
						.createFromResource(this, R.array.dst,
								android.R.layout.simple_spinner_item);
				dstAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerDST.setAdapter(dstAdapter);
			}

			// 时区
			private void populateTimeZoneSpinner() {
				// The zone table is loaded first because both loops below read its arrays.
				loadZoneTable();
				// Each zone code is tested as a substring of the camera's time-zone string, so
				// when several match, the last one wins. Without a camera the loop does not run
				// and selectedZoneIndex keeps -1.
				for (int i = 0; mCamera != null && i < zoneCodes.length; i++) {
					try {
						String szTimeZoneString = new String(
								mCamera.getTimeZoneString(), 0,
								mCamera.getTimeZoneString().length, "utf-8");
						if (szTimeZoneString.indexOf(zoneCodes[i]) != -1) {
							selectedZoneIndex = i;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				String[] zones = new String[zoneOffsets.length];
				for (int i = 0; i < zoneOffsets.length; i++) {
					// Each label is the offset text wrapped as "(offset:00)", followed by the
					// city.
					zones[i] = "(" + zoneOffsets[i] + ":00)" + zoneCities[i];
				}

				ArrayAdapter<String> zonesAdapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item, zones);
				zonesAdapter.setDropDownViewResource(R.layout.time_zone_spinner);
				spinnerTimeZone.setAdapter(zonesAdapter);
				spinnerTimeZone.setSelection(selectedZoneIndex);
				spinnerTimeZone
						.setOnItemSelectedListener(new ZoneSelectedListener(this));
			}

			// 读取時區csv
			private void loadZoneTable() {
				String[] fileNames = { "Hesdo.csv"};
				int[] rows = { 0, 0, 0, 0, 0, 0 };
				// rows[i] is the running row total after the first i files and the start row for
				// file i. With the single file, rows[1] is the array size; the six slots allow up
				// to five files.
				for (int i = 1; i <= fileNames.length; ++i) {
					rows[i] = this.countZoneRows(fileNames[i - 1], rows[i - 1]);
				}

				zoneOffsets = new String[rows[1]];
				zoneCodes = new String[rows[1]];
				zoneLetters = new String[rows[1]];
				zoneCities = new String[rows[1]];

				// The second pass fills the arrays, each file starting at its running offset.
				for (int i = 0; i < fileNames.length; ++i) {
					readZoneRows(fileNames[i], rows[i]);
				}
			}

			// 获取時区数据表行数
			private int countZoneRows(String fileName, int beginRow) {
				// Counts lines whose third comma field is not "--" and returns beginRow plus that
				// count. readZoneRows applies the same test, so the count matches the slots it
				// fills. If the asset cannot be opened, beginRow comes back unchanged.
				int rows = beginRow;

				InputStream zones;
				BufferedReader reader;
				try {
					zones = getResources().getAssets().open(fileName);
					reader = new BufferedReader(new InputStreamReader(zones));
					String line = "";

					try {
						while ((line = reader.readLine()) != null) {
							String[] tokens = line.split(",");
							if (!tokens[2].equals("--")) {
								++rows;
							}
						}
					} catch (IOException e) {
					} finally {
						try {
							zones.close();
							reader.close();
						} catch (IOException e) {
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				return rows;
			}

			/**
			 * Fills slots from beginRow on. The first column's first character goes to
			 * zoneLetters, the rest of it to zoneOffsets and the whole column to zoneCodes; the
			 * second column goes to zoneCities.
			 */
			private void readZoneRows(String fileName, int beginRow) {
				InputStream zones;
				BufferedReader reader;
				try {
					zones = getResources().getAssets().open(fileName);
					reader = new BufferedReader(new InputStreamReader(zones));
					String line = "";
					int iRow = beginRow;
					try {
						while ((line = reader.readLine()) != null) {
							String[] columns = line.split(",");
							if (!columns[2].equals("--")) {
								zoneOffsets[iRow] = columns[0].substring(1);
								zoneLetters[iRow] = columns[0].substring(0, 1);
								zoneCodes[iRow] = columns[0];
								zoneCities[iRow] = columns[1];
								++iRow;

							}
						}
					} catch (IOException e) {
					} finally {
						try {
							zones.close();
							reader.close();
						} catch (IOException e) {
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			/**
			 * Only the text before the first newline is used, and szTimeZoneString keeps its bytes
			 * in the platform default charset. offsetMin is read from the text after the first
			 * three characters: "+8" gives 8, "-5" gives -5, and no sign gives 0. The part after
			 * the sign must be a plain integer for Integer.parseInt.
			 */
			void parseZoneString(String zone) {
				String[] tokens = zone.split("\\n");
				szTimeZoneString = tokens[0].getBytes();
				String szTimeZoneTemp = tokens[0].substring(3);

				if (szTimeZoneTemp.indexOf("+") != -1) {
					offsetMin = Integer.parseInt(szTimeZoneTemp.substring(szTimeZoneTemp.indexOf("+") + 1));
				} else {
					if (szTimeZoneTemp.indexOf("-") != -1) {
						offsetMin = -Integer.parseInt(szTimeZoneTemp.substring(szTimeZoneTemp.indexOf("-") + 1));
					}else{
						offsetMin=0;
					}
				}
			}
			 //加计数器
			final void countResponse() {
				// Called once per reply. When replies equal requests, the counters reset, the
				// sending flag clears and a non-cancelable saved message shows for 2000 ms.
				mCallBackCountToSyncTime++;
				// Check if all device responses are ready.
				if (mCallBackCountToSavedSettings == mCallBackCountToSyncTime) {
					bIsSendingSetting = false;
					mCallBackCountToSavedSettings = 0;
					mCallBackCountToSyncTime = 0;
					isSyncFinished = true;;
	 				showProgress(getText(R.string.msg_saved), 2000, false);
				}
			}

			/**
			 * Needs selectedZoneIndex set. It shifts the UTC instant by offsetMin hours, plus one
			 * more with DST, then formats in UTC so the shifted instant prints as the zone's wall
			 * time. For example, 10:00 UTC with offsetMin 8 and DST on prints 19:00.
			 */
			String formatTime(long timeMillis, boolean isDstEnabled) {
				parseZoneString(zoneOffsets[selectedZoneIndex]);
				timeMillis += ((offsetMin * 60 * 60 * 1000));
				if (isDstEnabled) {
					timeMillis += 3600000L;
				}

				Date date = new Date(timeMillis);
				SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				df.setTimeZone(TimeZone.getTimeZone("UTC"));
				return df.format(date);
			}

			/**
			 * Any open dialog is dismissed and dropped first; the new one is built by
			 * ProgressRunnable on the UI thread.
			 */
			public void showProgress(CharSequence message,
					int duration, boolean isCancelable) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				runOnUiThread(new ProgressRunnable(this, message, duration,
						isCancelable));
			}
			 
			// 确认Zone数据是否加载完成与NTP数据是否加载完成
			final void dismissProgressIfDone() {
				// The dialog closes only once both loaded flags are true and a dialog is open.
				if (isZoneTableLoadFinished && isNTPLoadFinish && progressDialog != null) {

					progressDialog.dismiss();
					progressDialog = null;

				}
			}

			// Little-endian: bytes[0] is the lowest byte
			public static long bytesToLong(byte[] bytes) {
				// Reads from bytes[7] down to bytes[0], shifting the total left by 8 before each
				// byte, so {0, 1, 0, 0, 0, 0, 0, 0} gives 256. & 0xff stops a negative byte from
				// sign-extending over the higher bits. At least eight bytes are needed.
				long num = 0;
				for (int ix = 7; ix >= 0; --ix) {
					num <<= 8;
					num |= (bytes[ix] & 0xff);
				}
				return num;
			}
}
