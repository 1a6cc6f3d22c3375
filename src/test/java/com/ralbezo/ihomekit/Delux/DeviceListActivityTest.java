/*
 * Robolectric test of the Delux device list. Two devices are stored in the database before the
 * activity starts, and the activity loads them into MultiViewActivity's static cameraList and
 * deviceList. The test waits until the second device reports as connected and checks its row. It
 * then switches to edit mode and deletes the first row, and checks the adapter, the static list,
 * the device table and the add hint.
 */
package com.ralbezo.ihomekit.Delux;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** Delux's device list as Android starts it: the stored devices, edit mode and a delete. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
	@Before
	public void setUp() {
		// The static lists are shared with other tests, so they are emptied before the screen
		// loads this test's devices.
		MultiViewActivity.cameraList.clear();
		MultiViewActivity.deviceList.clear();
	}

	@After
	public void tearDown() {
		// Each camera the screen created is disconnected so its connection does not outlive the
		// test.
		for (MyCamera camera : MultiViewActivity.cameraList) {
			camera.disconnect();
		}
		MultiViewActivity.cameraList.clear();
		MultiViewActivity.deviceList.clear();
	}

	@Test
	public void inEditModeARowsDeleteButtonRemovesTheDevice() throws Exception {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.addDevice("Garage", "GARAGE00000000000001", "", "", "admin", "pwd", 3, 0, false);
		db.addDevice("Porch", "PORCH000000000000002", "", "", "admin", "pwd", 3, 0, false);
		DeviceListActivity screen = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lstDevicesList);
		String online = screen.getString(R.string.connstus_connected);
		// Polls up to 100 times with 50 ms sleeps, about five seconds. The main looper runs
		// between polls so that status changes posted from connection threads reach deviceList.
		for (int i = 0; i < 100 && !online.equals(MultiViewActivity.deviceList.get(1).status); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Asking the adapter for a new view (null convertView) builds the row from the adapter's
		// current data.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Porch", ((TextView) row.findViewById(R.id.nameText)).getText().toString());
		assertEquals(online, ((TextView) row.findViewById(R.id.statusText)).getText().toString());

		// The edit button shows each row's delete button, which the next lines check on row 0.
		screen.findViewById(R.id.device_list_edit).performClick();
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.deleteButton).getVisibility());
		row.findViewById(R.id.deleteButton).performClick();
		// The looper runs any work the delete posted before the list and table are counted.
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Porch", MultiViewActivity.deviceList.get(0).nickName);
		Cursor rows = db.getDatabase().query("device", new String[] {"dev_uid"}, null, null, null, null, null);
		// Only Porch's row is left in the device table.
		assertEquals(1, rows.getCount());
		rows.close();
		// Fewer than four devices: the hint to add more is shown.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.device_list_hint).getVisibility());
	}
}
