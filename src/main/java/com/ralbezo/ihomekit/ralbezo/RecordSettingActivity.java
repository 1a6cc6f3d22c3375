/*
 * Edits a camera's recording settings for one of its channels. onCreate finds the camera and
 * device record whose uid and uuid match the intent extras, loads up to eight channel rows from
 * the local database, and fills the static channel, mode and span choice lists. It then asks the
 * camera for the selected channel's current settings. Picker screens are started for a result, and
 * onActivityResult refreshes the views (and, after a channel change, requests settings again).
 * Camera replies go to receiveIOCtrlData and are passed as Messages to RecordSettingHandler. Save
 * sends recordMode and the seven-element arrays to the camera.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the rows and action-bar buttons, and as an IOTC listener so
 * the matched camera can deliver control replies to receiveIOCtrlData.
 */
public class RecordSettingActivity extends Activity implements View.OnClickListener, IRegisterIOTCListener {

	private TextView channelNameText, modeText, spanText, startDateText,
			endDateText, intervalLabelText,
			settingLabelText, dateLabelText, startTimeLabelText, endTimeLabelText;

	private ImageButton backButton;
	private ImageButton saveButton;
	private LinearLayout channelLayout, qualityLayout, dateLayout,
			startTimeLayout, endTimeLayout;
	/**
	 * The two mode images; updateViews picks their checked or unchecked drawables from recordMode,
	 * and separate toggle listener classes handle taps on them.
	 */
	private ImageView firstModeRadio, secondModeRadio;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; each must
	 * stay distinct, or a result would be routed to the wrong case.
	 */
	final int requestCodeSecondary = 291;
	final int requestCodeTertiary = 238;
	final int requestCodeChannel = 206;
	final int requestCodeQuality = 62;
	final int requestCodeDate = 63;
	final int requestCodeStartTime = 65;
	final int requestCodeEndTime = 66;

	/**
	 * Static, so it outlives this activity; every path that shows a new dialog or leaves the
	 * screen dismisses it and sets it back to null first.
	 */
	public static LoadingDialog loadingDialog;
	private String devUid, devUuid, connStatus = "";
	private int cameraChannel;

	/**
	 * Stays null when no camera in SingleMainActivity.cameras matches; each action that talks to
	 * the device or opens a picker checks this before doing anything.
	 */
	private MyCamera camera = null;
	/**
	 * Found by a separate lookup from camera; onClick reads its fields whenever camera is
	 * non-null, so both lookups are expected to match the same device.
	 */
	private DeviceInfo deviceInfo = null;

	private boolean pending = false;

	/**
	 * Each entry holds "flg", "name" and "channel" strings; onCreate adds the very same map object
	 * to both lists, so a change made to a map through one list is visible through the other.
	 */
	public static List<Map<String, String>> channelMaps = new ArrayList<Map<String, String>>();
	public static List<Map<String, String>> channelMapsSnapshot = new ArrayList<Map<String, String>>();
	/**
	 * Three mode entries and seven span entries, built in onCreate; selectedModeIndex and
	 * selectedSpanIndex index into them in that order.
	 */
	public static List<Map<String, String>> modeItems = new ArrayList<Map<String, String>>();
	public static List<Map<String, String>> spanItems = new ArrayList<Map<String, String>>();

	public static boolean[] dayEnabled = new boolean[7];
	public static List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();

	Boolean loading = false;
	/**
	 * Created when the activity is constructed, so it handles messages on the main looper;
	 * receiveIOCtrlData posts camera replies here.
	 */
	Handler messageHandler = new RecordSettingHandler(this);
	/**
	 * selectedChannelIndex is kept across visits; onCreate sets it back to 0 if fewer channels
	 * load the next time and it is now out of range.
	 */
	public static int selectedChannelIndex = 0, selectedModeIndex = 0,
			selectedSpanIndex = 0;
	/**
	 * Drives updateViews: 0 and 1 hide the date and time rows, 2 shows the date row and its label.
	 * A date picker result sets it to 2, and save sends it to the camera as-is.
	 */
	static int recordMode = 0;

	/**
	 * Seven-element arrays passed unchanged to the set-record-setting request when Save is tapped.
	 */
	public static int[] startTimes = new int[7];
	public static int[] endTimes = new int[7];
	public static int[] fileSizes = new int[7];
	public static int[] intervals = new int[7];
	public static int[] extraSettings = new int[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logPackageName(this);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		// Reads the device identity and connection state passed by the caller; both uid and uuid
		// are needed to match a camera below.
		devUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		connStatus = bundle.getString("conn_status");
		cameraChannel = bundle.getInt("camera_channel");

		// Matches on both uid and uuid, ignoring case; the first match is kept and registered so
		// its control replies reach this activity until onDestroy unregisters it.
		for (MyCamera myCamera : SingleMainActivity.cameras) {
			if (devUid.equalsIgnoreCase(myCamera.getUID())
					&& devUuid.equalsIgnoreCase(myCamera.getUUID())) {
				this.camera = myCamera;
				camera.registerIOTCListener(this);
				break;
			}
		}

		for (DeviceInfo devInfo : SingleMainActivity.records) {
			if (devUid.equalsIgnoreCase(devInfo.uid)
					&& devUuid.equalsIgnoreCase(devInfo.uuid)) {
				this.deviceInfo = devInfo;
				break;
			}
		}

		// The title, back and save buttons live in the action bar's custom view, so they are
		// looked up from that layout rather than from the content layout.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.ss_actionbar_title);
		TextView textviewTitle = (TextView) this
				.findViewById(R.id.ac_actionbar_title);
		textviewTitle.setText(getText(R.string.text_record_setting));

		this.setContentView(R.layout.record_setting_activity);

		backButton = (ImageButton) this.findViewById(R.id.ac_actionbar_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.ss_btn_back_selector);
		backButton.setOnClickListener(this);

		saveButton = (ImageButton) this.findViewById(R.id.ac_actionbar_save);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setBackgroundResource(R.drawable.popup_button_action_selector);
		saveButton.setOnClickListener(this);

		channelLayout = (LinearLayout) this
				.findViewById(R.id.setting_channel_layout);
		qualityLayout = (LinearLayout) this
				.findViewById(R.id.setting_quality_layout);
		dateLayout = (LinearLayout) this.findViewById(R.id.setting_date_layout);
		startTimeLayout = (LinearLayout) this
				.findViewById(R.id.setting_start_time_layout);
		endTimeLayout = (LinearLayout) this
				.findViewById(R.id.setting_end_time_layout);

		channelNameText = (TextView) this
				.findViewById(R.id.setting_channel_name);
		modeText = (TextView) this.findViewById(R.id.setting_mode_name);
		spanText = (TextView) this.findViewById(R.id.setting_span_name);
		// The span label is filled by updateViews but kept hidden.
		spanText.setVisibility(View.GONE);

		startDateText = (TextView) this.findViewById(R.id.setting_start_date);
		endDateText = (TextView) this.findViewById(R.id.setting_end_date);
		intervalLabelText = (TextView) this
				.findViewById(R.id.setting_interval_label);
		settingLabelText = (TextView) this.findViewById(R.id.setting_label);
		dateLabelText = (TextView) this.findViewById(R.id.setting_date_label);
		startTimeLabelText = (TextView) this.findViewById(R.id.setting_start_time_label);
		endTimeLabelText = (TextView) this.findViewById(R.id.setting_end_time_label);

		firstModeRadio = (ImageView) this
				.findViewById(R.id.setting_first_mode_radio_image);
		secondModeRadio = (ImageView) this
				.findViewById(R.id.setting_second_mode_radio_image);

		firstModeRadio.setOnClickListener(new RecordSettingToggleOneListener(
				this));
		secondModeRadio.setOnClickListener(new RecordSettingToggleTwoListener(
				this));

		channelLayout.setOnClickListener(this);
		qualityLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(RecordSettingActivity.class.getName());
		// The lists are static and survive between visits, so they are cleared before being
		// refilled; otherwise entries from an earlier visit would be doubled.
		channelMaps.clear();
		channelMapsSnapshot.clear();
		loadChannels();
		// With no channel rows there is nothing to edit: any dialog is closed, a toast is shown
		// and the settings area is hidden, although the views are still created.
		if (channelInfos.size() == 0) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			showToast(this, getText(R.string.text_no_device).toString());
			LinearLayout setting = (LinearLayout) this
					.findViewById(R.id.setting_layout);
			setting.setVisibility(View.INVISIBLE);
		}
		// Builds one choice map per loaded channel, storing the channel number as text; it is
		// parsed back with Integer.parseInt when a request is sent.
		for (int i = 0; i < channelInfos.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("flg", "0");
			map.put("name", channelInfos.get(i).getName());
			map.put("channel", String.valueOf(channelInfos.get(i).getChannel()));
			channelMapsSnapshot.add(map);
			channelMaps.add(map);
		}
		if (selectedChannelIndex >= channelMaps.size()) {
			selectedChannelIndex = 0;
		}

		// Order matters: selectedModeIndex 0, 1, 2 picks the full, cycle and span strings in that
		// order.
		modeItems.clear();

		Map<String, String> itemsItem = new HashMap<String, String>();
		itemsItem.put("flg", "0");
		itemsItem.put("name", getString(R.string.record_archive_full_string));
		modeItems.add(itemsItem);

		itemsItem = new HashMap<String, String>();
		itemsItem.put("flg", "0");
		itemsItem.put("name", getString(R.string.record_archive_cycle_string));
		modeItems.add(itemsItem);

		itemsItem = new HashMap<String, String>();
		itemsItem.put("flg", "0");
		itemsItem.put("name", getString(R.string.record_archive_span_string));
		modeItems.add(itemsItem);

		spanItems.clear();

		Map<String, String> spanItem = new HashMap<String, String>();
		spanItem.put("flg", "0");
		spanItem.put("name", getString(R.string.record_archive_span_one));
		spanItems.add(spanItem);

		spanItem = new HashMap<String, String>();
		spanItem.put("flg", "0");
		spanItem.put("name", getString(R.string.record_archive_span_two));
		spanItems.add(spanItem);

		spanItem = new HashMap<String, String>();
		spanItem.put("flg", "0");
		spanItem.put("name", getString(R.string.record_archive_span_three));
		spanItems.add(spanItem);

		spanItem = new HashMap<String, String>();
		spanItem.put("flg", "0");
		spanItem.put("name", getString(R.string.record_archive_span_four));
		spanItems.add(spanItem);

		spanItem = new HashMap<String, String>();
		spanItem.put("flg", "0");
		spanItem.put("name", getString(R.string.record_archive_span_five));
		spanItems.add(spanItem);

		spanItem = new HashMap<String, String>();
		spanItem.put("flg", "0");
		spanItem.put("name", getString(R.string.record_archive_span_six));
		spanItems.add(spanItem);

		spanItem = new HashMap<String, String>();
		spanItem.put("flg", "0");
		spanItem.put("name", getString(R.string.record_archive_span_seven));
		spanItems.add(spanItem);

		// Only when a camera matched and channels exist; e.g. if the selected map's "channel" is
		// "3", a get-record-setting request for channel 3 is sent behind a cancelable loading
		// dialog. A negative channel number sends nothing, but the dialog stays up.
		if (camera != null) {
			if (channelInfos.size() > 0) {
				showProgressDialog(getText(R.string.text_load), 200000, true);
				int cameraChannelID = Integer.parseInt(channelMaps.get(
						selectedChannelIndex).get("channel"));
				if (cameraChannelID > -1) {
					camera.sendIOCtrl(
							0,
							1540,
							AVIOCTRLDEFs.SMsgAVIoctrlGetRecordSettingReq
									.parseContent(cameraChannelID));
				}
			}
		}
		updateViews();
	}

	/**
	 * Fills the text views and then sets row visibility and radio images from recordMode; call it
	 * after changing any selection index or recordMode.
	 */
	final void updateViews() {
		// Skipped on an empty channel list, because get(selectedChannelIndex) would throw there.
		if (channelMaps.size() > 0) {
			channelNameText.setText(channelMaps.get(selectedChannelIndex).get(
					"name"));
			modeText.setText(modeItems.get(selectedModeIndex).get("name"));
			spanText.setText(spanItems.get(selectedSpanIndex).get("name"));
		}

		if (recordMode == 0) {
			firstModeRadio
					.setBackgroundResource(R.drawable.ss_enabled_checked);
			secondModeRadio
					.setBackgroundResource(R.drawable.ss_enabled_checked);

			dateLayout.setVisibility(View.GONE);

			startTimeLayout.setVisibility(View.GONE);
			endTimeLayout.setVisibility(View.GONE);

			dateLabelText.setVisibility(View.GONE);

			startTimeLabelText.setVisibility(View.GONE);
			endTimeLabelText.setVisibility(View.GONE);

		} else if (recordMode == 1) {
			secondModeRadio
					.setBackgroundResource(R.drawable.ss_enabled_checked);
			firstModeRadio
					.setBackgroundResource(R.drawable.ss_enabled_unchecked);

			dateLayout.setVisibility(View.GONE);

			startTimeLayout.setVisibility(View.GONE);
			endTimeLayout.setVisibility(View.GONE);

			dateLabelText.setVisibility(View.GONE);

			startTimeLabelText.setVisibility(View.GONE);
			endTimeLabelText.setVisibility(View.GONE);

		} else if (recordMode == 2) {
			secondModeRadio
					.setBackgroundResource(R.drawable.ss_enabled_unchecked);
			firstModeRadio
					.setBackgroundResource(R.drawable.ss_enabled_checked);

			dateLayout.setVisibility(View.VISIBLE);

			startTimeLayout.setVisibility(View.GONE);
			endTimeLayout.setVisibility(View.GONE);

			dateLabelText.setVisibility(View.VISIBLE);

			startTimeLabelText.setVisibility(View.GONE);
			endTimeLabelText.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the map_channel table into channelInfos. Columns are read by position 0 to 4 in the
	 * order they are listed in the query, so changing that column list means changing the
	 * ChannelInfo arguments too.
	 */
	private void loadChannels() {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getDatabase();

		// "_id LIMIT 8" is passed as the orderBy argument, so the generated SQL orders by _id and
		// returns at most eight rows.
		Cursor cursor = db
				.query("map_channel", new String[] { "_id", "dev_uid",
						"camera_channel", "dev_name", "dev_pwd" }, null, null,
						null, null, "_id LIMIT 8");
		channelInfos.clear();
		while (cursor.moveToNext()) {
			ChannelInfo item = new ChannelInfo(cursor.getLong(0),
					cursor.getString(1), cursor.getInt(2), cursor.getString(3),
					cursor.getString(4));
			channelInfos.add(item);
		}
		// The cursor is closed before the database it reads from.
		cursor.close();
		db.close();
	}

	@Override
	protected void onDestroy() {
		// Stops the camera from calling back into this activity once it is gone.
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
		super.onDestroy();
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
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		// Closes any loading dialog and leaves with the slide animation before the key is passed
		// on.
		case KeyEvent.KEYCODE_BACK:
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			this.closeWithTransition();
			break;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			bundle.getString("start");
			bundle.getString("end");
		}
		// Only channel, quality and date results refresh the screen; a channel change also
		// refetches settings for the newly selected channel, guarded only by camera.
		switch (requestCode) {
		case requestCodeChannel:
			updateViews();
			if (camera != null) {
				showProgressDialog(getText(R.string.text_load), 200000, true);
				int cameraChannelID = Integer.parseInt(channelMaps.get(
						selectedChannelIndex).get("channel"));
				if (cameraChannelID > -1) {
					camera.sendIOCtrl(
							0,
							1540,
							AVIOCTRLDEFs.SMsgAVIoctrlGetRecordSettingReq
									.parseContent(cameraChannelID));
				}
			}
			break;
		case requestCodeQuality:
			updateViews();
			break;
		case requestCodeDate:
			// Returning from the date picker switches to mode 2, so updateViews then shows the
			// date row.
			recordMode = 2;
			updateViews();
			break;
		}
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel,
			int resultCode) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel,
			long bitRate, int frameRate, int onlineCount, int frameCount,
			int incompleteFrameCount) {

	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera,
			int avChannel, byte[] frameData, int frameSize,
			int frameNumber, byte[] frameInfo, boolean isIFrame,
			int codecId) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel, int type,
			byte[] data) {
		// Compared by reference, so replies from any other camera sharing this listener are
		// ignored.
		if (this.camera == camera) {
			// Hands the reply to messageHandler; the control type becomes message.what, and the
			// raw bytes and session channel go in the bundle for the handler to decode.
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", sessionChannel);
			bundle.putByteArray("data", data);
			Message message = new Message();
			message.what = type;
			message.setData(bundle);
			this.messageHandler.sendMessage(message);
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Each picker gets the device identity from deviceInfo. The "type" extra tells the shared
		// time picker whether it is setting the start (0) or end (1) time, and is also sent as 0
		// to the channel picker.
		switch (v.getId()) {
		case R.id.setting_channel_layout:
			if (camera != null) {
				bundle.putLong("db_id", deviceInfo.dbId);
				bundle.putString("dev_uuid", deviceInfo.uuid);
				bundle.putString("dev_uid", deviceInfo.uid);
				bundle.putString("view_acc", deviceInfo.viewAccount);
				bundle.putString("view_pwd", deviceInfo.viewPassword);
				bundle.putString("dev_nickname", deviceInfo.nickName);
				bundle.putInt("camera_channel", deviceInfo.channel);
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				intent.setClass(this, SelectChannelActivity.class);
				startActivityForResult(intent, requestCodeChannel);
			}
			break;
		case R.id.setting_quality_layout:
			if (camera != null) {
				bundle.putString("dev_uid", deviceInfo.uid);
				bundle.putString("dev_uuid", deviceInfo.uuid);
				bundle.putString("dev_nickname", deviceInfo.nickName);
				bundle.putString("conn_status", deviceInfo.status);
				bundle.putString("view_acc", deviceInfo.viewAccount);
				bundle.putString("view_pwd", deviceInfo.viewPassword);
				bundle.putInt("camera_channel", deviceInfo.channel);
				intent.putExtras(bundle);
				intent.setClass(this, SelectQualityActivity.class);
				startActivityForResult(intent, requestCodeQuality);
			}
			break;
		case R.id.setting_date_layout:
			if (camera != null) {
				bundle.putString("dev_uid", deviceInfo.uid);
				bundle.putString("dev_uuid", deviceInfo.uuid);
				bundle.putString("dev_nickname", deviceInfo.nickName);
				bundle.putString("conn_status", deviceInfo.status);
				bundle.putString("view_acc", deviceInfo.viewAccount);
				bundle.putString("view_pwd", deviceInfo.viewPassword);
				bundle.putInt("camera_channel", deviceInfo.channel);
				intent.putExtras(bundle);
				intent.setClass(this, SelectDateActivity.class);
				startActivityForResult(intent, requestCodeDate);
			}
			break;
		case R.id.setting_start_time_layout:
			if (camera != null) {
				bundle.putString("dev_uid", deviceInfo.uid);
				bundle.putString("dev_uuid", deviceInfo.uuid);
				bundle.putString("dev_nickname", deviceInfo.nickName);
				bundle.putString("conn_status", deviceInfo.status);
				bundle.putString("view_acc", deviceInfo.viewAccount);
				bundle.putString("view_pwd", deviceInfo.viewPassword);
				bundle.putInt("camera_channel", deviceInfo.channel);
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				intent.setClass(this, RecordSelectTimeActivity.class);
				startActivityForResult(intent, requestCodeStartTime);
			}
			break;
		case R.id.setting_end_time_layout:
			if (camera != null) {
				bundle.putString("dev_uid", deviceInfo.uid);
				bundle.putString("dev_uuid", deviceInfo.uuid);
				bundle.putString("dev_nickname", deviceInfo.nickName);
				bundle.putString("conn_status", deviceInfo.status);
				bundle.putString("view_acc", deviceInfo.viewAccount);
				bundle.putString("view_pwd", deviceInfo.viewPassword);
				bundle.putInt("camera_channel", deviceInfo.channel);
				bundle.putInt("type", 1);
				intent.putExtras(bundle);

				intent.setClass(this, RecordSelectTimeActivity.class);
				startActivityForResult(intent, requestCodeEndTime);
			}
			break;
		case R.id.ac_actionbar_back:
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			closeWithTransition();
			break;
		case R.id.ac_actionbar_save:
			if (camera != null) {
				// With no channels there is no channel number to save to, so nothing is sent and
				// no dialog is shown.
				if (channelMaps.size() == 0) {
					return;
				}
				showProgressDialog(getText(R.string.text_save), 200000, true);
				int cameraChannelID = Integer.parseInt(channelMaps.get(
						selectedChannelIndex).get("channel"));
				if (cameraChannelID > -1) {
					// Sends the current recordMode and all five arrays for the selected channel in
					// one set request; the reply arrives through receiveIOCtrlData.
					camera.sendIOCtrl(
							0,
							1542,
							AVIOCTRLDEFs.SMsgAVIoctrlSetRecordSettingReq
									.parseContent(cameraChannelID, recordMode,
											startTimes, endTimes, fileSizes,
											intervals, extraSettings));
				}
			}
			break;
		}
	}

	/**
	 * overridePendingTransition must come right after finish for the slide animation to apply to
	 * this exit.
	 */
	final void closeWithTransition() {
		this.finish();
		overridePendingTransition(R.anim.slide_from_left,
				R.anim.slide_to_right);
	}

	/**
	 * Closes any current dialog, then posts creation of the new one to the UI thread through
	 * runOnUiThread, so callers need not be on that thread. ms is passed on as a timeout value
	 * (200000 in every call here).
	 */
	public void showProgressDialog(CharSequence title, int ms,
			boolean cancelable) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		runOnUiThread(new RecordSettingProgressRunnable(this, title, ms, cancelable));
	}

	/**
	 * Builds a short, centred toast from the custom toast layout instead of the default toast
	 * view.
	 */
	public void showToast(Context context, String text) {
		View view = getLayoutInflater().inflate(R.layout.ss_color_toast, null);
		final TextView textView = (TextView) view
				.findViewById(R.id.ac_toast_text);
		textView.setText(text);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

}
