/*
 * Robolectric tests of the Wi-Fi setup steps. The flow goes SelectCableActivity, NOWAPActivity,
 * SeclectAPActivity, SeclectAP_PasswordActivity, and then EasySettingAddDeviceActivity. Each
 * screen is built from the intent the previous one started, so the extras pass along as they would
 * on a device. The first test feeds a scan through the shadow WifiManager. The second sets the
 * system property standin.camera.lan to a UID, which the search step returns as the camera it
 * found. It then checks that saving requires a twenty-character UID.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Access-point setup, from SelectCableActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class EasySettingTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A scan result with only an SSID and a WPA2 capability string, which is all the listing needs
	 * here.
	 */
	private static ScanResult ap(String ssid) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.capabilities = "[WPA2-PSK-CCMP][ESS]";
		return result;
	}

	@Test
	public void accessPointsOfTheScanAreListedAndOneIsPicked() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// The shadow's scan results are what the access-point screen lists.
		shadowOf(wifi).setScanResults(Arrays.asList(ap("Home"), ap("IPCAM-1234")));
		SelectCableActivity cable = Robolectric.setupActivity(SelectCableActivity.class);
		cable.findViewById(R.id.wifi_connect_ap_button).performClick();
		// The home-network screen is started from the intent the cable screen launched.
		NOWAPActivity home = Robolectric.buildActivity(NOWAPActivity.class, shadowOf(cable).getNextStartedActivity()).setup().get();
		((EditText) home.findViewById(R.id.WIFI_txt)).setText("Home");
		((EditText) home.findViewById(R.id.password_edit)).setText("secret");
		home.findViewById(R.id.Next_Button).performClick();
		SeclectAPActivity select = Robolectric.buildActivity(SeclectAPActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

		ViewGroup table = (ViewGroup) select.findViewById(R.id.tableView);
		// Both scanned networks are listed, Home first, so the camera's access point is the row at
		// index 1.
		assertEquals(2, table.getChildCount());
		assertEquals("IPCAM-1234", ((TextView) table.getChildAt(1)).getText().toString());
		table.getChildAt(1).performClick();
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(SeclectAP_PasswordActivity.class.getName(), next.getComponent().getClassName());
		// The three extras are joined with spaces so one assert checks the chosen access point and
		// the home network's name and password.
		assertEquals("IPCAM-1234 Home secret", next.getStringExtra("select_device_ssid") + " "
				+ next.getStringExtra("wifi_ssid") + " " + next.getStringExtra("wifi_password"));
	}

	@Test
	public void cameraFoundOnTheLanIsStoredOnlyWithATwentyCharacterUid() throws Exception {
		// Set before the search screen starts, so its search finds this UID.
		System.setProperty("standin.camera.lan", "ABCDEFGHIJKLMNOPQRST");
		Intent intent = new Intent(app, SeclectAP_PasswordActivity.class).putExtra("select_device_ssid", "IPCAM-1234")
				.putExtra("wifi_ssid", "Home").putExtra("wifi_password", "secret");
		SeclectAP_PasswordActivity search = Robolectric.buildActivity(SeclectAP_PasswordActivity.class, intent).setup().get();
		// Polls isSearching up to 100 times, 20 ms apart. The looper then runs so the screen can
		// start the add screen it posted.
		for (int i = 0; i < 100 && search.isSearching; i++) {
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		// Cleared at once so the property cannot reach later tests.
		System.clearProperty("standin.camera.lan");
		EasySettingAddDeviceActivity add = Robolectric.buildActivity(EasySettingAddDeviceActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		// The UID found by the search arrives pre-filled.
		assertEquals("ABCDEFGHIJKLMNOPQRST", add.uidEditText.getText().toString());

		add.nameEditText.setText("Hall");
		add.passwordEditText.setText("1");
		// Nineteen characters: saving shows the tips_uid_not_match alert, and the screen stays
		// open.
		add.uidEditText.setText("ABCDEFGHIJKLMNOPQRS");
		add.findViewById(R.id.btn_save).performClick();
		assertEquals(app.getString(R.string.tips_uid_not_match), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(add.isFinishing());

		// Twenty characters: the save finishes with RESULT_OK, hands wifi_ssid back, and stores
		// the device under its nickname.
		add.uidEditText.setText("ABCDEFGHIJKLMNOPQRST");
		add.findViewById(R.id.btn_save).performClick();
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals("Home", shadowOf(add).getResultIntent().getStringExtra("wifi_ssid"));
		Cursor row = new DatabaseHelper(app).getDatabase().rawQuery("SELECT dev_nickname FROM device WHERE dev_uid = ?",
				new String[] { "ABCDEFGHIJKLMNOPQRST" });
		assertTrue(row.moveToFirst());
		assertEquals("Hall", row.getString(0));
		row.close();
	}
}
