/*
 * Exercises the NVR channel screen against a hub whose answers are files in a temporary folder,
 * one per reply type, located through a system property. setUp wraps MyCamera so that every
 * sendIOCtrl call is logged in sent before it goes out. It then connects the hub, stores its
 * device row, puts it into SingleMainActivity's static lists and writes a channel list naming Door
 * on channel 1 and Yard on channel 4. open starts the screen with the device menu's extras. settle
 * alternates sleeps with looper idling so that replies reach the views, and requests filters the
 * log by type for the assertions.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.GuidePageActivity;
import com.ralbezo.ihomekit.LiveViewActivity;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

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
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The NVR channel screen, started as Android starts it with the device menu's extras, against a
 * stand-in hub whose channel list names two cameras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelJobsTest {
	private static final String UID = "NVR00000000000000005";
	private static final String DOOR = "CAM00000000000000001";
	private static final String YARD = "CAM00000000000000002";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled on the hub's sending thread and read on the test thread, so every access locks it.
	 */
	private final List<Object[]> sent = new ArrayList<Object[]>();
	private MyCamera hub;
	private ContentsChannelActivity screen;

	@Before
	public void setUp() throws Exception {
		System.setProperty("standin.camera.replies", folder.getRoot().getPath());
		hub = new MyCamera("NVR", UID, "admin", "pwd") {
			@Override
			public void sendIOCtrl(int channel, int type, byte[] data) {
				synchronized (sent) {
					sent.add(new Object[] {type, data});
				}
				super.sendIOCtrl(channel, type, data);
			}
		};
		hub.connect(UID);
		hub.start(0, "admin", "pwd");
		long dbId = new DatabaseHelper(app).addDevice("NVR", UID, "", "", "admin", "pwd", 0, 0, true);
		DeviceInfo record = new DeviceInfo(dbId, hub.getUUID(), "NVR", UID, "admin", "pwd",
				app.getString(R.string.connstus_connected), 0, 0, null, 0);
		record.online = true;
		// The lists are static and outlive each test, so they are cleared before the hub and its
		// record become their only entries.
		SingleMainActivity.cameras.clear();
		SingleMainActivity.records.clear();
		SingleMainActivity.cameras.add(hub);
		SingleMainActivity.records.add(record);
		// Channel 1 holds Door, channel 4 holds Yard.
		ByteBuffer list = reply(4 + 2 * 72).putInt(0, 2).putInt(4, 0).putInt(76, 3);
		put(list, 8, DOOR);
		put(list, 28, "Door");
		put(list, 52, "p1");
		put(list, 80, YARD);
		put(list, 100, "Yard");
		put(list, 124, "p2");
		hub(1168, list);
		// Waits up to 50 × 20 ms, about one second, for channel 0 to connect, and carries on even
		// if it has not.
		for (int n = 0; n < 50 && !hub.isChannelConnected(0); n++) {
			Thread.sleep(20);
		}
	}

	@After
	public void tearDown() {
		// System properties last for the whole JVM, so both are cleared; the password property is
		// set only by the refused-camera test.
		System.clearProperty("standin.camera.replies");
		System.clearProperty("standin.camera.password");
		hub.disconnect();
		// cameraList is static and holds the cameras the screen created, which would otherwise
		// stay connected into the next test.
		for (MyCamera camera : ContentsChannelActivity.cameraList) {
			camera.disconnect();
		}
	}

	private static ByteBuffer reply(int size) {
		// Little-endian order matches how requests() reads the sent payloads back.
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static void put(ByteBuffer data, int at, String text) {
		data.position(at);
		data.put(text.getBytes());
	}

	private void hub(int type, ByteBuffer data) throws Exception {
		// The file is named after the reply type, so a later write for the same type replaces the
		// earlier answer.
		Files.write(new File(folder.getRoot(), String.valueOf(type)).toPath(), data.array());
	}

	private static void settle() throws InterruptedException {
		// Ten rounds of a 40 ms sleep and an idle, about 400 ms in all, let replies from other
		// threads post their work and let that work run.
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
		// Trims the zero padding of a fixed-size text field; size counts bytes, not characters.
		return new String(data.array(), at, size).trim();
	}

	private void open() throws Exception {
		Intent intent = new Intent(app, ContentsChannelActivity.class).putExtra("dev_uid", UID)
				.putExtra("dev_uuid", hub.getUUID()).putExtra("dev_nickname", "NVR").putExtra("view_acc", "admin")
				.putExtra("view_pwd", "pwd").putExtra("camera_channel", 0);
		screen = Robolectric.buildActivity(ContentsChannelActivity.class, intent).setup().get();
		settle();
	}

	private String shown(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Long-presses a slot and picks a button of its settings dialog. */
	private Button settings(int slot, int button) {
		// The button is looked up in the latest dialog, so the long press that opens it must come
		// first.
		screen.findViewById(slot).performLongClick();
		return (Button) ShadowDialog.getLatestDialog().findViewById(button);
	}

	private static void enterAndConfirm(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext_input)).setText(text);
		dialog.findViewById(R.id.button_confirm).performClick();
	}

	@Test
	public void twoChannelsAreListedAndOneIsRenamed() throws Exception {
		open();
		assertEquals("Door", shown(R.id.ch1_name_tv));
		assertEquals("Yard", shown(R.id.ch4_name_tv));
		// Channel 2 has no camera in the list and keeps its default label; the two listed cameras
		// become two map_channel rows.
		assertEquals("Channel 2", shown(R.id.ch2_name_tv));
		assertEquals(app.getString(R.string.device_connected), shown(R.id.ch1_status_tv));
		Cursor c = new DatabaseHelper(app).getDatabase().rawQuery("SELECT COUNT(*) FROM map_channel", null);
		c.moveToFirst();
		assertEquals(2, c.getInt(0));
		c.close();

		settings(R.id.ch1_btn, R.id.buttonlayout_first_button).performClick();
		enterAndConfirm("Front");
		settle();
		// The rename request carries channel index 0 for channel 1 and the new name in a 24-byte
		// field at offset 4.
		ByteBuffer rename = requests(1580).get(0);
		assertEquals(0, rename.getInt(0));
		assertEquals("Front", text(rename, 4, 24));
		assertEquals("Front", shown(R.id.ch1_name_tv));
	}

	@Test
	public void tapOpensLiveViewOrTheAddGuide() throws Exception {
		open();
		ShadowActivity shadow = shadowOf(screen);
		screen.findViewById(R.id.ch4_btn).performClick();
		ShadowActivity.IntentForResult live = shadow.getNextStartedActivityForResult();
		assertEquals(LiveViewActivity.class.getName(), live.intent.getComponent().getClassName());
		// A listed slot opens live view with request code 1 and that camera's UID and password
		// from the list. The empty slot opens the add guide with request code 11 and addMode 1.
		assertEquals(1, live.requestCode);
		assertEquals(YARD, live.intent.getStringExtra("dev_uid"));
		assertEquals("p2", live.intent.getStringExtra("view_pwd"));
		assertEquals(1, live.intent.getIntExtra("camera_channel", -1));

		screen.findViewById(R.id.ch2_btn).performClick();
		ShadowActivity.IntentForResult guide = shadow.getNextStartedActivityForResult();
		assertEquals(GuidePageActivity.class.getName(), guide.intent.getComponent().getClassName());
		assertEquals(11, guide.requestCode);
		assertEquals(1, guide.intent.getIntExtra("addMode", 0));
		assertEquals(1, guide.intent.getIntExtra("camera_channel", -1));
	}

	@Test
	public void passwordGoesToTheCameraThenToTheHub() throws Exception {
		open();
		final List<Integer> cameraGot = new ArrayList<Integer>();
		ContentsChannelActivity.cameraList.get(1).registerIOTCListener(new IRegisterIOTCListener() {
			public void receiveFrameData(Camera c, int ch, Bitmap b) {}
			public void receiveFrameDataForMediaCodec(Camera c, int ch, byte[] d, int l, int n, byte[] i, boolean f, int k) {}
			public void receiveFrameInfo(Camera c, int ch, long r, int f, int o, int n, int i) {}
			public void receiveSessionInfo(Camera c, int state) {}
			public void receiveChannelInfo(Camera c, int ch, int state) {}
			public void receiveIOCtrlData(Camera c, int ch, int type, byte[] d) {
				// Logs each reply type minus one, so 818 in cameraGot means the camera answered a
				// request of type 818.
				cameraGot.add(type - 1);
			}
		});
		settings(R.id.ch4_btn, R.id.buttonlayout_second_button).performClick();
		enterAndConfirm("newpw");
		settle();
		assertTrue(cameraGot.contains(818));
		// Right after the camera answers, nothing has been sent to the hub under 1578 yet.
		assertTrue(requests(1578).isEmpty());
		// Advancing the main looper by 7 seconds releases the delayed hub update. It carries
		// channel index 3 and the new password in 24 bytes at offset 4.
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		settle();
		ByteBuffer toHub = requests(1578).get(0);
		assertEquals(3, toHub.getInt(0));
		assertEquals("newpw", text(toHub, 4, 24));
		assertEquals("newpw", ContentsChannelActivity.cameraList.get(1).getPassword());
	}

	@Test
	public void deleteEmptiesTheSlotAndReloadsTheList() throws Exception {
		open();
		Button delete = settings(R.id.ch1_btn, R.id.buttonlayout_fifth_button);
		// The fifth button's label is checked against the alarm_timing string before the button is
		// used to delete.
		assertEquals(app.getString(R.string.alarm_timing), delete.getText().toString());
		delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		settle();
		// Deleting channel 1 sends index 0 under 1576. The test then expects two 1161 requests,
		// the slot back on its default label and one camera left in cameraInfoList.
		assertEquals(0, requests(1576).get(0).getInt(0));
		assertEquals(2, requests(1161).size());
		assertEquals("Channel 1", shown(R.id.ch1_name_tv));
		assertEquals(1, ContentsChannelActivity.cameraInfoList.size());
	}

	@Test
	public void refusedCameraIsReAddedWithANewPassword() throws Exception {
		// With this property set to right, the Door camera, stored with p1, is expected to show
		// the wrong-password status once the screen opens.
		System.setProperty("standin.camera.password", "right");
		open();
		assertEquals(app.getString(R.string.device_wrong_pwd), shown(R.id.ch1_status_tv));
		screen.findViewById(R.id.ch1_btn).performClick();
		enterAndConfirm("right");
		settle();
		// Re-adding first removes the slot under 1576, then sends 1550 with the index at 0, the
		// UID in 20 bytes at 4 and the new password in 24 bytes at 48. After that the slot shows
		// as connected.
		assertEquals(0, requests(1576).get(0).getInt(0));
		ByteBuffer add = requests(1550).get(0);
		assertEquals(0, add.getInt(0));
		assertEquals(DOOR, text(add, 4, 20));
		assertEquals("right", text(add, 48, 24));
		assertEquals("right", ContentsChannelActivity.cameraInfoList.get(0).getPassword());
		assertEquals(app.getString(R.string.device_connected), shown(R.id.ch1_status_tv));
	}
}
