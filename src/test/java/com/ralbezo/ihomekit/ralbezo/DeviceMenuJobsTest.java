/*
 * Exercises the device menu, its gate for offline or re-authenticating hubs, the older
 * remote-control screen and the main screen's guard button. The hub's replies are files in a
 * temporary folder, named by reply type. setUp wraps MyCamera so each sendIOCtrl call is logged
 * before sending, connects it, adds its device row and makes it the only entry of
 * SingleMainActivity's static lists. Tests write reply files before opening a screen, click
 * through it, then settle and count logged requests by type. Changing record's online or status
 * fields between clicks steers which path the gate takes.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.ui.AdvancedRemoteControlActivity;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;
import com.ralbezo.ihomekit.senson2.ui.SensorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device menu (as the main screen's tile opens it), its connection gate, the old remote
 * control screen's purchase gate and the main screen's guard button, against the stand-in hub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceMenuJobsTest {
	private static final String UID = "HUB00000000000000009";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled on the hub's sending thread and read on the test thread, so both sides lock it.
	 */
	private final List<Object[]> sent = new ArrayList<Object[]>();
	private MyCamera camera;
	private DeviceInfo record;

	@Before
	public void setUp() throws Exception {
		System.setProperty("standin.camera.replies", folder.getRoot().getPath());
		camera = new MyCamera("Hub", UID, "admin", "pwd") {
			@Override
			public void sendIOCtrl(int channel, int type, byte[] data) {
				synchronized (sent) {
					sent.add(new Object[] {type, data});
				}
				super.sendIOCtrl(channel, type, data);
			}
		};
		camera.connect(UID);
		camera.start(0, "admin", "pwd");
		long dbId = new DatabaseHelper(app).addDevice("Hub", UID, "", "", "admin", "pwd", 0, 0, true);
		record = new DeviceInfo(dbId, camera.getUUID(), "Hub", UID, "admin", "pwd",
				app.getString(R.string.connstus_connected), 0, 0, null, 0);
		record.online = true;
		// The static lists persist across tests, so they are emptied before the hub and its record
		// become their only entries.
		SingleMainActivity.cameras.clear();
		SingleMainActivity.records.clear();
		SingleMainActivity.cameras.add(camera);
		SingleMainActivity.records.add(record);
	}

	@After
	public void tearDown() {
		System.clearProperty("standin.camera.replies");
		// Clearing the property and disconnecting keep one test's hub from answering in the next
		// test.
		camera.disconnect();
	}

	private static ByteBuffer reply(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private void hub(int type, ByteBuffer data) throws Exception {
		// One file per reply type; writing the same type again replaces the answer.
		Files.write(new File(folder.getRoot(), String.valueOf(type)).toPath(), data.array());
	}

	private static void settle() throws InterruptedException {
		// About 400 ms in ten rounds, idling the main looper after each sleep so that replies from
		// other threads reach the screens.
		for (int n = 0; n < 10; n++) {
			Thread.sleep(40);
			ShadowLooper.idleMainLooper();
		}
	}

	private List<ByteBuffer> requests(int type) {
		List<ByteBuffer> found = new ArrayList<ByteBuffer>();
		synchronized (sent) {
			for (Object[] request : sent) {
				if ((Integer) request[0] == type) {
					found.add(ByteBuffer.wrap((byte[]) request[1]).order(ByteOrder.LITTLE_ENDIAN));
				}
			}
		}
		return found;
	}

	/** The extras the main screen's tile (DeviceItemClickListener2) hands to the menu. */
	private Intent fromTile(Class<? extends Activity> screen) {
		// record.uuid and record.status are copied into the extras when this is called, so later
		// changes to record are not in them.
		return new Intent(app, screen).putExtra("dev_uid", UID).putExtra("dev_uuid", record.uuid)
				.putExtra("dev_nickname", "Hub").putExtra("conn_status", record.status)
				.putExtra("view_acc", "admin").putExtra("view_pwd", "pwd").putExtra("camera_channel", 0);
	}

	private ContentsDeviceActivity openMenu() throws Exception {
		ContentsDeviceActivity menu = Robolectric
				.buildActivity(ContentsDeviceActivity.class, fromTile(ContentsDeviceActivity.class)).setup().get();
		settle();
		return menu;
	}

	private String storedPassword() {
		// Reads view_pwd from the test device's row to show that a new password reached the table.
		Cursor c = new DatabaseHelper(app).getDatabase().rawQuery("SELECT view_pwd FROM device WHERE _id = ?",
				new String[] {String.valueOf(record.dbId)});
		c.moveToFirst();
		String pwd = c.getString(0);
		c.close();
		return pwd;
	}

	private static void enterAndConfirm(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext_input)).setText(text);
		dialog.findViewById(R.id.button_confirm).performClick();
	}

	@Test
	public void menuShowsTheHubsNameStoresItsChannelsAndOpensItsScreens() throws Exception {
		// The name reply is 24 bytes, with the text at the start and zero padding after it.
		hub(1106, reply(24).put("Hall hub".getBytes()));
		// A count of 2, then 72-byte records at 4 and 76 with channel indexes 0 and 3; only the
		// first record gets a UID and a name.
		ByteBuffer channels = reply(4 + 2 * 72).putInt(0, 2).putInt(4, 0).putInt(76, 3);
		channels.position(8);
		channels.put("CAM00000000000000001".getBytes());
		channels.position(28);
		channels.put("Door".getBytes());
		hub(1168, channels);
		ContentsDeviceActivity menu = openMenu();

		assertEquals("Hall hub", ((TextView) menu.findViewById(R.id.title_text)).getText().toString());
		Cursor c = new DatabaseHelper(app).getDatabase().rawQuery(
				"SELECT d.dev_nickname, (SELECT COUNT(*) FROM map_channel) FROM device d", null);
		c.moveToFirst();
		assertEquals("Hall hub", c.getString(0));
		// Both channel records are stored as map_channel rows, even though the second one has no
		// UID.
		assertEquals(2, c.getInt(1));
		c.close();

		ShadowActivity shadow = shadowOf(menu);
		// A non-zero count is set so the loop can show that opening the menu's screens brings it
		// back to 0.
		record.eventCount = 4;
		// Each row gives a menu item id, the screen it must open and the expected request code;
		// the event list is expected with -1.
		Object[][] targets = {{R.id.menu_sensor, SensorActivity.class, 0},
				{R.id.menu_multi_view, MultiViewActivity.class, 10},
				{R.id.menu_remote_control, AdvancedRemoteControlActivity.class, 2},
				{R.id.menu_record, RecordActivity.class, 2}, {R.id.menu_event_list, NeoEventListActivity.class, -1},
				{R.id.menu_setting, NeoSettingActivity.class, 2}, {R.id.menu_device_inside, DeviceInfoActivity.class, 3}};
		for (Object[] target : targets) {
			menu.findViewById((Integer) target[0]).performClick();
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			assertEquals(((Class<?>) target[1]).getName(), started.intent.getComponent().getClassName());
			assertEquals(target[2], started.requestCode);
			assertEquals(UID, started.intent.getStringExtra("dev_uid"));
			// Every screen receives the UID and the device row id as db_id.
			assertEquals(record.dbId, started.intent.getLongExtra("db_id", -1));
		}
		assertEquals(0, record.eventCount);

		menu.findViewById(R.id.back).performClick();
		assertTrue(menu.isFinishing());
		// Back finishes the menu with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
	}

	@Test
	public void gateReconnectsAnOfflineHubAndSavesANewPassword() throws Exception {
		ContentsDeviceActivity menu = openMenu();
		ShadowActivity shadow = shadowOf(menu);
		// Going offline after the menu opened makes the setting item show the checking-network
		// dialog instead of starting a screen.
		record.online = false;
		menu.findViewById(R.id.menu_setting).performClick();
		Dialog offline = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.checking_network),
				((TextView) offline.findViewById(R.id.titleView)).getText().toString());
		assertNull(shadow.getNextStartedActivity());
		offline.findViewById(R.id.positiveButton).performClick();
		settle();
		// OK reconnects: exactly one 1152 request is sent, and channel 0 ends up connected.
		assertEquals(1, requests(1152).size());
		assertTrue(camera.isChannelConnected(0));

		record.online = true;
		// Online with the re-auth status, the record item asks for a password instead of opening.
		// The entered password is saved to the table and the record, and a second 1152 request
		// follows.
		record.status = app.getString(R.string.connection_reauth);
		menu.findViewById(R.id.menu_record).performClick();
		enterAndConfirm("newpwd");
		settle();
		assertNull(shadow.getNextStartedActivity());
		assertEquals("newpwd", storedPassword());
		assertEquals("newpwd", record.viewPassword);
		assertEquals(2, requests(1152).size());
	}

	/** The gate's buttons read as what they do: OK reconnects (or takes the password), Cancel closes. */
	@Test
	public void gateButtonsReadOkForReconnectAndCancelForClose() throws Exception {
		ContentsDeviceActivity menu = openMenu();
		record.online = false;
		menu.findViewById(R.id.menu_setting).performClick();
		Dialog offline = ShadowDialog.getLatestDialog();
		// The offline dialog labels its positive button OK and its negative button Cancel; the
		// password dialog's confirm button also reads OK.
		assertEquals(app.getString(R.string.txt_ok), ((TextView) offline.findViewById(R.id.positiveButton)).getText().toString());
		assertEquals(app.getString(R.string.btn_cancel), ((TextView) offline.findViewById(R.id.negativeButton)).getText().toString());

		record.online = true;
		record.status = app.getString(R.string.connection_reauth);
		menu.findViewById(R.id.menu_record).performClick();
		Dialog password = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.txt_ok), ((TextView) password.findViewById(R.id.button_confirm)).getText().toString());
	}

	@Test
	public void oldRemoteControlLoadsBehindAPurchaseGateThatRefusesAnUnpaidDevice() throws Exception {
		openMenu();
		// The old screen reads the sensor codes from the block after the first one.
		ByteBuffer total = reply(28).putInt(0, 1);
		total.position(16);
		total.put("3C0000000001".getBytes());
		hub(1549, total);
		// The socket reply holds a count of 1, the code at 4, the name Lamp at 124 and 1 at 444;
		// the screen shows the name with its padding trimmed.
		ByteBuffer sockets = reply(524).putInt(0, 1).putInt(444, 1);
		sockets.position(4);
		sockets.put("3C0000000001".getBytes());
		sockets.position(124);
		sockets.put("Lamp".getBytes());
		hub(1561, sockets);
		RemoteControlActivity remote = Robolectric
				.buildActivity(RemoteControlActivity.class, fromTile(RemoteControlActivity.class)).setup().get();
		settle();
		assertEquals("Lamp", ((TextView) remote.findViewById(R.id.sensor_name1)).getText().toString().trim());

		remote.findViewById(R.id.neo_switch_button1).performClick();
		Dialog gate = ShadowDialog.getLatestDialog();
		// Tapping the switch shows the purchase gate titled with this string, and no 1086 request
		// goes out even after settling.
		assertEquals(app.getString(R.string.stc_dial_unused_face_detect),
				((TextView) gate.findViewById(R.id.titleView)).getText().toString());
		settle();
		assertTrue(requests(1086).isEmpty());
		remote.findViewById(R.id.goback_button).performClick();
		// While the gate is showing, the back button does not finish the screen.
		assertFalse(remote.isFinishing());
	}

	@Test
	public void guardButtonTakesANewPasswordThenSetsTheGuard() throws Exception {
		// The main screen is only built, not set up, and serves as the listener's host.
		SingleMainActivity main = Robolectric.buildActivity(SingleMainActivity.class).get();
		record.online = false;
		record.status = app.getString(R.string.connstus_wrong_password);
		DeviceActionClickListener guard = new DeviceActionClickListener(main, 1, camera, record);
		// With a null view and a record that is offline with the wrong-password status, the click
		// asks for a password first.
		guard.onClick(null);
		enterAndConfirm("newpwd");
		settle();
		assertEquals("newpwd", storedPassword());
		assertEquals("newpwd", camera.getPassword());
		// The new password goes to the table and to the camera, and one 1152 request reconnects.
		assertEquals(1, requests(1152).size());

		record.online = true;
		guard.onClick(null);
		settle();
		// Once the record is online, the same click sends 1154 with 1 at offset 0.
		assertEquals(1, requests(1154).get(0).getInt(0));
	}
}
