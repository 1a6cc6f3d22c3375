/*
 * Robolectric tests of EditDeviceActivity, with a camera that answers each request type from a
 * file. setUp stores the device, puts it in SingleMainActivity's static lists and connects a
 * RecordingCamera. Tests write replies with reply, open the screen with open, and call settle so
 * answers arrive and posted work runs. They then check the recorded requests, the views and the
 * database. The tests cover rename, choosing a Wi-Fi network, setting the time and zone,
 * temperature limits, sound and switch settings, and the reboot confirmation.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera's edit screen, opened from the main screen's camera menu, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditDeviceActivityTest {
	private static final String UID = "ABCDEFGHIJKLMNOPQRST";

	/**
	 * Per-test folder of reply files named by request type; JUnit creates and deletes it around
	 * each test.
	 */
	@Rule
	public TemporaryFolder replies = new TemporaryFolder();

	/** The app's camera, keeping the last request of each type it sends. */
	static class RecordingCamera extends MyCamera {
		/**
		 * sent keeps only the latest payload of each type, and each send overwrites it. count
		 * tallies sends per type. Concurrent maps let sends from any thread be recorded.
		 */
		final Map<Integer, byte[]> sent = new ConcurrentHashMap<Integer, byte[]>();
		final Map<Integer, Integer> count = new ConcurrentHashMap<Integer, Integer>();

		RecordingCamera() {
			super("Hall", UID, "admin", "pwd");
		}

		@Override
		public void sendIOCtrl(int avChannel, int type, byte[] data) {
			sent.put(type, data);
			// merge stores 1 on the first send of a type and adds 1 on each later one.
			count.merge(type, 1, Integer::sum);
			// The request is still passed on so the camera answers it.
			super.sendIOCtrl(avChannel, type, data);
		}
	}

	private RecordingCamera camera;
	private DeviceInfo record;
	private ActivityController<EditDeviceActivity> controller;
	private EditDeviceActivity screen;

	@Before
	public void setUp() {
		// Points the camera's replies at this test's folder. A file only has to exist before its
		// request type is sent, as the Wi-Fi test shows by rewriting one mid-test.
		System.setProperty("standin.camera.replies", replies.getRoot().getPath());
		long id = new DatabaseHelper(RuntimeEnvironment.getApplication()).addDevice("Hall", UID, "", "",
				"admin", "pwd", 3, 0, false);
		camera = new RecordingCamera();
		// The record carries the new row's id and the camera's UUID, which open passes to the
		// screen as extras.
		record = new DeviceInfo(id, camera.getUUID(), "Hall", UID, "admin", "pwd", "", 3, 0, null, 2);
		SingleMainActivity.cameras.add(camera);
		SingleMainActivity.records.add(record);
		// The camera is connected and channel 0 started before any screen opens.
		camera.connect(UID);
		camera.start(0, "admin", "pwd");
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// Running pause, stop and destroy lets the screen's teardown happen before the camera
			// is disconnected below.
			controller.pause().stop().destroy();
		}
		// All four static lists are emptied so no later test's screen finds this camera.
		SingleMainActivity.cameras.clear();
		SingleMainActivity.records.clear();
		MultiViewActivity.cameraList.clear();
		MultiViewActivity.deviceList.clear();
		camera.disconnect();
		System.clearProperty("standin.camera.replies");
	}

	private void reply(int type, ByteBuffer data) throws Exception {
		// The whole backing array is written, so bytes the test never set reach the camera as
		// zeros.
		Files.write(new File(replies.getRoot(), String.valueOf(type)).toPath(), data.array());
	}

	private static ByteBuffer bytes(int size) {
		// Little-endian buffers of a fixed size. For example, bytes(8).putLong(0, 1700000000L) is
		// an eight-byte time reply.
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Lets the stand-in camera answer, then runs what its answers posted. */
	private void settle() throws InterruptedException {
		// Ten rounds of a 30 ms sleep followed by a main-looper idle, about 300 ms in total.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the screen with the extras that the main screen's camera menu (SingleMainMenuListener, item 2) passes. */
	private void open() throws InterruptedException {
		// Builds the intent with the extras from the menu listener and starts the screen with
		// setup.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeviceActivity.class);
		intent.putExtra("db_id", record.dbId);
		intent.putExtra("dev_uuid", record.uuid);
		intent.putExtra("dev_uid", record.uid);
		intent.putExtra("view_acc", record.viewAccount);
		intent.putExtra("view_pwd", record.viewPassword);
		intent.putExtra("dev_nickname", record.nickName);
		intent.putExtra("camera_channel", record.channel);
		controller = Robolectric.buildActivity(EditDeviceActivity.class, intent).setup();
		screen = controller.get();
		settle();
	}

	@Test
	public void editFromTheLiveViewOfAMultiViewSlotAsksItsCamera() throws Exception {
		// The camera is moved from SingleMainActivity's lists to MultiViewActivity's, so the edit
		// screen is reached through the live view instead of the main menu.
		SingleMainActivity.cameras.clear();
		SingleMainActivity.records.clear();
		MultiViewActivity.cameraList.add(camera);
		MultiViewActivity.deviceList.add(record);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveViewActivity.class).putExtra("dev_uid", UID)
				.putExtra("dev_nickname", "Hall").putExtra("view_pwd", "pwd").putExtra("camera_channel", 0);
		LiveViewActivity live = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().get();
		settle();
		// Clearing the record first makes the later check for request 832 prove that the edit
		// screen itself sent it.
		camera.sent.clear();
		live.findViewById(R.id.btnEdit).performClick();
		// The edit screen is built from the intent the live view started for a result.
		controller = Robolectric.buildActivity(EditDeviceActivity.class,
				shadowOf(live).getNextStartedActivityForResult().intent).setup();
		screen = controller.get();
		settle();
		assertEquals("Hall", ((TextView) screen.findViewById(R.id.edtNickName)).getText().toString());
		assertTrue(camera.sent.containsKey(832));
	}

	private void click(int id) throws InterruptedException {
		screen.findViewById(id).performClick();
		settle();
	}

	private static String text(byte[] data, int from, int size) {
		// Decodes a fixed-size UTF-8 field. For example, "Garage" in 24 bytes is six letters and
		// 18 zero bytes, and trim drops the zeros.
		return new String(data, from, size, StandardCharsets.UTF_8).trim();
	}

	@Test
	public void renameIsSavedToCameraTableAndOpener() throws Exception {
		open();
		((EditText) screen.findViewById(R.id.edtNickName)).setText("Garage");
		click(R.id.btnOK);
		// A three-second idle runs delayed tasks the save posted, so the finish and result are set
		// before they are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// Request 1107 carries the new name in its first 24 bytes.
		assertEquals("Garage", text(camera.sent.get(1107), 0, 24));
		assertEquals("Garage", record.nickName);
		// The row is read by its _id to prove the rename was stored in the table.
		Cursor row = new DatabaseHelper(screen).getDatabase().rawQuery(
				"SELECT dev_nickname FROM device WHERE _id = ?", new String[] { String.valueOf(record.dbId) });
		assertTrue(row.moveToNext());
		assertEquals("Garage", row.getString(0));
		row.close();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(UID, shadowOf(screen).getResultIntent().getStringExtra("dev_uid"));
	}

	private static void accessPoint(ByteBuffer list, String ssid, int status) {
		// Each entry is 36 bytes: the SSID zero-padded to 32 by moving the position, then four
		// single bytes, the last of them the status passed in.
		int at = list.position();
		list.put(ssid.getBytes(StandardCharsets.UTF_8));
		list.position(at + 32);
		list.put((byte) 80).put((byte) 1).put((byte) 4).put((byte) status);
	}

	private static ByteBuffer wifiList(int officeStatus) {
		// A 4-byte count of 2 followed by two 36-byte entries, 76 bytes in all.
		ByteBuffer list = bytes(4 + 2 * 36).putInt(2);
		accessPoint(list, "Home", 1);
		accessPoint(list, "Office", officeStatus);
		return list;
	}

	@Test
	public void chosenAccessPointIsSetAndTheListAskedAgain() throws Exception {
		// Home, with status 1, is the network shown as current. Office starts at status 0.
		reply(833, wifiList(0));
		open();
		assertEquals("Home", ((TextView) screen.findViewById(R.id.txtWiFiSSID)).getText().toString());
		assertTrue(screen.findViewById(R.id.btnManageWiFiNetworks).isEnabled());

		click(R.id.btnManageWiFiNetworks);
		AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(2, list.getListView().getCount());
		// Picking item 1, Office, opens a dialog whose view is a password field.
		shadowOf(list).clickOnItem(1);
		settle();
		AlertDialog password = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText field = (EditText) shadowOf(password).getView();
		field.setText("secret12");
		password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		// Request 834 holds the SSID in bytes 0 to 31 and the password in bytes 32 to 63.
		byte[] set = camera.sent.get(834);
		assertEquals("Office", text(set, 0, 32));
		assertEquals("secret12", text(set, 32, 32));
		assertEquals(4, set[65]);
		// The camera joins Office; its list is asked again 30 s after the set was answered.
		reply(833, wifiList(1));
		// One 832 request has been sent so far. Idling 30 s must bring the second, whose reply now
		// marks Office with status 1.
		assertEquals(1, (int) camera.count.get(832));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		settle();
		assertEquals(2, (int) camera.count.get(832));
		assertEquals("Office", ((TextView) screen.findViewById(R.id.txtWiFiSSID)).getText().toString());
		assertEquals(screen.getText(R.string.current_connected_wifi),
				((TextView) screen.findViewById(R.id.txtWiFiStatus)).getText());
	}

	@Test
	public void phoneZoneAndTimeAreSavedAndTheCameraTimeShownInItsZone() throws Exception {
		TimeZone phone = TimeZone.getDefault();
		// A fixed GMT+08:00 default makes the shown time independent of the machine. The finally
		// block restores the phone's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try {
			// Replies before opening: request 1138 gets int 8 at offset 8, and request 1114 gets
			// 1700000000 seconds at offset 0.
			reply(1138, bytes(16).putInt(8, 8));
			reply(1114, bytes(8).putLong(0, 1700000000L));
			open();
			// The camera's 1700000000 seconds since the epoch, shown in GMT+8, must give this
			// string.
			assertEquals("2023/11/15 06:13:20",
					((TextView) screen.findViewById(R.id.time_text)).getText().toString());
			// Beijing has no daylight saving: its switch is hidden.
			assertEquals(View.GONE, screen.findViewById(R.id.ll_xly).getVisibility());

			// The time is taken before the click, and the sent time must be within 5 s of it.
			long now = System.currentTimeMillis() / 1000;
			click(R.id.ib_local_clock);
			ByteBuffer time = ByteBuffer.wrap(camera.sent.get(1115)).order(ByteOrder.LITTLE_ENDIAN);
			// Request 1115 carries the phone's time in seconds at offset 8.
			assertTrue(Math.abs(time.getLong(8) - now) < 5);
			ByteBuffer zone = ByteBuffer.wrap(camera.sent.get(1139)).order(ByteOrder.LITTLE_ENDIAN);
			// Request 1139 holds int 276 at offset 0, the offset 8 at offset 8, the name "GMT+8"
			// in 256 bytes from offset 12, and int 0 at offset 276.
			assertEquals(276, zone.getInt(0));
			assertEquals(8, zone.getInt(8));
			assertEquals("GMT+8", text(zone.array(), 12, 256));
			assertEquals(0, zone.getInt(276));
			assertEquals(screen.getText(R.string.txt_correct_local_time_succesful), ShadowToast.getTextOfLatestToast());
			// Exactly two requests of type 1137 are expected by this point.
			assertEquals(2, (int) camera.count.get(1137));
		} finally {
			TimeZone.setDefault(phone);
		}
	}

	/**
	 * The model reply is 48 bytes beginning with an ASCII digit string. The sensor reply is 32
	 * bytes: six floats followed by two ints.
	 */
	private void supportedModelWithSensors() throws Exception {
		ByteBuffer model = bytes(48);
		model.put("010000001".getBytes(StandardCharsets.US_ASCII));
		reply(817, model);
		reply(1152, bytes(32).putFloat(0, 25.5f).putFloat(4, 45f).putFloat(8, 30f).putFloat(12, 10f)
				.putFloat(16, 20f).putFloat(20, 80f).putInt(24, 1).putInt(28, 0));
	}

	@Test
	public void temperatureLimitsAreShownAndAMinimumAboveTheMaximumRefused() throws Exception {
		supportedModelWithSensors();
		open();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.panelTHSetting).getVisibility());
		// Entry 0 of the unit spinner shows the first float, 25.5. The maximum and minimum show
		// the third and fourth floats, and the humidity spinner the fifth.
		assertEquals("25.5 °C", screen.tempSpinner.getItemAtPosition(0));
		assertEquals("30 °C", screen.maxTempSpinner.getSelectedItem());
		assertEquals("10 °C", screen.minTempSpinner.getSelectedItem());
		assertEquals("20 %", screen.startTimeSpinner.getSelectedItem());
		assertTrue(screen.minTempSpinner.isEnabled());
		assertFalse(screen.startTimeSpinner.isEnabled());

		// Picking position 45, above the 30 °C maximum, is refused with a toast. The minimum is
		// set back to 29 °C, one degree below the maximum.
		screen.minTempSpinner.setSelection(45);
		settle();
		assertEquals(screen.getString(R.string.minimum_tem_message), ShadowToast.getTextOfLatestToast());
		assertEquals("29 °C", screen.minTempSpinner.getSelectedItem());

		// Switching to Fahrenheit converts the lists. The 30 °C maximum becomes 30 × 9 / 5 + 32 =
		// 86.0 °F, and position 32 shows 71.6 °F, which is 22 °C.
		screen.tempSpinner.setSelection(1);
		settle();
		assertEquals("86.0 °F", screen.maxTempSpinner.getSelectedItem());
		assertEquals("71.6 °F", screen.maxTempSpinner.getItemAtPosition(32));
	}

	@Test
	public void soundLevelAndSwitchesAreShownAndTheConfirmRequestSent() throws Exception {
		supportedModelWithSensors();
		// Request 949's reply sets int 2 at offset 4, which the spinner shows as position 2. The
		// 1057 reply matches the one the alarm test uses.
		reply(949, bytes(8).putInt(4, 2));
		reply(1057, bytes(428).putInt(4, 1).putInt(136, 1));
		open();
		assertEquals(2, ((Spinner) screen.findViewById(R.id.spSoundDetection)).getSelectedItemPosition());
		assertTrue(screen.ringOn);
		assertTrue(screen.linkOn);
		assertFalse(screen.alarmOn);
		// Clicking the ring switch turns ringOn off.
		click(R.id.switchRing);
		assertFalse(screen.ringOn);

		// Reboot first asks for confirmation. Only after the positive button is an 8-byte request
		// of type 32772 sent.
		click(R.id.btn_reboot_camera);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(8, camera.sent.get(32772).length);
	}
}
