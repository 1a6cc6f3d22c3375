/*
 * Robolectric tests of DatabaseHelper, run on a bare Application so that the app's own start-up
 * does not run. Each test writes through the helper, or with the same SQL a screen uses. It then
 * reads the raw tables back with queries, so column order and values are checked directly. The
 * tests cover adding, updating and removing devices together with their snapshot and channel rows.
 * They also check the login, which the helper keeps in static fields loaded when it is
 * constructed.
 */
package com.ralbezo.ihomekit;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The database rules, exercised with the calls and the SQL that the app's screens use. The
 * database needs only a context, so the app's own start-up is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {
	/**
	 * Two twenty-character UIDs, one the reverse of the other, so each test can show that a change
	 * to one device leaves the other's rows alone.
	 */
	private static final String UID = "ABCDEFGHIJKLMNOPQRST";
	private static final String OTHER_UID = "TSRQPONMLKJIHGFEDCBA";
	/** The columns SingleMainActivity and NeoSingleMainActivity read. */
	private static final String[] DEVICE_COLUMNS = { "_id", "dev_nickname", "dev_uid", "dev_name",
			"dev_pwd", "view_acc", "view_pwd", "event_notification", "camera_channel", "snapshot",
			"dev_videoQuality", "ask_format_sdcard" };

	/**
	 * A new helper is made before each test, and each test expects to start with no device rows.
	 */
	private DatabaseHelper helper;

	@Before
	public void setUp() {
		helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	@Test
	public void addedDeviceIsListedWithItsFields() {
		// As NeoAddDeviceActivity adds a camera.
		long id = helper.addDevice("Front door", UID, "", "", "admin", "secret", 3, 0, false);

		// The order-by string "_id LIMIT 128" also adds a LIMIT clause, as the screens do. Reads
		// below use DEVICE_COLUMNS indexes: 1 nickname, 2 uid, 5 view_acc, 6 view_pwd, 7
		// event_notification, 8 camera_channel, 11 ask_format_sdcard.
		Cursor cursor = helper.getDatabase().query("device", DEVICE_COLUMNS, null, null, null, null,
				"_id LIMIT 128");
		assertTrue(cursor.moveToNext());
		assertEquals(id, cursor.getLong(0));
		assertEquals("Front door", cursor.getString(1));
		assertEquals(UID, cursor.getString(2));
		assertEquals("admin", cursor.getString(5));
		assertEquals("secret", cursor.getString(6));
		// addDevice's 3 and 0 arrive in event_notification and camera_channel, and its final false
		// is read back from ask_format_sdcard as 0.
		assertEquals(3, cursor.getInt(7));
		assertEquals(0, cursor.getInt(8));
		assertEquals(0, cursor.getInt(11));
		assertFalse(cursor.moveToNext());
		cursor.close();
	}

	@Test
	public void updatedDeviceKeepsTheNewValues() {
		long id = helper.addDevice("Front door", UID, "", "", "admin", "secret", 3, 0, true);
		long other = helper.addDevice("Garden", OTHER_UID, "", "", "admin", "other", 3, 0, true);

		// As the password and rename screens save a device.
		helper.updateDevice(id, UID, "Porch", "", "", "admin", "changed", 1, 2, 4);
		// Both devices were added with true, so ask_format_sdcard starts at 1 for each.
		// setRemember(UID, false) must bring only this device to 0, and the check of the other
		// device below expects it to stay at 1.
		helper.setRemember(UID, false);
		// As UpdatePwdResponseHandler saves a password the camera accepted.
		ContentValues values = new ContentValues();
		values.put("view_pwd", "accepted");
		SQLiteDatabase db = helper.getDatabase();
		// Mirrors a direct update keyed by _id. It runs after updateDevice, so view_pwd ends as
		// "accepted", not "changed".
		db.update("device", values, "_id = ?", new String[] { String.valueOf(id) });

		Cursor cursor = db.query("device", DEVICE_COLUMNS, "_id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		assertTrue(cursor.moveToNext());
		assertEquals("Porch", cursor.getString(1));
		assertEquals("accepted", cursor.getString(6));
		// updateDevice's trailing 1, 2 and 4 land in event_notification (index 7), camera_channel
		// (index 8) and dev_videoQuality (index 10).
		assertEquals(1, cursor.getInt(7));
		assertEquals(2, cursor.getInt(8));
		assertEquals(4, cursor.getInt(10));
		assertEquals(0, cursor.getInt(11));
		cursor.close();

		// The second device is read back to prove that every update touched only the row with the
		// matching _id.
		cursor = db.query("device", DEVICE_COLUMNS, "_id = ?",
				new String[] { String.valueOf(other) }, null, null, null);
		assertTrue(cursor.moveToNext());
		assertEquals("Garden", cursor.getString(1));
		assertEquals("other", cursor.getString(6));
		assertEquals(1, cursor.getInt(11));
		cursor.close();
	}

	@Test
	public void removedDeviceTakesItsSnapshotsAndChannels() throws Exception {
		helper.addDevice("Front door", UID, "", "", "admin", "secret", 3, 0, false);
		helper.addDevice("Garden", OTHER_UID, "", "", "admin", "other", 3, 0, false);
		// One temporary file backs both devices' snapshot rows, so deleting it through UID's rows
		// also takes the file that OTHER_UID's row points at.
		File file = File.createTempFile("snap", ".png");
		SQLiteDatabase db = helper.getDatabase();
		for (String uid : new String[] { UID, OTHER_UID }) {
			ContentValues values = new ContentValues();
			values.put("dev_uid", uid);
			values.put("file_path", file.getPath());
			values.put("time", 0L);
			db.insert("snapshot", null, values);
			helper.insertChannel(uid, 1, "cam", "pwd");
			// Together, insertChannel and addChannel leave one row per device in each of
			// map_channel and page_channel, as the final loop counts.
			helper.addChannel(uid, 1, 0);
		}

		// As DeleteDeviceClickListener deletes a camera: files, then snapshot rows, then the device.
		Cursor cursor = db.query("snapshot", new String[] { "_id", "dev_uid", "file_path", "time" },
				"dev_uid = ?", new String[] { UID }, null, null, "_id LIMIT 128");
		while (cursor.moveToNext())
			new File(cursor.getString(2)).delete();
		cursor.close();
		// The database is closed before the helper's removals, and getDatabase is called again
		// afterwards. The helper must therefore hand out a usable connection after a close.
		db.close();
		helper.removeSnapshots(UID);
		helper.removeDevice(UID);

		// The file is gone because it was listed under UID. OTHER_UID's snapshot row still names
		// it, and the count below expects that row to stay.
		assertFalse(file.exists());
		db = helper.getDatabase();
		// Every table must lose UID's rows and keep exactly one for OTHER_UID.
		for (String table : new String[] { "device", "snapshot", "map_channel", "page_channel" }) {
			assertEquals(table, 0, count(db, table, UID));
			assertEquals(table, 1, count(db, table, OTHER_UID));
		}
	}

	@Test
	public void accountIsEmptyWhenLoggedOut() {
		// With no login stored, the account reads as an empty string, not null.
		assertEquals("", DatabaseHelper.getAccount());

		ContentValues values = new ContentValues();
		values.put("account", "user@example.com");
		values.put("password", "pw");
		helper.getDatabase().insert("account", null, values);
		// getAccount and getPassword are static and are filled when a helper is built, so a new
		// helper is created to pick up the row just inserted.
		new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertEquals("user@example.com", DatabaseHelper.getAccount());
		assertEquals("pw", DatabaseHelper.getPassword());

		// As NeoSingleMainActivity logs out before opening the login screen.
		helper.clearLogin();
		// clearLogin empties the static values at once.
		assertEquals("", DatabaseHelper.getAccount());
		assertEquals("", DatabaseHelper.getPassword());
		// A freshly built helper still reads an empty account, which shows that clearLogin also
		// removed the stored row.
		new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertEquals("", DatabaseHelper.getAccount());
	}

	/**
	 * Counts a UID's rows in a table. Each table passed to it has both _id and dev_uid columns.
	 */
	private static int count(SQLiteDatabase db, String table, String uid) {
		Cursor cursor = db.query(table, new String[] { "_id" }, "dev_uid = ?", new String[] { uid },
				null, null, null);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}
}
