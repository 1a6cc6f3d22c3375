/*
 * Runs the device list, the add form, the hub's sensor list and the sensor pairing and editing
 * screens under Robolectric. The devices are written straight into the database before each screen
 * starts. The folder behind standin.camera.replies receives a file named 1081 from hubNodes(), the
 * hub's sensor list for the test, and the LAN search result comes from the standin.camera.lan
 * property. Screens are checked by polling with waitFor(), which idles the main looper between
 * tries; results of started activities are handed back by hand through receiveResult. Static
 * camera and device lists and system properties are reset around each test so none leaks into the
 * next.
 */
package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old device list (MainActivity) and the hub's sub-device list (MainActivitySecurity), as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
	private static final String UID1 = "GARAGE00000000000001";
	private static final String UID2 = "PORCH000000000000002";
	@Rule
	public TemporaryFolder replies = new TemporaryFolder();
	/**
	 * A new helper for each test instance; its constructor also loads the saved login into
	 * DatabaseHelper's static fields.
	 */
	private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		// The TemporaryFolder rule gives every test its own empty folder, so a test that writes no
		// 1081 file has no hub reply.
		System.setProperty("standin.camera.replies", replies.getRoot().getPath());
		System.setProperty("ihomekit.push.host", "127.0.0.1:9");
		MainActivity.cameraList.clear();
		MainActivity.deviceList.clear();
	}

	@After
	public void tearDown() {
		// Cameras the screens created are disconnected while the list still holds them; clearing
		// the list first would lose them.
		for (MyCamera camera : MainActivity.cameraList) {
			camera.disconnect();
		}
		MainActivity.cameraList.clear();
		MainActivity.deviceList.clear();
		System.clearProperty("standin.camera.replies");
		System.clearProperty("ihomekit.push.host");
		// Only the LAN test sets this property, but it is cleared after every test.
		System.clearProperty("standin.camera.lan");
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times 50 ms apart, about 5 s, running pending main-looper work each
		// time. If the condition never holds, the final assertion fails the test.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The hub's 1081 reply: 18 slots, the named ones paired with ids 12 34 56 A1, A2, ... */
	private void hubNodes(String... names) throws Exception {
		// Writes a header of three little-endian ints (0, 0, 18) and then 18 slots. A named slot
		// gets the id bytes 12 34 56 and then A1 plus its index, a 24-byte zero-padded UTF-8 name,
		// and four ints 1, 1, 0, 0. An unnamed slot gets 44 zero bytes. For "Door" and "Window"
		// the ids end A1 and A2. Names must fit in 24 bytes or arraycopy throws.
		ByteBuffer reply = ByteBuffer.allocate(12 + 18 * 48).order(ByteOrder.LITTLE_ENDIAN);
		reply.putInt(0).putInt(0).putInt(18);
		for (int i = 0; i < 18; i++) {
			if (i < names.length) {
				reply.put(new byte[] {0x12, 0x34, 0x56, (byte) (0xA1 + i)});
				byte[] name = new byte[24];
				byte[] text = names[i].getBytes(StandardCharsets.UTF_8);
				System.arraycopy(text, 0, name, 0, text.length);
				reply.put(name).putInt(1).putInt(1).putInt(0).putInt(0);
			} else {
				reply.put(new byte[44]);
			}
		}
		// The buffer replaces any earlier 1081 file, so each call sets what the next sensor-list
		// request finds.
		Files.write(new File(replies.getRoot(), "1081").toPath(), reply.array());
	}

	private static String title(MainActivitySecurity screen, int position) {
		// Builds the row view through the adapter rather than the ListView, so any row can be read
		// even if it is not laid out. Titles read as index, dot, name, for example "1.Window" for
		// position 1.
		ListView list = (ListView) screen.findViewById(R.id.lstDevicesNeoList);
		return ((TextView) screen.nodeAdapter.getView(position, null, list)
				.findViewById(R.id.device_list_item_text_title)).getText().toString().trim();
	}

	@Test
	public void storedDevicesAreListedOneOpensTheLiveViewAndOneIsRemovedFromTheMenu() throws Exception {
		// Both cameras are stored before MainActivity starts so it loads them from the table.
		db.addDevice("Garage", UID1, "", "", "admin", "pwd", 3, 0, false);
		db.addDevice("Porch", UID2, "", "", "admin", "pwd", 3, 0, false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.lstCameraList);
		String online = main.getString(R.string.connstus_connected);
		// Waits until both entries show the connected status text, then checks that row 1 renders
		// it and that the count line is formatted with 2.
		waitFor(() -> online.equals(MainActivity.deviceList.get(0).status) && online.equals(MainActivity.deviceList.get(1).status));
		TextView status = (TextView) main.deviceListAdapter.getView(1, null, list).findViewById(R.id.camera_status);
		assertEquals(online, status.getText().toString());
		assertEquals(String.format(main.getString(R.string.tips_device_quantity), 2),
				((TextView) main.findViewById(R.id.txtDeviceCount)).getText().toString());

		// A tap on row 0 starts LiveViewActivity for result with request code 1, carrying the uid
		// and the current connection status.
		shadowOf(list).performItemClick(0);
		IntentForResult live = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LiveViewActivity.class.getName(), live.intent.getComponent().getClassName());
		assertEquals(1, live.requestCode);
		assertEquals(UID1, live.intent.getStringExtra("dev_uid"));
		assertEquals(online, live.intent.getStringExtra("conn_status"));

		// A long press opens the device menu; its last item removes the device once confirmed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The menu's last item is remove and the positive button confirms it. Idling lets the
		// removal finish before the lists and the table are checked; the latest dialog then
		// carries the delete-success message.
		shadowOf(dialog()).clickOnItem(dialog().getListView().getAdapter().getCount() - 1);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, MainActivity.deviceList.size());
		assertEquals(UID2, MainActivity.cameraList.get(0).getUID());
		Cursor rows = db.getDatabase().query("device", new String[] {"dev_uid"}, null, null, null, null, null);
		assertEquals(1, rows.getCount());
		rows.close();
		assertEquals(main.getString(R.string.tips_delete_success_messages), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void theLastRowAddsACameraFoundOnTheLanButNotOneAlreadyListed() throws Exception {
		db.addDevice("Garage", UID1, "", "", "admin", "pwd", 3, 0, false);
		System.setProperty("standin.camera.lan", UID2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With one stored device, position 1 is the row after the devices; it starts
		// AddDeviceActivity with request code 0.
		shadowOf((ListView) main.findViewById(R.id.lstCameraList)).performItemClick(1);
		IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(0, add.requestCode);
		AddDeviceActivity form = Robolectric.buildActivity(AddDeviceActivity.class, add.intent).setup().get();
		((EditText) form.findViewById(R.id.editDeviceName)).setText("Porch");
		((EditText) form.findViewById(R.id.editDeviceUid)).setText(UID1);
		((EditText) form.findViewById(R.id.editDevicePassword)).setText("pwd");
		// Saving with UID1, which is already listed, is refused: the latest dialog shows the
		// exists message.
		form.findViewById(R.id.buttonSaveNewDevice).performClick();
		assertEquals(form.getString(R.string.tips_devlist_exist_device),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.buttonlayout_message)).getText().toString());

		// The LAN search lists the camera found there; a tap puts its name in the form's name field.
		form.findViewById(R.id.buttonNextNewDevice).performClick();
		// The LAN dialog's list is filled after a search that runs off the main thread, hence the
		// polling. The search returns UID2, and a tap copies it into the name field.
		waitFor(() -> dialog() != null && dialog().findViewById(R.id.deviceList) != null);
		shadowOf((ListView) dialog().findViewById(R.id.deviceList)).performItemClick(0);
		assertEquals(UID2, ((EditText) form.findViewById(R.id.editDeviceName)).getText().toString());
		((EditText) form.findViewById(R.id.editDeviceUid)).setText(UID2);
		// With a new uid the save finishes the form. Its result is passed back to MainActivity by
		// hand, which then adds and connects a second camera named UID2.
		form.findViewById(R.id.buttonSaveNewDevice).performClick();
		assertTrue(form.isFinishing());
		shadowOf(main).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		String online = main.getString(R.string.connstus_connected);
		waitFor(() -> MainActivity.deviceList.size() == 2 && online.equals(MainActivity.deviceList.get(1).status));
		assertEquals(UID2, MainActivity.deviceList.get(1).nickName);
	}

	@Test
	public void subDevicesAreListedOneIsPairedAndOneRemoved() throws Exception {
		db.addDevice("Hub", UID1, "", "", "admin", "pwd", 3, 0, false);
		// Two sensors, Door and Window, with ids ending A1 and A2.
		hubNodes("Door", "Window");
		MainActivitySecurity screen = Robolectric.buildActivity(MainActivitySecurity.class).setup().get();
		// nodeCount reaches 2 once the reply has been read. Titles count from 0, so Window at
		// position 1 reads "1.Window".
		waitFor(() -> screen.nodeCount == 2);
		assertEquals("1.Window", title(screen, 1));

		// The last row pairs a new sensor by its code; the hub's done reply makes the list come again.
		ListView list = (ListView) screen.findViewById(R.id.lstDevicesNeoList);
		// Position 2, after the two sensors, is the add row; it starts AddDeviceSecurityActivity
		// with request code 4.
		shadowOf(list).performItemClick(2);
		IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(4, add.requestCode);
		AddDeviceSecurityActivity pair = Robolectric.buildActivity(AddDeviceSecurityActivity.class, add.intent).setup().get();
		// The reply is rewritten with Hall before pairing, so the refresh that follows the hub's
		// done reply sees three sensors.
		hubNodes("Door", "Window", "Hall");
		((EditText) pair.findViewById(R.id.edtDeviceID)).setText("1234A5F0");
		((EditText) pair.findViewById(R.id.editDeviceName)).setText("1234");
		// This button submits the eight-hex-digit code 1234A5F0 and the form finishes; the list
		// should then grow to 3 with "2.Hall".
		pair.findViewById(R.id.buttonCancelNewDevice).performClick();
		assertTrue(pair.isFinishing());
		waitFor(() -> screen.nodeCount == 3);
		assertEquals("2.Hall", title(screen, 2));

		// A row's menu edits the sensor's name (request 2).
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		// Menu item 0 starts EditDeviceSecurityActivity with request code 2. The reply is
		// rewritten with Stairs before saving so the refreshed row 2 reads "2.Stairs".
		shadowOf(dialog()).clickOnItem(0);
		IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(2, edit.requestCode);
		EditDeviceSecurityActivity rename = Robolectric.buildActivity(EditDeviceSecurityActivity.class, edit.intent).setup().get();
		hubNodes("Door", "Window", "Stairs");
		((EditText) rename.findViewById(R.id.dev_name_edit)).setText("Stairs");
		rename.findViewById(R.id.saveBt).performClick();
		waitFor(() -> "2.Stairs".equals(title(screen, 2)));

		// A long press on "Window" and the menu's remove item, confirmed.
		hubNodes("Door", "Stairs");
		// The reply without Window is already written, so the list read after the removal has
		// Stairs in slot 1. The long press selects Window, whose id 12 34 56 A2 was written for
		// slot index 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		assertEquals("12 34 56 A2", screen.selectedNode.info.mac);
		// Menu item 1 is remove; once it is confirmed two sensors remain and Stairs moves up to
		// "1.Stairs".
		shadowOf(dialog()).clickOnItem(1);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> screen.nodeCount == 2);
		assertEquals("1.Stairs", title(screen, 1));
	}

	@Test
	public void aHubWithoutSubDevicesListsNone() throws Exception {
		// hubNodes is not called here, so the replies folder holds no 1081 file.
		db.addDevice("Hub", UID1, "", "", "admin", "pwd", 3, 0, false);
		MainActivitySecurity screen = Robolectric.buildActivity(MainActivitySecurity.class).setup().get();
		// Waits until the camera's node array is filled through index 17, the last of 18 slots,
		// then idles so the screen can count them: none.
		waitFor(() -> screen.neoCamera.sNeoDevNodeInfo != null && screen.neoCamera.sNeoDevNodeInfo[17] != null);
		ShadowLooper.idleMainLooper();
		assertEquals(0, screen.nodeCount);
	}

	@Test
	public void aSubDeviceCodeOtherThanEightHexDigitsIsRefused() throws Exception {
		db.addDevice("Hub", UID1, "", "", "admin", "pwd", 3, 0, false);
		// Called with no names, hubNodes still writes a reply of 18 empty slots.
		hubNodes();
		MainActivitySecurity screen = Robolectric.buildActivity(MainActivitySecurity.class).setup().get();
		// The add button opens the pairing form just as the add row does.
		screen.findViewById(R.id.btnAddDevice).performClick();
		IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
		AddDeviceSecurityActivity pair = Robolectric.buildActivity(AddDeviceSecurityActivity.class, add.intent).setup().get();
		((EditText) pair.findViewById(R.id.edtDeviceID)).setText("1234A5F");
		((EditText) pair.findViewById(R.id.editDeviceName)).setText("1234");
		// Seven digits, 1234A5F, are refused with the invalid-uid message and the form stays open.
		pair.findViewById(R.id.buttonCancelNewDevice).performClick();
		assertEquals(pair.getString(R.string.tab_edt_invalid_dev_uid_tip_empty), shadowOf(dialog()).getMessage().toString());
		assertFalse(pair.isFinishing());
		// A scanned code may hold letters that are no hex digits: refused the same way.
		((EditText) pair.findViewById(R.id.edtDeviceID)).setText("1234A5FG");
		// Eight characters ending in G, which is not a hex digit, get the same refusal.
		pair.findViewById(R.id.buttonCancelNewDevice).performClick();
		assertEquals(pair.getString(R.string.tab_edt_invalid_dev_uid_tip_empty), shadowOf(dialog()).getMessage().toString());
		assertFalse(pair.isFinishing());
	}
}
