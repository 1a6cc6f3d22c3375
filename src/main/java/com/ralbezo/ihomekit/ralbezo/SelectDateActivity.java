/*
 * Edits a weekly schedule of two daily time windows, labelled record and photo, plus an on/off
 * flag for each day, working directly on static arrays held by RecordSettingActivity. onCreate
 * finds the matching camera and device entries in SingleMainActivity's lists, then formats each
 * day's four minute-of-day values into "HH:MM" labels, which serve as the working copy from then
 * on. Tapping a day toggles its flag at once, while tapping a record or photo row opens
 * RecordSelectTimeActivity with a request code; onActivityResult routes the reply through
 * setPeriodText back into the labels. The back button parses the labels of each enabled day into
 * minutes, zeroes the values of disabled days, then finishes.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;

import java.util.Iterator;

/**
 * Request codes encode a row: tens digit 1 for record and 2 for photo, units digit 1 to 7 for
 * Monday to Sunday. The array index is therefore code % 10 - 1, so 11 is record Monday at index 0
 * and 27 is photo Sunday at index 6. onCreate, setPeriodText, startSelectTimeActivity and
 * onActivityResult all rely on this numbering.
 */
public class SelectDateActivity extends Activity implements View.OnClickListener {
	private ImageButton backButton;
	/**
	 * Together with devUuid, identifies the device. Both are compared case-insensitively against
	 * the entries of SingleMainActivity's shared lists in onCreate.
	 */
	private String devUid;
	private String devUuid;
	private int cameraChannel;

	/**
	 * Stays null when no entry in SingleMainActivity.cameras matches both ids. In that case every
	 * record and photo row ignores taps, because onClick checks this field before opening the time
	 * picker.
	 */
	private MyCamera camera = null;
	/**
	 * Supplies the extras passed to the time picker. It is looked up separately from camera and is
	 * read without its own check, so it must also have been found whenever camera was.
	 */
	private DeviceInfo deviceInfo = null;
	/*星期一开关*/
	private ImageButton mondaySwitch;
	/*星期二开关*/
	private ImageButton tuesdaySwitch;
	/*星期三开关*/
	private ImageButton wednesdaySwitch;
	/*星期四开关*/
	private ImageButton thursdaySwitch;
	/*星期五开关*/
	private ImageButton fridaySwitch;
	/*星期六开关*/
	private ImageButton saturdaySwitch;
	/*星期日开关*/
	private ImageButton sundaySwitch;
	/*星期一布局*/
	private LinearLayout mondayLayout;
	/*星期二布局*/
	private LinearLayout tuesdayLayout;
	/*星期三布局*/
	private LinearLayout wednesdayLayout;
	/*星期四布局*/
	private LinearLayout thursdayLayout;
	/*星期五布局*/
	private LinearLayout fridayLayout;
	/*星期六布局*/
	private LinearLayout saturdayLayout;
	/*星期日布局*/
	private LinearLayout sundayLayout;
	/*星期一录像时间段布局*/
	private LinearLayout mondayRecordLayout;
	/*星期二录像时间段布局*/
	private LinearLayout tuesdayRecordLayout;
	/*星期三录像时间段布局*/
	private LinearLayout wednesdayRecordLayout;
	/*星期四录像时间段布局*/
	private LinearLayout thursdayRecordLayout;
	/*星期五录像时间段布局*/
	private LinearLayout fridayRecordLayout;
	/*星期六录像时间段布局*/
	private LinearLayout saturdayRecordLayout;
	/*星期日录像时间段布局*/
	private LinearLayout sundayRecordLayout;
	/*星期一抓拍时间段布局*/
	private LinearLayout mondayPhotoLayout;
	/*星期二抓拍时间段布局*/
	private LinearLayout tuesdayPhotoLayout;
	/*星期三抓拍时间段布局*/
	private LinearLayout wednesdayPhotoLayout;
	/*星期四抓拍时间段布局*/
	private LinearLayout thursdayPhotoLayout;
	/*星期五抓拍时间段布局*/
	private LinearLayout fridayPhotoLayout;
	/*星期六抓拍时间段布局*/
	private LinearLayout saturdayPhotoLayout;
	/*星期日抓拍时间段布局*/
	private LinearLayout sundayPhotoLayout;
	/*星期一录像开始时间*/
	private TextView mondayRecordStart;
	/*星期二录像开始时间*/
	private TextView tuesdayRecordStart;
	/*星期三录像开始时间*/
	private TextView wednesdayRecordStart;
	/*星期四录像开始时间*/
	private TextView thursdayRecordStart;
	/*星期五录像开始时间*/
	private TextView fridayRecordStart;
	/*星期六录像开始时间*/
	private TextView saturdayRecordStart;
	/*星期日录像开始时间*/
	private TextView sundayRecordStart;
	/*星期一录像结束时间*/
	private TextView mondayRecordEnd;
	/*星期二录像结束时间*/
	private TextView tuesdayRecordEnd;
	/*星期三录像结束时间*/
	private TextView wednesdayRecordEnd;
	/*星期四录像结束时间*/
	private TextView thursdayRecordEnd;
	/*星期五录像结束时间*/
	private TextView fridayRecordEnd;
	/*星期六录像结束时间*/
	private TextView saturdayRecordEnd;
	/*星期日录像结束时间*/
	private TextView sundayRecordEnd;
	/*星期一抓拍开始时间*/
	private TextView mondayPhotoStart;
	/*星期二抓拍开始时间*/
	private TextView tuesdayPhotoStart;
	/*星期三抓拍开始时间*/
	private TextView wednesdayPhotoStart;
	/*星期四抓拍开始时间*/
	private TextView thursdayPhotoStart;
	/*星期五抓拍开始时间*/
	private TextView fridayPhotoStart;
	/*星期六抓拍开始时间*/
	private TextView saturdayPhotoStart;
	/*星期日抓拍开始时间*/
	private TextView sundayPhotoStart;
	/*星期一抓拍结束时间*/
	private TextView mondayPhotoEnd;
	/*星期二抓拍结束时间*/
	private TextView tuesdayPhotoEnd;
	/*星期三抓拍结束时间*/
	private TextView wednesdayPhotoEnd;
	/*星期四抓拍结束时间*/
	private TextView thursdayPhotoEnd;
	/*星期五抓拍结束时间*/
	private TextView fridayPhotoEnd;
	/*星期六抓拍结束时间*/
	private TextView saturdayPhotoEnd;
	/*星期日抓拍结束时间*/
	private TextView sundayPhotoEnd;

	private String connStatus = "";
	final int reservedValue = 63;

	/**
	 * Reads the device ids from the launching intent, resolves the shared camera and device
	 * entries, routes every clickable view to onClick, and fills all 28 time labels from
	 * RecordSettingActivity's arrays. Nothing is saved here; the shared arrays change only through
	 * onClick.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.logPackageName(this);
		// getActionBar returns null when the theme provides no action bar, so this screen depends
		// on a theme that has one. The custom title view replaces the default title.
		ActionBar ab = getActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.title_bar_lt);
		((TextView) findViewById(R.id.tv_title)).setText(getText(R.string.select_date));

		// The row, switch and label views looked up below come from this layout, so this call must
		// come before those findViewById calls.
		this.setContentView(R.layout.select_date);
		// The extras bundle is dereferenced directly, so the launching intent must carry one with
		// dev_uid and dev_uuid.
		Bundle camera_prama = getIntent().getExtras();
		devUid = camera_prama.getString("dev_uid");
		devUuid = camera_prama.getString("dev_uuid");
		this.connStatus = camera_prama.getString("conn_status");
		// Bundle.getInt returns 0 when camera_channel is absent.
		this.cameraChannel = camera_prama.getInt("camera_channel");

		// The first camera matching both ids case-insensitively wins, and later duplicates are
		// ignored. devUid is dereferenced for each entry checked, so a missing dev_uid fails as
		// soon as the list is non-empty.
		for (Iterator<MyCamera> localIterator = SingleMainActivity.cameras.iterator(); localIterator.hasNext(); ) {
			MyCamera mCamera = localIterator.next();
			if ((devUid.equalsIgnoreCase(mCamera.getUID())) && (devUuid.equalsIgnoreCase(mCamera.getUUID()))) {
				this.camera = mCamera;
				break;
			}
		}
		// Same lookup over the device records. The two lookups are independent, so camera and
		// deviceInfo can each be found or missed on their own.
		for (Iterator<DeviceInfo> localIterator = SingleMainActivity.records.iterator(); localIterator.hasNext(); ) {
			DeviceInfo localDeviceInfo = localIterator.next();
			if ((devUid.equalsIgnoreCase(localDeviceInfo.uid)) && (devUuid.equalsIgnoreCase(localDeviceInfo.uuid))) {
				this.deviceInfo = localDeviceInfo;
				break;
			}
		}
		// The back button goes through onClick. Its ib_back case is the only place where the label
		// times are written back into the shared arrays.
		backButton = (ImageButton) findViewById(R.id.ib_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.navigationbar_back_ceniter_icon);
		backButton.setOnClickListener(this);

		this.mondayLayout = ((LinearLayout) findViewById(R.id.linearlayout_monday));
		this.tuesdayLayout = ((LinearLayout) findViewById(R.id.linearlayout_tuesday));
		this.wednesdayLayout = ((LinearLayout) findViewById(R.id.linearlayout_wednesday));
		this.thursdayLayout = ((LinearLayout) findViewById(R.id.linearlayout_thursday));
		this.fridayLayout = ((LinearLayout) findViewById(R.id.linearlayout_friday));
		this.saturdayLayout = ((LinearLayout) findViewById(R.id.linearlayout_saturday));
		this.sundayLayout = ((LinearLayout) findViewById(R.id.linearlayout_sunday));

		// Record rows open the time picker with codes 11 to 17, in the same Monday-to-Sunday order
		// as the day rows above.
		this.mondayRecordLayout = ((LinearLayout) findViewById(R.id.linearlayout_record_monday));
		this.tuesdayRecordLayout = ((LinearLayout) findViewById(R.id.linearlayout_record_tuesday));
		this.wednesdayRecordLayout = ((LinearLayout) findViewById(R.id.linearlayout_record_wednesday));
		this.thursdayRecordLayout = ((LinearLayout) findViewById(R.id.linearlayout_record_thursday));
		this.fridayRecordLayout = ((LinearLayout) findViewById(R.id.linearlayout_record_friday));
		this.saturdayRecordLayout = ((LinearLayout) findViewById(R.id.linearlayout_record_satuday));
		this.sundayRecordLayout = ((LinearLayout) findViewById(R.id.linearlayout_record_sunday));

		// Photo rows use codes 21 to 27, in the same day order.
		this.mondayPhotoLayout = ((LinearLayout) findViewById(R.id.linearlayout_photo_monday));
		this.tuesdayPhotoLayout = ((LinearLayout) findViewById(R.id.linearlayout_photo_tuesday));
		this.wednesdayPhotoLayout = ((LinearLayout) findViewById(R.id.linearlayout_photo_wednesday));
		this.thursdayPhotoLayout = ((LinearLayout) findViewById(R.id.linearlayout_photo_thursday));
		this.fridayPhotoLayout = ((LinearLayout) findViewById(R.id.linearlayout_photo_friday));
		this.saturdayPhotoLayout = ((LinearLayout) findViewById(R.id.linearlayout_photo_saturday));
		this.sundayPhotoLayout = ((LinearLayout) findViewById(R.id.linearlayout_photo_sunday));

		// There are four labels per day: record start and end, and photo start and end. Each holds
		// "HH:MM" text that the back button parses again.
		this.mondayRecordStart = ((TextView) findViewById(R.id.textview_record_start_monday));
		this.tuesdayRecordStart = ((TextView) findViewById(R.id.textview_record_start_tuesday));
		this.wednesdayRecordStart = ((TextView) findViewById(R.id.textview_record_start_wednesday));
		this.thursdayRecordStart = ((TextView) findViewById(R.id.textview_record_start_thursday));
		this.fridayRecordStart = ((TextView) findViewById(R.id.textview_record_start_friday));
		this.saturdayRecordStart = ((TextView) findViewById(R.id.textview_record_start_satuday));
		this.sundayRecordStart = ((TextView) findViewById(R.id.textview_record_start_sunday));

		this.mondayRecordEnd = ((TextView) findViewById(R.id.textview_record_end_monday));
		this.tuesdayRecordEnd = ((TextView) findViewById(R.id.textview_record_end_tuesday));
		this.wednesdayRecordEnd = ((TextView) findViewById(R.id.textview_record_end_wednesday));
		this.thursdayRecordEnd = ((TextView) findViewById(R.id.textview_record_end_thursday));
		this.fridayRecordEnd = ((TextView) findViewById(R.id.textview_record_end_friday));
		this.saturdayRecordEnd = ((TextView) findViewById(R.id.textview_record_end_satuday));
		this.sundayRecordEnd = ((TextView) findViewById(R.id.textview_record_end_sunday));

		this.mondayPhotoStart = ((TextView) findViewById(R.id.textview_photo_start_monday));
		this.tuesdayPhotoStart = ((TextView) findViewById(R.id.textview_photo_start_tuesday));
		this.wednesdayPhotoStart = ((TextView) findViewById(R.id.textview_photo_start_wednesday));
		this.thursdayPhotoStart = ((TextView) findViewById(R.id.textview_photo_start_thursday));
		this.fridayPhotoStart = ((TextView) findViewById(R.id.textview_photo_start_friday));
		this.saturdayPhotoStart = ((TextView) findViewById(R.id.textview_photo_start_saturday));
		this.sundayPhotoStart = ((TextView) findViewById(R.id.textview_photo_start_sunday));

		this.mondayPhotoEnd = ((TextView) findViewById(R.id.textview_photo_end_monday));
		this.tuesdayPhotoEnd = ((TextView) findViewById(R.id.textview_photo_end_tuesday));
		this.wednesdayPhotoEnd = ((TextView) findViewById(R.id.textview_photo_end_wednesday));
		this.thursdayPhotoEnd = ((TextView) findViewById(R.id.textview_photo_end_thursday));
		this.fridayPhotoEnd = ((TextView) findViewById(R.id.textview_photo_end_friday));
		this.saturdayPhotoEnd = ((TextView) findViewById(R.id.textview_photo_end_saturday));
		this.sundayPhotoEnd = ((TextView) findViewById(R.id.textview_photo_end_sunday));

		// These switch images act as the day checkmarks. Their visibility mirrors the flag for
		// that day in RecordSettingActivity.startTimes.
		this.mondaySwitch = ((ImageButton) findViewById(R.id.imageButton_monday));
		this.tuesdaySwitch = ((ImageButton) findViewById(R.id.imageButton_tuesday));
		this.wednesdaySwitch = ((ImageButton) findViewById(R.id.imageButton_wednesday));
		this.thursdaySwitch = ((ImageButton) findViewById(R.id.imageButton_thursday));
		this.fridaySwitch = ((ImageButton) findViewById(R.id.imageButton_friday));
		this.saturdaySwitch = ((ImageButton) findViewById(R.id.imageButton_saturday));
		this.sundaySwitch = ((ImageButton) findViewById(R.id.imageButton_sunday));

		// Every view shares this activity as its listener, and onClick tells them apart by view
		// id.
		this.mondayLayout.setOnClickListener(this);
		this.tuesdayLayout.setOnClickListener(this);
		this.wednesdayLayout.setOnClickListener(this);
		this.thursdayLayout.setOnClickListener(this);
		this.fridayLayout.setOnClickListener(this);
		this.saturdayLayout.setOnClickListener(this);
		this.sundayLayout.setOnClickListener(this);

		// The switch image is also clickable. Tapping either the row or its switch toggles the
		// same flag.
		this.mondaySwitch.setOnClickListener(this);
		this.tuesdaySwitch.setOnClickListener(this);
		this.wednesdaySwitch.setOnClickListener(this);
		this.thursdaySwitch.setOnClickListener(this);
		this.fridaySwitch.setOnClickListener(this);
		this.saturdaySwitch.setOnClickListener(this);
		this.sundaySwitch.setOnClickListener(this);

		this.mondayRecordLayout.setOnClickListener(this);
		this.tuesdayRecordLayout.setOnClickListener(this);
		this.wednesdayRecordLayout.setOnClickListener(this);
		this.thursdayRecordLayout.setOnClickListener(this);
		this.fridayRecordLayout.setOnClickListener(this);
		this.saturdayRecordLayout.setOnClickListener(this);
		this.sundayRecordLayout.setOnClickListener(this);

		this.mondayPhotoLayout.setOnClickListener(this);
		this.tuesdayPhotoLayout.setOnClickListener(this);
		this.wednesdayPhotoLayout.setOnClickListener(this);
		this.thursdayPhotoLayout.setOnClickListener(this);
		this.fridayPhotoLayout.setOnClickListener(this);
		this.saturdayPhotoLayout.setOnClickListener(this);
		this.sundayPhotoLayout.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(NeoAddDeviceActivity.class.getName());
		// startTimes holds one flag per day, index 0 for Monday through 6 for Sunday. Only a value
		// of exactly 1 makes the switch visible here; any other value leaves the visibility the
		// layout gave it.
		if (RecordSettingActivity.startTimes[0] == 1) {
			this.mondaySwitch.setVisibility(View.VISIBLE);
		}
		if (RecordSettingActivity.startTimes[1] == 1) {
			this.tuesdaySwitch.setVisibility(View.VISIBLE);
		}
		if (RecordSettingActivity.startTimes[2] == 1) {
			this.wednesdaySwitch.setVisibility(View.VISIBLE);
		}
		if (RecordSettingActivity.startTimes[3] == 1) {
			this.thursdaySwitch.setVisibility(View.VISIBLE);
		}
		if (RecordSettingActivity.startTimes[4] == 1) {
			this.fridaySwitch.setVisibility(View.VISIBLE);
		}
		if (RecordSettingActivity.startTimes[5] == 1) {
			this.saturdaySwitch.setVisibility(View.VISIBLE);
		}
		if (RecordSettingActivity.startTimes[6] == 1) {
			this.sundaySwitch.setVisibility(View.VISIBLE);
		}

		// Each index is a day, and all four arrays hold minutes since midnight: endTimes is record
		// start, fileSizes is record end, intervals is photo start, extraSettings is photo end.
		// The loop is bounded by endTimes.length but indexes the other three arrays with the same
		// i, so they must be at least as long.
		for (int i = 0; i < RecordSettingActivity.endTimes.length; i++) {
			String str1;
			String str2;
			// Splits minutes into hours and minutes, then pads each part to two digits. For
			// example, 545 gives 9 and 5, shown as "09:05"; 1439 gives "23:59"; 0 gives "00:00".
			int start_h = RecordSettingActivity.endTimes[i] / 60;
			int start_m = RecordSettingActivity.endTimes[i] % 60;
			str1 = String.valueOf(start_h);
			// Only single-digit parts get a leading zero, so hours of 100 or more (6000 minutes
			// and up) stay three digits.
			if (str1.length() == 1) {
				str1 = "0" + str1;
			}
			str2 = String.valueOf(start_m);
			if (str2.length() == 1) {
				str2 = "0" + str2;
			}
			String start = str1 + ":" + str2;

			// The record end value is formatted the same way.
			int end_h = RecordSettingActivity.fileSizes[i] / 60;
			int end_m = RecordSettingActivity.fileSizes[i] % 60;
			str1 = String.valueOf(end_h);
			if (str1.length() == 1) {
				str1 = "0" + str1;
			}
			str2 = String.valueOf(end_m);
			if (str2.length() == 1) {
				str2 = "0" + str2;
			}
			String end = str1 + ":" + str2;

			// Adding 11 turns the index into the record request code, so index 0 fills Monday.
			// Indices past 6 match no case and are skipped.
			switch (i + 11) {
				case 11:
					mondayRecordStart.setText(start);
					mondayRecordEnd.setText(end);
					break;
				case 12:
					tuesdayRecordStart.setText(start);
					tuesdayRecordEnd.setText(end);
					break;
				case 13:
					wednesdayRecordStart.setText(start);
					wednesdayRecordEnd.setText(end);
					break;
				case 14:
					thursdayRecordStart.setText(start);
					thursdayRecordEnd.setText(end);
					break;
				case 15:
					fridayRecordStart.setText(start);
					fridayRecordEnd.setText(end);
					break;
				case 16:
					saturdayRecordStart.setText(start);
					saturdayRecordEnd.setText(end);
					break;
				case 17:
					sundayRecordStart.setText(start);
					sundayRecordEnd.setText(end);
					break;
			}

			// The photo window uses intervals and extraSettings and is formatted with the same
			// padding rule.
			int start_hour = RecordSettingActivity.intervals[i] / 60;
			int start_minute = RecordSettingActivity.intervals[i] % 60;
			String start_hour_str = String.valueOf(start_hour);
			if (start_hour_str.length() == 1) {
				start_hour_str = "0" + start_hour_str;
			}
			String start_minute_str = String.valueOf(start_minute);
			if (start_minute_str.length() == 1) {
				start_minute_str = "0" + start_minute_str;
			}
			String start_str = start_hour_str + ":" + start_minute_str;

			int end_hour = RecordSettingActivity.extraSettings[i] / 60;
			int end_minute = RecordSettingActivity.extraSettings[i] % 60;
			String end_str_h = String.valueOf(end_hour);
			if (end_str_h.length() == 1) {
				end_str_h = "0" + end_str_h;
			}
			String end_str_m = String.valueOf(end_minute);
			if (end_str_m.length() == 1) {
				end_str_m = "0" + end_str_m;
			}
			String end_str = end_str_h + ":" + end_str_m;

			// Adding 21 gives the photo request code for the same day.
			switch (i + 21) {
				case 21:
					mondayPhotoStart.setText(start_str);
					mondayPhotoEnd.setText(end_str);
					break;
				case 22:
					tuesdayPhotoStart.setText(start_str);
					tuesdayPhotoEnd.setText(end_str);
					break;
				case 23:
					wednesdayPhotoStart.setText(start_str);
					wednesdayPhotoEnd.setText(end_str);
					break;
				case 24:
					thursdayPhotoStart.setText(start_str);
					thursdayPhotoEnd.setText(end_str);
					break;
				case 25:
					fridayPhotoStart.setText(start_str);
					fridayPhotoEnd.setText(end_str);
					break;
				case 26:
					saturdayPhotoStart.setText(start_str);
					saturdayPhotoEnd.setText(end_str);
					break;
				case 27:
					sundayPhotoStart.setText(start_str);
					sundayPhotoEnd.setText(end_str);
					break;
			}
		}
	}

	/**
	 * Writes a start/end pair into the two labels chosen by a request code. Codes outside 11 to 17
	 * and 21 to 27 leave every label untouched. Only the labels change here; the shared arrays are
	 * updated from them later, in the ib_back case of onClick.
	 */
	private void setPeriodText(String starttime, String endtime, int requestCode) {
		switch (requestCode) {
			case 11:
				mondayRecordStart.setText(starttime);
				mondayRecordEnd.setText(endtime);
				break;
			case 12:
				tuesdayRecordStart.setText(starttime);
				tuesdayRecordEnd.setText(endtime);
				break;
			case 13:
				wednesdayRecordStart.setText(starttime);
				wednesdayRecordEnd.setText(endtime);
				break;
			case 14:
				thursdayRecordStart.setText(starttime);
				thursdayRecordEnd.setText(endtime);
				break;
			case 15:
				fridayRecordStart.setText(starttime);
				fridayRecordEnd.setText(endtime);
				break;
			case 16:
				saturdayRecordStart.setText(starttime);
				saturdayRecordEnd.setText(endtime);
				break;
			case 17:
				sundayRecordStart.setText(starttime);
				sundayRecordEnd.setText(endtime);
				break;
			case 21:
				mondayPhotoStart.setText(starttime);
				mondayPhotoEnd.setText(endtime);
				break;
			case 22:
				tuesdayPhotoStart.setText(starttime);
				tuesdayPhotoEnd.setText(endtime);
				break;
			case 23:
				wednesdayPhotoStart.setText(starttime);
				wednesdayPhotoEnd.setText(endtime);
				break;
			case 24:
				thursdayPhotoStart.setText(starttime);
				thursdayPhotoEnd.setText(endtime);
				break;
			case 25:
				fridayPhotoStart.setText(starttime);
				fridayPhotoEnd.setText(endtime);
				break;
			case 26:
				saturdayPhotoStart.setText(starttime);
				saturdayPhotoEnd.setText(endtime);
				break;
			case 27:
				sundayPhotoStart.setText(starttime);
				sundayPhotoEnd.setText(endtime);
				break;
		}
	}


	/**
	 * Dispatches on view id. Day rows and switches toggle day flags, record and photo rows open
	 * the picker, and ib_back saves the times and closes the screen. Any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linearlayout_monday:
			case R.id.imageButton_monday:
				// The flag is written to RecordSettingActivity.startTimes immediately, not on
				// back, so the change is already in the shared array before any time is saved. Any
				// value other than 1 counts as off and becomes 1; for example, 2 turns into 1 and
				// shows the switch.
				if (RecordSettingActivity.startTimes[0] == 1) {
					this.mondaySwitch.setVisibility(View.INVISIBLE);
					RecordSettingActivity.startTimes[0] = 0;
				} else {
					this.mondaySwitch.setVisibility(View.VISIBLE);
					RecordSettingActivity.startTimes[0] = 1;
				}
				break;
			// Tuesday to Sunday repeat the same toggle with indices 1 to 6.
			case R.id.linearlayout_tuesday:
			case R.id.imageButton_tuesday:
				if (RecordSettingActivity.startTimes[1] == 1) {
					this.tuesdaySwitch.setVisibility(View.INVISIBLE);
					RecordSettingActivity.startTimes[1] = 0;
				} else {
					this.tuesdaySwitch.setVisibility(View.VISIBLE);
					RecordSettingActivity.startTimes[1] = 1;
				}
				break;
			case R.id.linearlayout_wednesday:
			case R.id.imageButton_wednesday:
				if (RecordSettingActivity.startTimes[2] == 1) {
					this.wednesdaySwitch.setVisibility(View.INVISIBLE);
					RecordSettingActivity.startTimes[2] = 0;
				} else {
					this.wednesdaySwitch.setVisibility(View.VISIBLE);
					RecordSettingActivity.startTimes[2] = 1;
				}
				break;
			case R.id.linearlayout_thursday:
			case R.id.imageButton_thursday:
				if (RecordSettingActivity.startTimes[3] == 1) {
					this.thursdaySwitch.setVisibility(View.INVISIBLE);
					RecordSettingActivity.startTimes[3] = 0;
				} else {
					this.thursdaySwitch.setVisibility(View.VISIBLE);
					RecordSettingActivity.startTimes[3] = 1;
				}
				break;
			case R.id.linearlayout_friday:
			case R.id.imageButton_friday:
				if (RecordSettingActivity.startTimes[4] == 1) {
					this.fridaySwitch.setVisibility(View.INVISIBLE);
					RecordSettingActivity.startTimes[4] = 0;
				} else {
					this.fridaySwitch.setVisibility(View.VISIBLE);
					RecordSettingActivity.startTimes[4] = 1;
				}
				break;
			case R.id.linearlayout_saturday:
			case R.id.imageButton_saturday:
				if (RecordSettingActivity.startTimes[5] == 1) {
					this.saturdaySwitch.setVisibility(View.INVISIBLE);
					RecordSettingActivity.startTimes[5] = 0;
				} else {
					this.saturdaySwitch.setVisibility(View.VISIBLE);
					RecordSettingActivity.startTimes[5] = 1;
				}
				break;
			case R.id.linearlayout_sunday:
			case R.id.imageButton_sunday:
				if (RecordSettingActivity.startTimes[6] == 1) {
					this.sundaySwitch.setVisibility(View.INVISIBLE);
					RecordSettingActivity.startTimes[6] = 0;
				} else {
					this.sundaySwitch.setVisibility(View.VISIBLE);
					RecordSettingActivity.startTimes[6] = 1;
				}
				break;
			case R.id.linearlayout_record_monday:
				// A tap does nothing until a camera was matched in onCreate.
				// startSelectTimeActivity itself reads deviceInfo, so that entry must also have
				// been found.
				if (this.camera != null)
					startSelectTimeActivity(11);
				break;
			case R.id.linearlayout_record_tuesday:
				if (this.camera != null) {
					startSelectTimeActivity(12);
				}
				break;
			case R.id.linearlayout_record_wednesday:
				if (this.camera != null) {
					startSelectTimeActivity(13);
				}
				break;
			case R.id.linearlayout_record_thursday:
				if (this.camera != null) {
					startSelectTimeActivity(14);
				}
				break;
			case R.id.linearlayout_record_friday:
				if (this.camera != null) {
					startSelectTimeActivity(15);
				}
				break;
			case R.id.linearlayout_record_satuday:
				if (this.camera != null) {
					startSelectTimeActivity(16);
				}
				break;
			case R.id.linearlayout_record_sunday:
				if (this.camera != null) {
					startSelectTimeActivity(17);
				}
				break;

			// Photo rows follow the same guard, with codes 21 to 27.
			case R.id.linearlayout_photo_monday:
				if (this.camera != null)
					startSelectTimeActivity(21);
				break;
			case R.id.linearlayout_photo_tuesday:
				if (this.camera != null) {
					startSelectTimeActivity(22);
				}
				break;
			case R.id.linearlayout_photo_wednesday:
				if (this.camera != null) {
					startSelectTimeActivity(23);
				}
				break;
			case R.id.linearlayout_photo_thursday:
				if (this.camera != null) {
					startSelectTimeActivity(24);
				}
				break;
			case R.id.linearlayout_photo_friday:
				if (this.camera != null) {
					startSelectTimeActivity(25);
				}
				break;
			case R.id.linearlayout_photo_saturday:
				if (this.camera != null) {
					startSelectTimeActivity(26);
				}
				break;
			case R.id.linearlayout_photo_sunday:
				if (this.camera != null) {
					startSelectTimeActivity(27);
				}
				break;

			// Converts the labels of each enabled day back into minutes. For example, "09:05"
			// splits into "09" and "05", giving 9 * 60 + 5 = 545. Parsing needs each label to be
			// two integers around a colon, as onCreate writes them; otherwise Integer.valueOf or
			// the index into temp throws before finish is reached.
			case R.id.ib_back:
				if (RecordSettingActivity.startTimes[0] == 1) {
					String starttime = this.mondayRecordStart.getText().toString();
					String[] temp = starttime.split(":");
					int start = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					// The record start goes to endTimes and the record end to fileSizes, mirroring
					// the reads in onCreate so the values round-trip unchanged.
					RecordSettingActivity.endTimes[0] = start;
					String endtime = this.mondayRecordEnd.getText().toString();
					temp = endtime.split(":");
					int end = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.fileSizes[0] = end;
					String starttime2 = this.mondayPhotoStart.getText().toString();
					temp = starttime2.split(":");
					int start2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					// The photo start and end go to intervals and extraSettings, again matching
					// onCreate.
					RecordSettingActivity.intervals[0] = start2;
					String endtime2 = this.mondayPhotoEnd.getText().toString();
					temp = endtime2.split(":");
					int end2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.extraSettings[0] = end2;
				} else {
					// A disabled day has all four values reset to 0. If the day is enabled again,
					// the next time this screen opens its rows show "00:00" to "00:00" rather than
					// the earlier times.
					RecordSettingActivity.endTimes[0] = 0;
					RecordSettingActivity.fileSizes[0] = 0;
					RecordSettingActivity.intervals[0] = 0;
					RecordSettingActivity.extraSettings[0] = 0;
				}
				// Tuesday to Sunday repeat the same steps with indices 1 to 6 and their own
				// labels.
				if (RecordSettingActivity.startTimes[1] == 1) {
					String starttime = this.tuesdayRecordStart.getText().toString();
					String[] temp = starttime.split(":");
					int start = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.endTimes[1] = start;
					String endtime = this.tuesdayRecordEnd.getText().toString();
					temp = endtime.split(":");
					int end = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.fileSizes[1] = end;
					String starttime2 = this.tuesdayPhotoStart.getText().toString();
					temp = starttime2.split(":");
					int start2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.intervals[1] = start2;
					String endtime2 = this.tuesdayPhotoEnd.getText().toString();
					temp = endtime2.split(":");
					int end2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.extraSettings[1] = end2;
				} else {
					RecordSettingActivity.endTimes[1] = 0;
					RecordSettingActivity.fileSizes[1] = 0;
					RecordSettingActivity.intervals[1] = 0;
					RecordSettingActivity.extraSettings[1] = 0;
				}
				if (RecordSettingActivity.startTimes[2] == 1) {
					String starttime = this.wednesdayRecordStart.getText().toString();
					String[] temp = starttime.split(":");
					int start = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.endTimes[2] = start;
					String endtime = this.wednesdayRecordEnd.getText().toString();
					temp = endtime.split(":");
					int end = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.fileSizes[2] = end;
					String starttime2 = this.wednesdayPhotoStart.getText().toString();
					temp = starttime2.split(":");
					int start2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.intervals[2] = start2;
					String endtime2 = this.wednesdayPhotoEnd.getText().toString();
					temp = endtime2.split(":");
					int end2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.extraSettings[2] = end2;
				} else {
					RecordSettingActivity.endTimes[2] = 0;
					RecordSettingActivity.fileSizes[2] = 0;
					RecordSettingActivity.intervals[2] = 0;
					RecordSettingActivity.extraSettings[2] = 0;
				}
				if (RecordSettingActivity.startTimes[3] == 1) {
					String starttime = this.thursdayRecordStart.getText().toString();
					String[] temp = starttime.split(":");
					int start = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.endTimes[3] = start;
					String endtime = this.thursdayRecordEnd.getText().toString();
					temp = endtime.split(":");
					int end = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.fileSizes[3] = end;
					String starttime2 = this.thursdayPhotoStart.getText().toString();
					temp = starttime2.split(":");
					int start2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.intervals[3] = start2;
					String endtime2 = this.thursdayPhotoEnd.getText().toString();
					temp = endtime2.split(":");
					int end2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.extraSettings[3] = end2;
				} else {
					RecordSettingActivity.endTimes[3] = 0;
					RecordSettingActivity.fileSizes[3] = 0;
					RecordSettingActivity.intervals[3] = 0;
					RecordSettingActivity.extraSettings[3] = 0;
				}

				if (RecordSettingActivity.startTimes[4] == 1) {
					String starttime = this.fridayRecordStart.getText().toString();
					String[] temp = starttime.split(":");
					int start = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.endTimes[4] = start;
					String endtime = this.fridayRecordEnd.getText().toString();
					temp = endtime.split(":");
					int end = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.fileSizes[4] = end;
					String starttime2 = this.fridayPhotoStart.getText().toString();
					temp = starttime2.split(":");
					int start2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.intervals[4] = start2;
					String endtime2 = this.fridayPhotoEnd.getText().toString();
					temp = endtime2.split(":");
					int end2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.extraSettings[4] = end2;
				} else {
					RecordSettingActivity.endTimes[4] = 0;
					RecordSettingActivity.fileSizes[4] = 0;
					RecordSettingActivity.intervals[4] = 0;
					RecordSettingActivity.extraSettings[4] = 0;
				}
				if (RecordSettingActivity.startTimes[5] == 1) {
					String starttime = this.saturdayRecordStart.getText().toString();
					String[] temp = starttime.split(":");
					int start = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.endTimes[5] = start;
					String endtime = this.saturdayRecordEnd.getText().toString();
					temp = endtime.split(":");
					int end = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.fileSizes[5] = end;
					String starttime2 = this.saturdayPhotoStart.getText().toString();
					temp = starttime2.split(":");
					int start2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.intervals[5] = start2;
					String endtime2 = this.saturdayPhotoEnd.getText().toString();
					temp = endtime2.split(":");
					int end2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.extraSettings[5] = end2;
				} else {
					RecordSettingActivity.endTimes[5] = 0;
					RecordSettingActivity.fileSizes[5] = 0;
					RecordSettingActivity.intervals[5] = 0;
					RecordSettingActivity.extraSettings[5] = 0;
				}
				if (RecordSettingActivity.startTimes[6] == 1) {
					String starttime = this.sundayRecordStart.getText().toString();
					String[] temp = starttime.split(":");
					int start = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.endTimes[6] = start;
					String endtime = this.sundayRecordEnd.getText().toString();
					temp = endtime.split(":");
					int end = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.fileSizes[6] = end;
					String starttime2 = this.sundayPhotoStart.getText().toString();
					temp = starttime2.split(":");
					int start2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.intervals[6] = start2;
					String endtime2 = this.sundayPhotoEnd.getText().toString();
					temp = endtime2.split(":");
					int end2 = (Integer.valueOf(temp[0]).intValue() * 60 + Integer.valueOf(temp[1]).intValue());
					RecordSettingActivity.extraSettings[6] = end2;
				} else {
					RecordSettingActivity.endTimes[6] = 0;
					RecordSettingActivity.fileSizes[6] = 0;
					RecordSettingActivity.intervals[6] = 0;
					RecordSettingActivity.extraSettings[6] = 0;
				}
				// Runs only after all seven days are stored, so the arrays are complete when the
				// screen closes. The transition override slides the screen out to the right.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				break;
		}
	}

	/**
	 * Launches RecordSelectTimeActivity for a result. The intent carries the device's details, the
	 * code under "type", and the row's current start and end labels. The same code is used as the
	 * request code, which onActivityResult uses to route the reply back to the right pair of
	 * labels.
	 */
	private void startSelectTimeActivity(int requestCode) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// deviceInfo is dereferenced here without its own check, so it must have been found in
		// onCreate.
		bundle.putString("dev_uid", deviceInfo.uid);
		bundle.putString("dev_uuid", deviceInfo.uuid);
		bundle.putString("dev_nickname", deviceInfo.nickName);
		// Status and channel come from the matched DeviceInfo, not from the conn_status and
		// camera_channel extras this screen received.
		bundle.putString("conn_status", deviceInfo.status);
		bundle.putString("view_acc", deviceInfo.viewAccount);
		bundle.putString("view_pwd", deviceInfo.viewPassword);
		bundle.putInt("camera_channel", deviceInfo.channel);
		bundle.putInt("type", requestCode);
		// The current label text is passed, so the picker opens on the times shown. A code outside
		// the fourteen known values puts no start or end into the bundle.
		switch (requestCode) {
			case 11:
				bundle.putString("start", this.mondayRecordStart.getText().toString());
				bundle.putString("end", this.mondayRecordEnd.getText().toString());
				break;
			case 12:
				bundle.putString("start", this.tuesdayRecordStart.getText().toString());
				bundle.putString("end", this.tuesdayRecordEnd.getText().toString());
				break;
			case 13:
				bundle.putString("start", this.wednesdayRecordStart.getText().toString());
				bundle.putString("end", this.wednesdayRecordEnd.getText().toString());
				break;
			case 14:
				bundle.putString("start", this.thursdayRecordStart.getText().toString());
				bundle.putString("end", this.thursdayRecordEnd.getText().toString());
				break;
			case 15:
				bundle.putString("start", this.fridayRecordStart.getText().toString());
				bundle.putString("end", this.fridayRecordEnd.getText().toString());
				break;
			case 16:
				bundle.putString("start", this.saturdayRecordStart.getText().toString());
				bundle.putString("end", this.saturdayRecordEnd.getText().toString());
				break;
			case 17:
				bundle.putString("start", this.sundayRecordStart.getText().toString());
				bundle.putString("end", this.sundayRecordEnd.getText().toString());
				break;
			case 21:
				bundle.putString("start", this.mondayPhotoStart.getText().toString());
				bundle.putString("end", this.mondayPhotoEnd.getText().toString());
				break;
			case 22:
				bundle.putString("start", this.tuesdayPhotoStart.getText().toString());
				bundle.putString("end", this.tuesdayPhotoEnd.getText().toString());
				break;
			case 23:
				bundle.putString("start", this.wednesdayPhotoStart.getText().toString());
				bundle.putString("end", this.wednesdayPhotoEnd.getText().toString());
				break;
			case 24:
				bundle.putString("start", this.thursdayPhotoStart.getText().toString());
				bundle.putString("end", this.thursdayPhotoEnd.getText().toString());
				break;
			case 25:
				bundle.putString("start", this.fridayPhotoStart.getText().toString());
				bundle.putString("end", this.fridayPhotoEnd.getText().toString());
				break;
			case 26:
				bundle.putString("start", this.saturdayPhotoStart.getText().toString());
				bundle.putString("end", this.saturdayPhotoEnd.getText().toString());
				break;
			case 27:
				bundle.putString("start", this.sundayPhotoStart.getText().toString());
				bundle.putString("end", this.sundayPhotoEnd.getText().toString());
				break;
		}

		intent.putExtras(bundle);
		intent.setClass(SelectDateActivity.this, RecordSelectTimeActivity.class);
		// Because the request code equals "type", the result comes back to the row that opened the
		// picker.
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Receives the chosen times under "start" and "end" and shows them on the row selected by
	 * requestCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// The result code is not checked. Any return that carries data, including a cancel, is
		// applied to the labels.
		super.onActivityResult(requestCode, resultCode, data);
		String starttime;
		String endtime;
		// Without returned data, the labels are left as they are.
		if (data != null) { // 判断是否有数据返回
			// The values go into the labels exactly as returned, with no reformatting. The back
			// button later parses them, so they need to keep the hours-colon-minutes form.
			Bundle bl = data.getExtras();
			starttime = bl.getString("start");
			endtime = bl.getString("end");
		} else {
			return;
		}
		// Each listed case passes its own code on, so this acts like setPeriodText(starttime,
		// endtime, requestCode) limited to the fourteen schedule codes. Any other request code is
		// dropped.
		switch (requestCode) { // 判断是从那个Activty返回,做相应操作.
			case 11:
				setPeriodText(starttime, endtime, 11);
				break;
			case 12:
				setPeriodText(starttime, endtime, 12);
				break;
			case 13:
				setPeriodText(starttime, endtime, 13);
				break;
			case 14:
				setPeriodText(starttime, endtime, 14);
				break;
			case 15:
				setPeriodText(starttime, endtime, 15);
				break;
			case 16:
				setPeriodText(starttime, endtime, 16);
				break;
			case 17:
				setPeriodText(starttime, endtime, 17);
				break;
			case 21:
				setPeriodText(starttime, endtime, 21);
				break;
			case 22:
				setPeriodText(starttime, endtime, 22);
				break;
			case 23:
				setPeriodText(starttime, endtime, 23);
				break;
			case 24:
				setPeriodText(starttime, endtime, 24);
				break;
			case 25:
				setPeriodText(starttime, endtime, 25);
				break;
			case 26:
				setPeriodText(starttime, endtime, 26);
				break;
			case 27:
				setPeriodText(starttime, endtime, 27);
				break;

			default:
				break;
		}
	}
}
