/*
 * Runs MultiViewActivity against a hub whose camera list comes from a reply file. hubLists writes
 * reply 1168 into a temporary folder and points standin.camera.replies at it. open connects the
 * hub MyCamera and adds it to SingleMainActivity's static lists before starting the activity. Each
 * test then waits with LiveViewActivityTest.settle for the hub's cameras to be listed and
 * connected. tearDown disconnects the hub and every camera in MultiViewActivity.cameraList and
 * clears the properties and static lists, so no state carries into the next test.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.Intent;
import android.database.Cursor;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.LiveViewActivity;
import com.ralbezo.ihomekit.LiveViewActivityTest;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The multi-view of a hub's cameras, with the stand-in camera as the hub and its cameras. */
@RunWith(RobolectricTestRunner.class)
public class MultiViewActivityTest {
	private static final String HUB = "HUBCAMERA00000000001";
	@Rule
	public TemporaryFolder replies = new TemporaryFolder();
	private MyCamera hub;

	@After
	public void tearDown() {
		System.clearProperty("standin.camera.replies");
		System.clearProperty("ihomekit.push.host");
		// hub is assigned by open(), which each test calls.
		hub.disconnect();
		for (MyCamera camera : MultiViewActivity.cameraList) {
			camera.disconnect();
		}
		SingleMainActivity.cameras.clear();
		SingleMainActivity.records.clear();
	}

	/** The hub's reply 1168: the count, then per camera its channel, UID, name and password. */
	private void hubLists(Object... cameras) throws Exception {
		// A 4-byte count, then 72 bytes per camera: a 4-byte channel, a 20-byte UID, a 24-byte
		// name and a 24-byte password. Arguments come in fours, so two cameras give 4 + 144 = 148
		// bytes, and no arguments give a 4-byte reply with count 0.
		ByteBuffer data = ByteBuffer.allocate(4 + cameras.length / 4 * 72).order(ByteOrder.LITTLE_ENDIAN);
		data.putInt(cameras.length / 4);
		for (int i = 0; i < cameras.length; i += 4) {
			data.putInt((Integer) cameras[i]);
			for (int j = 1; j < 4; j++) {
				// Field 1 is the 20-byte UID; fields 2 and 3 take 24 bytes, and shorter text is
				// left zero-padded.
				byte[] field = new byte[j == 1 ? 20 : 24];
				byte[] text = ((String) cameras[i + j]).getBytes();
				System.arraycopy(text, 0, field, 0, text.length);
				data.put(field);
			}
		}
		// The file is named by the reply type, and its bytes are what the hub returns for it.
		try (FileOutputStream out = new FileOutputStream(new File(replies.getRoot(), "1168"))) {
			out.write(data.array());
		}
		System.setProperty("standin.camera.replies", replies.getRoot().getPath());
		// Set to the loopback address for these tests and cleared in tearDown.
		System.setProperty("ihomekit.push.host", "127.0.0.1");
	}

	private MultiViewActivity open() {
		hub = new MyCamera("Hub", HUB, "admin", "pwd");
		hub.connect(HUB);
		hub.start(0, "admin", "pwd");
		SingleMainActivity.cameras.add(hub);
		// A record with the hub's UUID, matching the dev_uuid extra passed to the activity.
		SingleMainActivity.records.add(new DeviceInfo(-1L, hub.getUUID(), "Hub", HUB, "admin", "pwd", "", -1, 0, null, 3));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiViewActivity.class)
				.putExtra("dev_uid", HUB).putExtra("dev_uuid", hub.getUUID());
		return Robolectric.buildActivity(MultiViewActivity.class, intent).setup().get();
	}

	@Test
	public void hubChannelsAreListedAndShown() throws Exception {
		hubLists(0, "FRONTDOORCAMERA00001", "Front", "p1", 1, "BACKYARDCAMERA000002", "Back", "p2");
		MultiViewActivity activity = open();
		LiveViewActivityTest.settle(1500);
		assertEquals(2, MultiViewActivity.channelList.size());
		assertEquals(2, MultiViewActivity.cameraList.size());
		// Index 1 is Back's camera; being connected shows its UID from the reply was used.
		assertTrue(MultiViewActivity.cameraList.get(1).isChannelConnected(0));
		// Each state is handled once: the online camera's disarmed state stays beside "Online".
		assertEquals("Front  " + activity.getText(2131231160) + "    " + activity.getText(2131231167),
				((TextView) activity.findViewById(R.id.status_bar1)).getText().toString());
		// The second status bar starts with the second camera's name.
		assertTrue(((TextView) activity.findViewById(R.id.status_bar2)).getText().toString().startsWith("Back"));

		// A tap on the second slot's video opens its live view.
		View monitor = activity.findViewById(R.id.mv_monitor_1);
		// A down at 0 ms and an up at 50 ms at the same point form a tap on the second slot.
		monitor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		monitor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		LiveViewActivityTest.settle(500);
		Intent live = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LiveViewActivity.class.getName(), live.getComponent().getClassName());
		// The live view gets the slot's channel and its camera's UID.
		assertEquals(1, live.getIntExtra("camera_channel", -1));
		assertEquals("BACKYARDCAMERA000002", live.getStringExtra("dev_uid"));
	}

	@Test
	public void aRefusedCameraIsShownAsUnknown() throws Exception {
		hubLists(0, "FRONTDOORCAMERA00001", "Front", "p1", 1, "NOSUCHCAMERA", "Back", "p2");
		MultiViewActivity activity = open();
		LiveViewActivityTest.settle(1500);
		// The hub lists "NOSUCHCAMERA", and its slot shows the name followed by
		// connstus_unknown_device.
		assertEquals("Back  " + activity.getString(R.string.connstus_unknown_device),
				((TextView) activity.findViewById(R.id.status_bar2)).getText().toString());
	}

	@Test
	public void slotMenuRenamesTheCamera() throws Exception {
		hubLists(0, "FRONTDOORCAMERA00001", "Front", "p1");
		MultiViewActivity activity = open();
		LiveViewActivityTest.settle(1000);
		// Another hub's camera on the same channel number keeps its name.
		activity.dbHelper.insertChannel("OTHERHUBCAMERA000001", 0, "Porch", "p");
		activity.findViewById(R.id.Settingbutton1).performClick();
		// The slot menu's first button opens the name input dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonlayout_first_button).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.edittext_input)).setText("Gate");
		input.findViewById(R.id.button_confirm).performClick();
		LiveViewActivityTest.settle(500);
		assertEquals("Gate", MultiViewActivity.channelList.get(0).getName());
		assertEquals("Gate", MultiViewActivity.deviceList.get(0).nickName);
		// Ordered by UID, FRONTDOOR... sorts before OTHERHUB..., so Gate comes first and Porch
		// second.
		Cursor names = activity.dbHelper.getDatabase().rawQuery(
				"SELECT dev_name FROM map_channel ORDER BY dev_uid", null);
		assertTrue(names.moveToNext());
		assertEquals("Gate", names.getString(0));
		assertTrue(names.moveToNext());
		assertEquals("Porch", names.getString(0));
		names.close();
	}

	@Test
	public void popupMenuShowsAboutThenExits() throws Exception {
		hubLists();
		MultiViewActivity activity = open();
		activity.findViewById(R.id.img).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popmenu_about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
		// The About dialog shows the version text "1.0".
		assertEquals("1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());

		activity.findViewById(R.id.img).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popmenu_exit).performClick();
		assertTrue(activity.isFinishing());
	}
}
