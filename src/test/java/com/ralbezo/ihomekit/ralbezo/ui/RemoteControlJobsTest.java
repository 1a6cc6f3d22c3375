/*
 * Tests AdvancedRemoteControlActivity's socket and siren pages against a hub MyCamera whose
 * sendIOCtrl is overridden to log each request and, unless silent is set, send it on. setUp stores
 * the hub in the database and in SingleMainActivity's static lists, writes reply files for types
 * 1549, 1561 and 1176 into a temporary folder named by standin.camera.replies, and opens the
 * screen. Tests read what was sent with requests(type), pick fields out by byte offset, and check
 * the pagers' views. settle gives the worker threads and the main looper time to carry a request
 * and its reply through.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.ContentsDeviceActivity;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.senson2.database.SensorDao;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The hub's sockets and sirens on the remote control screen, opened as the device menu opens it,
 * with the hub's replies given as files to the stand-in camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteControlJobsTest {
	private static final String UID = "HUB00000000000000007";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Written by the camera's sending calls and read by the test thread, so every access holds the
	 * list's lock.
	 */
	private final List<Object[]> sent = new ArrayList<Object[]>();
	private MyCamera camera;
	/** Set while the hub doesn't answer. */
	private volatile boolean silent;
	private DeviceInfo record;
	private AdvancedRemoteControlActivity screen;
	private ActivityController<AdvancedRemoteControlActivity> controller;

	@Before
	public void setUp() throws Exception {
		System.setProperty("standin.camera.replies", folder.getRoot().getPath());
		camera = new MyCamera("Hub", UID, "admin", "pwd") {
			@Override
			public void sendIOCtrl(int channel, int type, byte[] data) {
				synchronized (sent) {
					// Logged even while silent, so tests can count the requests the screen made
					// when no reply came.
					sent.add(new Object[] {type, data});
				}
				if (!silent)
					super.sendIOCtrl(channel, type, data);
			}
		};
		camera.connect(UID);
		camera.start(0, "admin", "pwd");
		// A real database row gives the record a dbId, which is passed to the screen as db_id.
		long dbId = new DatabaseHelper(app).addDevice("Hub", UID, "", "", "admin", "pwd", 0, 0, true);
		record = new DeviceInfo(dbId, camera.getUUID(), "Hub", UID, "admin", "pwd",
				app.getString(R.string.connstus_connected), 0, 0, null, 0);
		record.online = true;
		SingleMainActivity.cameras.clear();
		SingleMainActivity.records.clear();
		SingleMainActivity.cameras.add(camera);
		SingleMainActivity.records.add(record);
		// The static sensor store the screen reads, given a fresh SensorDao for this application.
		ContentsDeviceActivity.sensorManager = new SensorDao(app);

		// The hub knows a socket code and a siren code; its socket list holds Lamp (off) and Fan (on).
		ByteBuffer total = reply(28).putInt(0, 2);
		put(total, 4, "3C0000000001");
		put(total, 16, "BD0000000002");
		hub(1549, total);
		// Reply 1561 is 524 bytes: count at 0, 12-byte codes from offset 4, 24-byte names from
		// 124, and 4-byte states from 444. Here Lamp's state is 0 and Fan's is 1.
		ByteBuffer sockets = reply(524).putInt(0, 2).putInt(444, 0).putInt(448, 1);
		put(sockets, 4, "3C0000000001");
		put(sockets, 16, "3C0000000003");
		put(sockets, 124, "Lamp");
		put(sockets, 148, "Fan");
		hub(1561, sockets);
		// Reply 1176 has count 1, the siren's code at offset 4 and its name at 124.
		ByteBuffer sirens = reply(484).putInt(0, 1);
		put(sirens, 4, "BD0000000002");
		put(sirens, 124, "Siren");
		hub(1176, sirens);

		open();
	}

	private void open() throws InterruptedException {
		Intent intent = new Intent(app, AdvancedRemoteControlActivity.class);
		intent.putExtra("db_id", record.dbId).putExtra("dev_uuid", record.uuid).putExtra("dev_uid", UID)
				.putExtra("view_acc", "admin").putExtra("view_pwd", "pwd").putExtra("dev_nickname", "Hub")
				.putExtra("camera_channel", 0);
		// The controller is kept so tests can destroy the activity without pressing back.
		controller = Robolectric.buildActivity(AdvancedRemoteControlActivity.class, intent).setup();
		screen = controller.get();
		settle();
	}

	@After
	public void tearDown() {
		System.clearProperty("standin.camera.replies");
		camera.disconnect();
	}

	private static ByteBuffer reply(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static void put(ByteBuffer data, int at, String text) {
		data.position(at);
		data.put(text.getBytes());
	}

	private void hub(int type, ByteBuffer data) throws Exception {
		// The file is named by the decimal type number that the reply answers.
		Files.write(new File(folder.getRoot(), String.valueOf(type)).toPath(), data.array());
	}

	private static void settle() throws InterruptedException {
		// Ten rounds of 40 ms, about 400 ms of real time, running the main looper's due tasks
		// after each round.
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

	private static String text(ByteBuffer data, int at, int size) {
		// trim drops the zero bytes that pad the fixed-size fields, since it removes characters at
		// or below a space.
		return new String(data.array(), at, size).trim();
	}

	private View page(int pager) {
		// Child 0 is the first page when only one page exists.
		return ((ViewPager) screen.findViewById(pager)).getChildAt(0);
	}

	/** The pager's child that shows this position (the adapters tag each page with it). */
	private static View shown(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// After paging, the children are not in position order, so the page is found by its
			// tag.
			if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	private static String shownText(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString().trim();
	}

	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void socketsAndSirenAreListed() {
		// Opening sends 1548 once, then asks with 1560 for the socket code and with 1175 for the
		// siren code, both taken from the 1549 reply.
		assertEquals(1, requests(1548).size());
		assertEquals(1, requests(1560).size());
		assertEquals("3C0000000001", text(requests(1560).get(0), 0, 12));
		assertEquals("BD0000000002", text(requests(1175).get(0), 0, 12));
		View sockets = page(R.id.sensor_pager);
		assertEquals("Lamp", shownText(sockets, R.id.remote_switch_name_01));
		assertEquals("Fan", shownText(sockets, R.id.remote_switch_name_02));
		assertEquals("Siren", shownText(page(R.id.alarm_pager), R.id.control_bin_name));
		assertEquals(2, screen.sensorList.size());
		// Fan's state 1 at offset 448 becomes its sensitivity.
		assertEquals(1, screen.sensorList.get(1).getSensitivity());
	}

	@Test
	public void backClosesTheScreenWhenNoCameraMatches() throws Exception {
		// With no camera in the list, the reopened screen finds no match, and back must still
		// finish it.
		SingleMainActivity.cameras.clear();
		open();
		screen.findViewById(R.id.action_bar_custom_left_btn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void socketToggleIsRevertedOnAFailedReply() throws Exception {
		View lamp = page(R.id.sensor_pager).findViewById(R.id.remote_switch_btn_01);
		lamp.performClick();
		settle();
		// Request 1086 is the 12-byte code followed by the state at offset 12: 1 switches Lamp on.
		ByteBuffer on = requests(1086).get(0);
		assertEquals("3C0000000001", text(on, 0, 12));
		assertEquals(1, on.getInt(12));
		assertEquals(1, screen.sensorList.get(0).getSensitivity());
		// The successful switch made the screen ask for the total again, giving a second 1548.
		assertEquals(2, requests(1548).size());

		// With the reply's first int set to 1, the next switch, to 0, leaves Lamp's state at 1 and
		// sends no new 1548, so this reply counts as a failure.
		hub(1087, reply(8).putInt(0, 1));
		lamp.performClick();
		settle();
		assertEquals(0, requests(1086).get(1).getInt(12));
		assertEquals(1, screen.sensorList.get(0).getSensitivity());
		assertEquals(2, requests(1548).size());
	}

	@Test
	public void sirenIsSwitchedOnAndOff() throws Exception {
		View sirenPage = page(R.id.alarm_pager);
		sirenPage.findViewById(R.id.alarm_off_btn).performClick();
		// Switching off before on only shows other_switch_opened and sends nothing, so exactly two
		// 1102 requests follow.
		assertEquals(app.getString(R.string.other_switch_opened), alert());
		sirenPage.findViewById(R.id.alarm_on_btn).performClick();
		sirenPage.findViewById(R.id.alarm_off_btn).performClick();
		settle();
		List<ByteBuffer> rings = requests(1102);
		assertEquals(2, rings.size());
		// The int at offset 4 of 1102 is the wanted state: 1 for on, then 0 for off.
		assertEquals(1, rings.get(0).getInt(4));
		assertEquals(0, rings.get(1).getInt(4));
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void noNotConnectedNoticeOnceTheListHasLoaded() {
		// 6.5 s of looper time lets any timed not-connected check run; it must not show once the
		// list has loaded.
		ShadowLooper.idleMainLooper(6500, TimeUnit.MILLISECONDS);
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			TextView message = (TextView) shown.findViewById(R.id.buttonlayout_message);
			assertTrue(message == null || !app.getString(R.string.not_connect).equals(message.getText().toString()));
		}
	}

	@Test
	public void aScreenTheSystemDestroysHearsAndShowsNothingMore() throws Exception {
		// Destroyed without back, as on a rotation; then opened again while the hub stays silent.
		controller.destroy();
		// From here requests are logged but not sent, so the reopened screen never receives its
		// list.
		silent = true;
		open();
		controller.destroy();
		ShadowLooper.idleMainLooper(6500, TimeUnit.MILLISECONDS);
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			TextView message = (TextView) shown.findViewById(R.id.buttonlayout_message);
			assertTrue(message == null || !app.getString(R.string.not_connect).equals(message.getText().toString()));
		}

		// A later sensor total reaches no closed screen, so none asks for the sockets.
		silent = false;
		synchronized (sent) {
			sent.clear();
		}
		// The 8-byte zero payload gets the 1549 reply from the hub; a screen still listening would
		// then ask for the sockets with 1560.
		camera.sendIOCtrl(0, 1548, new byte[8]);
		settle();
		assertEquals(0, requests(1560).size());
	}

	@Test
	public void secondPagesShowAndSwitchTheirOwnPlugsAndSiren() throws Exception {
		// The hub now has five sockets and two sirens; the screen is opened again.
		screen.findViewById(R.id.action_bar_custom_left_btn).performClick();
		// Three 12-byte codes at offsets 4, 16 and 28 follow the count of 3.
		ByteBuffer total = reply(40).putInt(0, 3);
		put(total, 4, "3C0000000001");
		put(total, 16, "BD0000000002");
		put(total, 28, "BD0000000004");
		hub(1549, total);
		ByteBuffer sockets = reply(524).putInt(0, 5);
		String[] names = {"Lamp", "Fan", "Heater", "Radio", "Pump"};
		for (int i = 0; i < 5; i++) {
			// The codes are ...01, ...03, ...05, ...07 and ...09; for i = 4, Pump gets
			// "3C0000000009". Page 1 opens with Pump, so the first page holds four sockets.
			put(sockets, 4 + 12 * i, "3C000000000" + (2 * i + 1));
			put(sockets, 124 + 24 * i, names[i]);
		}
		hub(1561, sockets);
		ByteBuffer sirens = reply(484).putInt(0, 2);
		put(sirens, 4, "BD0000000002");
		put(sirens, 16, "BD0000000004");
		put(sirens, 124, "Siren");
		put(sirens, 148, "Bell");
		hub(1176, sirens);
		open();

		ViewPager plugs = (ViewPager) screen.findViewById(R.id.sensor_pager);
		assertEquals("Lamp", shownText(shown(plugs, 0), R.id.remote_switch_name_01));
		plugs.setCurrentItem(1);
		settle();
		assertEquals("Pump", shownText(shown(plugs, 1), R.id.remote_switch_name_01));
		shown(plugs, 1).findViewById(R.id.remote_switch_btn_01).performClick();
		settle();
		// Switching Pump on page 1 sends its own code, not that of the socket in the same slot on
		// page 0.
		assertEquals("3C0000000009", text(requests(1086).get(0), 0, 12));

		// The switch's reply brought the sirens again; both pages still switch their own siren.
		ViewPager bells = (ViewPager) screen.findViewById(R.id.alarm_pager);
		shown(bells, 0).findViewById(R.id.alarm_on_btn).performClick();
		bells.setCurrentItem(1);
		settle();
		assertEquals("Bell", shownText(shown(bells, 1), R.id.control_bin_name));
		shown(bells, 1).findViewById(R.id.alarm_on_btn).performClick();
		settle();
		List<ByteBuffer> rings = requests(1102);
		assertEquals(2, rings.size());
		// Offset 0 of 1102 holds the siren's position: 0 for Siren on page 0, 1 for Bell on page
		// 1.
		assertEquals(0, rings.get(0).getInt(0));
		assertEquals(1, rings.get(1).getInt(0));
	}
}
