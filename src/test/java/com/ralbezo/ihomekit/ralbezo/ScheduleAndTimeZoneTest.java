/*
 * Exercises the time zone screen and the recording schedule screens against the connected camera
 * that SettingsTestSupport sets up. Replies are files written before a screen asks for them, and
 * each request is read back from the camera's sent list and decoded as little-endian ints. Each
 * test builds a fresh support object, so each gets its own reply folder and device record. Channel
 * and mode choices cross between screens through static fields of RecordSettingActivity, which the
 * tests set or reset before use. Results between screens built separately are handed over with
 * receiveResult.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.intAt;
import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.ints;
import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.text;
import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera's time zone screen and its recording schedule, with the camera's replies as input. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAndTimeZoneTest {
	private SettingsTestSupport cam;

	@Before
	public void setUp() throws Exception {
		cam = new SettingsTestSupport();
	}

	@Test
	public void timeZoneIsReadThenSavedAndTheScreenClosesWhenBothRepliesSayDone() throws Exception {
		// Replies are written before the activity starts because it reads them during setup. Each
		// buffer is zero-filled except the ints put here. The dstSpinner is expected at position 2
		// after loading, and the 1119 request sent on save must carry 1 and 2 at offsets 0 and 4,
		// the same ints as the 1118 reply.
		cam.reply(1138, ints(16).putInt(8, 8).array());
		cam.reply(1118, ints(12).putInt(0, 1).putInt(4, 2).array());
		cam.reply(1114, ints(8).putLong(0, 1700000000L).array());
		cam.reply(1120, ints(8).putInt(0, 1).array());
		cam.reply(1140, ints(280).putInt(0, 1).array());
		TimeZoneActivity screen = Robolectric.buildActivity(TimeZoneActivity.class,
				new Intent().putExtras(cam.extras())).setup().get();
		// Waits until both loaded flags are set and a nonzero time is held, so the changes below
		// are made to a fully loaded screen.
		waitFor(() -> screen.hasTimeZoneLoaded && screen.hasNtpLoaded && screen.lastTime != 0);
		assertEquals(2, screen.dstSpinner.getSelectedItemPosition());

		Spinner zones = screen.timeZoneSpinner;
		// The listener is called directly at position 20, as a user's choice would be. The 1139
		// request is then expected to carry 8 at offset 8 and the text GMT+8 in the 256 bytes from
		// offset 12 to 268.
		zones.getOnItemSelectedListener().onItemSelected(zones, null, 20, 20);
		screen.findViewById(R.id.save).performClick();
		assertEquals(Arrays.asList(1, 2), Arrays.asList(intAt(cam.camera.last(1119), 0), intAt(cam.camera.last(1119), 4)));
		byte[] zone = cam.camera.last(1139);
		assertEquals(8, intAt(zone, 8));
		// text trims the trailing zero bytes too, since String.trim drops every char up to U+0020.
		assertEquals("GMT+8", text(Arrays.copyOfRange(zone, 12, 268)));
		waitFor(() -> screen.isSaveDone);
		// Advances the main looper's clock by 3 s, so work posted with a delay after the save
		// replies runs before isFinishing is checked.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aScheduleOfTwoDaysIsSaved() throws Exception {
		// The channel row lets the setting screen find channel 0 of this UID. recordMode is
		// static, so it is reset to keep a value from another test from carrying over.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).insertChannel(SettingsTestSupport.UID, 0, "Front", "pwd");
		RecordSettingActivity.recordMode = 0;
		Bundle extras = cam.extras();
		extras.putString("conn_status", "Online");
		RecordSettingActivity setting = Robolectric.buildActivity(RecordSettingActivity.class,
				new Intent().putExtras(extras)).setup().get();
		// Waits until the 1540 request has been sent and the static loadingDialog is null again
		// before any row is clicked.
		waitFor(() -> cam.camera.last(1540) != null && RecordSettingActivity.loadingDialog == null);

		setting.findViewById(R.id.setting_date_layout).performClick();
		ShadowActivity.IntentForResult dateIntent = shadowOf(setting).getNextStartedActivityForResult();
		SelectDateActivity date = Robolectric.buildActivity(SelectDateActivity.class, dateIntent.intent).setup().get();
		// Choosing Monday and Tuesday gives the day flags checked below: 1 for the first two of
		// seven days and 0 for the rest.
		date.findViewById(R.id.linearlayout_monday).performClick();
		date.findViewById(R.id.linearlayout_tuesday).performClick();

		date.findViewById(R.id.linearlayout_record_monday).performClick();
		ShadowActivity.IntentForResult timeIntent = shadowOf(date).getNextStartedActivityForResult();
		// 11 is the request code the date screen is expected to use for the time picker.
		assertEquals(11, timeIntent.requestCode);
		RecordSelectTimeActivity time = Robolectric.buildActivity(RecordSelectTimeActivity.class, timeIntent.intent).setup().get();
		// The listeners are called directly with 8:00 and 18:30, which are saved as minutes: 8*60
		// = 480 and 18*60+30 = 1110.
		time.startTimeListener.onTimeSet(null, 8, 0);
		time.endTimeListener.onTimeSet(null, 18, 30);
		time.findViewById(R.id.bar_left_btn).performClick();
		// The time screen's own result code and intent are passed back by hand, since each screen
		// here is built on its own.
		shadowOf(date).receiveResult(timeIntent.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
		// Tuesday's picker left without a choice keeps Tuesday's period.
		CharSequence tuesdayEnd = ((TextView) date.findViewById(R.id.textview_record_end_tuesday)).getText();
		date.findViewById(R.id.linearlayout_record_tuesday).performClick();
		shadowOf(date).receiveResult(shadowOf(date).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(tuesdayEnd, ((TextView) date.findViewById(R.id.textview_record_end_tuesday)).getText());
		date.findViewById(R.id.ib_back).performClick();
		// Result code 0 with a null intent; the chosen days still show up in the saved request, so
		// they do not travel in this result.
		shadowOf(setting).receiveResult(dateIntent.intent, 0, null);

		// Eight zero bytes written as the camera's answer to the save, before the click sends it.
		cam.reply(1543, new byte[8]);
		setting.findViewById(R.id.ac_actionbar_save).performClick();
		// The saved request as read here has an int at 4 expected to be 2, matching the two chosen
		// days. It then holds seven day flags from offset 8, seven start minutes from 36 and seven
		// end minutes from 64, each 4 bytes, since 8 + 7*4 = 36 and 36 + 7*4 = 64.
		byte[] saved = cam.camera.last(1542);
		assertEquals(2, intAt(saved, 4));
		int[] days = new int[7], starts = new int[7], ends = new int[7];
		for (int d = 0; d < 7; d++) {
			days[d] = intAt(saved, 8 + 4 * d);
			starts[d] = intAt(saved, 36 + 4 * d);
			ends[d] = intAt(saved, 64 + 4 * d);
		}
		assertEquals("[1, 1, 0, 0, 0, 0, 0]", Arrays.toString(days));
		assertEquals(8 * 60, starts[0]);
		assertEquals(18 * 60 + 30, ends[0]);
		// Wednesday was never chosen, so its start stays 0.
		assertEquals(0, starts[2]);
		waitFor(() -> setting.loading);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void recordMenuOpensAChannelsRecordingsAndThePickerKeepsTheChosenChannel() throws Exception {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.insertChannel(SettingsTestSupport.UID, 0, "Front", "pwd");
		// The channels are 0 and 3, so list position 1 holds channel 3. The asserts below tell the
		// position and the channel number apart.
		db.insertChannel(SettingsTestSupport.UID, 3, "Back", "pwd");
		RecordActivity menu = Robolectric.buildActivity(RecordActivity.class,
				new Intent().putExtras(cam.extras())).setup().get();
		menu.findViewById(R.id.lin_record_list).performClick();
		SelectChannelActivity recordings = Robolectric.buildActivity(SelectChannelActivity.class,
				shadowOf(menu).getNextStartedActivityForResult().intent).setup().get();
		((android.widget.ListView) recordings.findViewById(R.id.select_list)).performItemClick(null, 1, 1);
		Intent list = shadowOf(recordings).getNextStartedActivity();
		assertEquals(NeoRecordListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(3, list.getIntExtra("camera_channel", -1));
		assertEquals("Back", list.getStringExtra("camera_name"));

		// The static index is reset to 0, so the change to 1 made by the pick below can be seen.
		RecordSettingActivity.selectedChannelIndex = 0;
		menu.findViewById(R.id.lin_record_setting).performClick();
		RecordSettingActivity setting = Robolectric.buildActivity(RecordSettingActivity.class,
				shadowOf(menu).getNextStartedActivityForResult().intent).setup().get();
		setting.findViewById(R.id.setting_channel_layout).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
		SelectChannelActivity channels = Robolectric.buildActivity(SelectChannelActivity.class, pick.intent).setup().get();
		((android.widget.ListView) channels.findViewById(R.id.select_list)).performItemClick(null, 1, 1);
		assertEquals(1, RecordSettingActivity.selectedChannelIndex);
		assertTrue(channels.isFinishing());
		// Cleared so that last(1540) finds only the request made after the channel change. That
		// request carries channel 3 at offset 0, the channel at the picked index 1.
		cam.camera.sent.clear();
		shadowOf(setting).receiveResult(pick.intent, 0, null);
		assertEquals(3, intAt(cam.camera.last(1540), 0));

		setting.findViewById(R.id.setting_quality_layout).performClick();
		SelectQualityActivity modes = Robolectric.buildActivity(SelectQualityActivity.class,
				shadowOf(setting).getNextStartedActivityForResult().intent).setup().get();
		((android.widget.ListView) modes.findViewById(R.id.select_list)).performItemClick(null, 2, 2);
		assertEquals(2, RecordSettingActivity.selectedModeIndex);
		// 62 is the result code the mode picker is expected to set.
		assertEquals(62, shadowOf(modes).getResultCode());

		// Built straight from the support extras rather than from the menu; its second row is
		// expected to open RecordSettingActivity for a result.
		SelectSettingTimeActivity times = Robolectric.buildActivity(SelectSettingTimeActivity.class,
				new Intent().putExtras(cam.extras())).setup().get();
		times.findViewById(R.id.secondLayout).performClick();
		assertEquals(RecordSettingActivity.class.getName(),
				shadowOf(times).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
