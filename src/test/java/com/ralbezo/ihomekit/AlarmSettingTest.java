/*
 * Robolectric tests for the alarm settings screen. Before the activity starts, a
 * SettingsTestSupport camera is placed in MainActivity.cameraList, and the screen talks to that
 * camera. One test waits for the loaded config, edits two fields and saves. The other test sets up
 * a reply for request 1057 so that the screen opens with both switches on.
 */
package com.ralbezo.ihomekit;

import android.content.Intent;

import com.ralbezo.ihomekit.ralbezo.SettingsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hub's alarm settings: read from the camera, kept on save. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {

	@Test
	public void alarmSettingsAreReadAndKeptOnSave() throws Exception {
		SettingsTestSupport cam = new SettingsTestSupport();
		// The screen finds its camera in the static MainActivity.cameraList, so the list is
		// emptied first to drop cameras left by earlier tests.
		MainActivity.cameraList.clear();
		MainActivity.cameraList.add(cam.camera);
		AlarmSettingActivity screen = Robolectric.buildActivity(AlarmSettingActivity.class,
				new Intent().putExtras(cam.extras())).setup().get();
		// Besides the loaded config and the enabled switch, the wait needs exactly five recorded
		// requests of type 1064, so the save happens only after the screen has finished its
		// start-up requests.
		waitFor(() -> screen.alarmConfig != null && screen.armSwitch.isEnabled()
				&& cam.camera.sent.stream().filter(s -> (Integer) s[0] == 1064).count() == 5);
		screen.armSwitch.setChecked(true);
		// The spaces around the number show that the save trims it: " 112 " is stored as "112".
		screen.numberEdit1.setText(" 112 ");
		screen.findViewById(R.id.save_btn).performClick();
		assertTrue(screen.alarmConfig.armed);
		assertEquals("112", screen.alarmConfig.number1);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anArmedHubWithItsSoundOnShowsBothSwitchesOn() throws Exception {
		SettingsTestSupport cam = new SettingsTestSupport();
		// The reply to request 1057 is 428 zeroed bytes with int 1 at offsets 4 and 136. This test
		// expects that payload to turn on both the arm switch and the sound switch.
		cam.reply(1057, SettingsTestSupport.ints(428).putInt(4, 1).putInt(136, 1).array());
		MainActivity.cameraList.clear();
		MainActivity.cameraList.add(cam.camera);
		AlarmSettingActivity screen = Robolectric.buildActivity(AlarmSettingActivity.class,
				new Intent().putExtras(cam.extras())).setup().get();
		waitFor(() -> screen.alarmConfig != null && screen.armSwitch.isEnabled());
		assertTrue(screen.armSwitch.isChecked());
		assertTrue(((android.widget.Switch) screen.findViewById(R.id.sound_switch)).isChecked());
	}
}
