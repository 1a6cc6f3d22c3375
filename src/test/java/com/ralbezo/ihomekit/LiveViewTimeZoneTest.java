/*
 * Opens TimeZoneActivity with no extras, after putting a SettingsTestSupport camera and device
 * into LiveViewActivity's static fields and giving canned replies for each request type. Checks
 * the zone, the daylight-saving choice and the device time shown once loading ends, then the
 * requests that sync and save send, and that the screen finishes with RESULT_OK.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbezo.ihomekit.ralbezo.SettingsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.intAt;
import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.ints;
import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.text;
import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The time settings screen of the camera shown in live view, started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTimeZoneTest {

	@Test
	public void zoneAndDaylightSavingAreReadSyncedAndSaved() throws Exception {
		SettingsTestSupport cam = new SettingsTestSupport();
		// An offset of -5 at byte 8, which the zone spinner shows as the GMT-5:00 entry.
		cam.reply(1138, ints(16).putInt(8, -5).array());
		// 1 and 2 at offsets 0 and 4; DST position 2 is selected, and saving sends 1 and 2 back in
		// the 1119 request.
		cam.reply(1118, ints(12).putInt(0, 1).putInt(4, 2).array());
		// A seconds value as one long, shown in the device name field as formatted local time.
		cam.reply(1114, ints(8).putLong(0, 1700000000L).array());
		cam.reply(1120, ints(8).putInt(0, 1).array());
		cam.reply(1140, ints(280).putInt(0, 1).array());
		// Set before the build because the intent carries no camera or device.
		LiveViewActivity.camera = cam.camera;
		LiveViewActivity.deviceInfo = cam.device;
		TimeZoneActivity screen = Robolectric.buildActivity(TimeZoneActivity.class).setup().get();
		waitFor(() -> screen.isZoneTableLoadFinished && screen.isNTPLoadFinish);
		assertEquals("(GMT-5:00)Eastern Time", ((Spinner) screen.findViewById(R.id.spinnerTimeZone)).getSelectedItem());
		assertEquals(2, ((Spinner) screen.findViewById(R.id.spinnerDST)).getSelectedItemPosition());
		assertEquals("2023/11/14 18:13", ((TextView) screen.findViewById(R.id.tvDeviceName)).getText().toString());

		screen.findViewById(R.id.btnSyncTime).performClick();
		// Index 0 of each sent record is the type here; the wait is for two 1113 requests in all.
		waitFor(() -> cam.camera.sent.stream().filter(s -> (Integer) s[0] == 1113).count() == 2);
		assertTrue(cam.camera.last(1115) != null);

		screen.findViewById(R.id.btnSave).performClick();
		assertEquals(Arrays.asList(1, 2), Arrays.asList(intAt(cam.camera.last(1119), 0), intAt(cam.camera.last(1119), 4)));
		// Bytes 12 to 267 of the last 1139 request, 256 bytes, hold the zone text "GMT-5".
		assertEquals("GMT-5", text(Arrays.copyOfRange(cam.camera.last(1139), 12, 268)));
		waitFor(() -> screen.isSyncFinished);
		// Three seconds of looper time let the delayed finish run.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}
}
