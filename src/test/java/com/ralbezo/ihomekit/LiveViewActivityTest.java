/*
 * Drives LiveViewActivity under Robolectric with a camera whose requests are recorded. Each test
 * first calls open(), which builds the camera and fills the static MultiViewActivity lists. It
 * then runs real threads and the main looper's clock together with settle() before checking one of
 * four things: frame size, requests sent, files written or the password dialog. tearDown has to
 * empty those static lists and disconnect the camera, or the next test would find the old camera
 * in slot 0.
 */
package com.ralbezo.ihomekit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ralbezo.ihomekit.ralbezo.InputDialog;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The single live view of a camera as the multi-view opens it, with the stand-in camera behind it. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewActivityTest {
	/**
	 * The uid also names the Snapshot/<UID> and Record/<UID> folders the tests read back.
	 */
	private static final String UID = "LIVEVIEWCAMERA000001";
	/** Each request the camera got, as "type:first payload byte". */
	private final List<String> sent = new CopyOnWriteArrayList<String>();
	private MyCamera camera;

	@After
	public void tearDown() {
		// Set only by wrongPasswordIsAskedAgain, but cleared after every test so it cannot reach a
		// later one.
		System.clearProperty("standin.camera.password");
		camera.disconnect();
		MultiViewActivity.cameraList.clear();
		MultiViewActivity.deviceList.clear();
	}

	/** Lets the camera's threads answer while the UI's clock runs along. */
	public static void settle(long millis) throws InterruptedException {
		// Works in 100 ms steps, rounding up: settle(2500) is 25 steps and settle(150) is two.
		// Each step sleeps for real so the camera's threads move on, then advances the paused main
		// looper by the same 100 ms so posted and delayed UI work runs.
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Slot 0 of the multi-view lists holds the camera, connected as the multi-view leaves it. */
	private LiveViewActivity open(String password, boolean started) {
		// The anonymous subclass logs each request as type:first byte before passing it on, so
		// tests can read the requests in the order they were sent.
		camera = new MyCamera("Hall", UID, "admin", "pwd") {
			@Override
			public void sendIOCtrl(int avChannel, int type, byte[] data) {
				sent.add(type + ":" + data[0]);
				super.sendIOCtrl(avChannel, type, data);
			}
		};
		camera.connect(UID);
		// With started false only the connection exists; wrongPasswordIsAskedAgain starts channel
		// 0 itself after the activity is open, so the refusal reaches the screen.
		if (started) {
			camera.start(0, "admin", password);
		}
		// Both static lists get an entry for the same uid at index 0, the slot the activity is
		// opened for.
		MultiViewActivity.cameraList.add(camera);
		MultiViewActivity.deviceList.add(new DeviceInfo(-1L, camera.getUUID(), "Hall", UID, "admin", password, "", -1, 0, null, 3));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveViewActivity.class)
				.putExtra("dev_uid", UID).putExtra("dev_nickname", "Hall").putExtra("view_pwd", password)
				.putExtra("camera_channel", 0);
		// setup() takes the activity through create, start and resume with the uid, nickname,
		// password and channel 0 as extras.
		return Robolectric.buildActivity(LiveViewActivity.class, intent).setup().get();
	}

	@Test
	public void framesReachTheViewThenTheDeviceIsAsked() throws Exception {
		LiveViewActivity activity = open("pwd", true);
		settle(2500);
		// After 2.5 s the frames have set the size to 640 by 360, and requests 800, 816 and 1111
		// have each gone out with first byte 0. The second check's message prints the whole log.
		assertEquals(640, activity.frameWidth);
		assertEquals(360, activity.frameHeight);
		assertTrue(sent.contains("800:0"));
		assertTrue(sent.toString(), sent.contains("816:0") && sent.contains("1111:0"));
		assertTrue(activity.isReady);
	}

	@Test
	public void snapshotIsSavedAndPtzMoveIsStopped() throws Exception {
		// External storage is marked mounted so the snapshot can be written; exactly one file is
		// expected, named IMG_, eight digits, underscore, six digits, .jpg.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LiveViewActivity activity = open("pwd", true);
		settle(2500);
		activity.findViewById(R.id.btnSnapshot).performClick();
		settle(1500);
		String[] files = new File(Environment.getExternalStorageDirectory(), "Snapshot/" + UID).list();
		assertEquals(1, files.length);
		assertTrue(files[0].matches("IMG_\\d{8}_\\d{6}\\.jpg"));

		// Clearing the log leaves only the PTZ requests: 4097 with byte 1 at once after the click,
		// and 4097 with byte 0 only after 1.5 s of settling.
		sent.clear();
		activity.findViewById(R.id.btnQuick3).performClick();
		// the stop follows 1.5 s later, without holding the screen meanwhile
		assertEquals("[4097:1]", sent.toString());
		settle(1500);
		assertEquals("[4097:1, 4097:0]", sent.toString());
	}

	@Test
	public void aRecordingIsKeptInTheDevicesRecordFolder() throws Exception {
		LiveViewActivity activity = open("pwd", true);
		settle(2500);
		// Two presses of btnListen 2 s apart start and stop a recording; one non-empty file is
		// expected under Record/<UID>.
		activity.findViewById(R.id.btnListen).performClick();
		settle(2000);
		activity.findViewById(R.id.btnListen).performClick();
		String[] files = new File(Environment.getExternalStorageDirectory(), "Record/" + UID).list();
		assertEquals(1, files.length);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Record/" + UID + "/" + files[0]).length() > 0);
	}

	@Test
	public void wrongPasswordIsAskedAgain() throws Exception {
		// With this property set to "right", the start with "pwd" below is expected to be refused
		// and the activity to ask again through an InputDialog.
		System.setProperty("standin.camera.password", "right");
		open("pwd", false);
		camera.start(0, "admin", "pwd");
		settle(1000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InputDialog);
		// Its buttons read as what they do: Confirm takes the password, Cancel closes.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirm),
				((Button) dialog.findViewById(R.id.button_confirm)).getText().toString());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cancel),
				((Button) dialog.findViewById(R.id.button_cancel)).getText().toString());
		((EditText) dialog.findViewById(R.id.edittext_input)).setText("right");
		dialog.findViewById(R.id.button_confirm).performClick();
		settle(1000);
		assertTrue(camera.isChannelConnected(0));
		assertEquals("right", LiveViewActivity.deviceInfo.viewPassword);
	}
}
