/*
 * Sets up one connected camera and registers it with its device record in SingleMainActivity's
 * static cameras and records lists, so settings screens opened with extras() find it by UID and
 * UUID. The constructor points the reply property at a new temporary folder and stores the device
 * in the database. It then connects and blocks until channel 0 is connected. reply() afterwards
 * writes a file named after a request type into that folder. RecordingCamera keeps every
 * sendIOCtrl call, and the static helpers build and read little-endian ints the way the tests
 * encode replies and decode requests.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Bundle;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** One connected stand-in camera in the main screen's lists, the camera's replies given as files. */
public final class SettingsTestSupport {
	public static final String UID = "ABCDEFGHIJKLMNOPQRST";

	/** A camera that keeps what was sent to it. */
	public static class RecordingCamera extends MyCamera {
		/**
		 * CopyOnWriteArrayList lets last() iterate from the test thread while sendIOCtrl calls
		 * from other threads append.
		 */
		public final List<Object[]> sent = new CopyOnWriteArrayList<Object[]>();

		RecordingCamera() {
			super("Hall", UID, "admin", "pwd");
		}

		@Override
		public void sendIOCtrl(int avChannel, int type, byte[] data) {
			// Recorded before the call is passed on, so a request is in the list even if sending
			// throws.
			sent.add(new Object[] {type, data});
			super.sendIOCtrl(avChannel, type, data);
		}

		/** The last request of that type, or null. */
		public byte[] last(int type) {
			byte[] found = null;
			// Scans the whole list and keeps the latest match, so when one type was sent several
			// times, the last payload is returned.
			for (Object[] s : sent) {
				if ((Integer) s[0] == type) {
					found = (byte[]) s[1];
				}
			}
			return found;
		}
	}

	public final RecordingCamera camera = new RecordingCamera();
	public final DeviceInfo device;
	public final File replies;

	public SettingsTestSupport() throws IOException {
		replies = Files.createTempDirectory("replies").toFile();
		System.setProperty("standin.camera.replies", replies.getPath());
		System.setProperty("ihomekit.push.host", "127.0.0.1:9");
		long id = new DatabaseHelper(RuntimeEnvironment.getApplication()).addDevice("Hall", UID, "", "",
				"admin", "pwd", 3, 0, true);
		// Reuses the database id and the camera's UUID, so the record, the database row and
		// extras() all refer to the same camera.
		device = new DeviceInfo(id, camera.getUUID(), "Hall", UID, "admin", "pwd", "Online", 3, 0, null, 0);
		device.online = true;
		// Cleared before adding, so after the constructor each list holds exactly this camera and
		// this record.
		SingleMainActivity.cameras.clear();
		SingleMainActivity.records.clear();
		SingleMainActivity.cameras.add(camera);
		SingleMainActivity.records.add(device);
		camera.connect(UID);
		camera.start(0, "admin", "pwd");
		// Throws AssertionError after 5 s if channel 0 never connects, which fails the test in
		// @Before.
		waitFor(() -> camera.isChannelConnected(0));
	}

	public Bundle extras() {
		Bundle b = new Bundle();
		b.putString("dev_uid", UID);
		b.putString("dev_uuid", camera.getUUID());
		return b;
	}

	public void reply(int type, byte[] data) throws IOException {
		Files.write(new File(replies, String.valueOf(type)).toPath(), data);
	}

	public static ByteBuffer ints(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Runs the main looper until the condition holds (the camera answers on its own thread). */
	public static void waitFor(BooleanSupplier condition) {
		// Bounded by wall time, 5000 ms, rather than a round count. The looper is idled before the
		// first check, so already posted work is applied at once.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 5 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static int intAt(byte[] data, int offset) {
		return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(offset);
	}

	public static String text(byte[] fixed) {
		// new String decodes with the platform charset. trim then drops the zero padding of a
		// fixed-width field, since it removes every char up to U+0020.
		return new String(fixed).trim();
	}
}
