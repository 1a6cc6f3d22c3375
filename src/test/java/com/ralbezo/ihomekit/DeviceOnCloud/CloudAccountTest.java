/*
 * Robolectric tests of the cloud login, the cloud device list and adding a camera by hand. Each
 * test runs against a local CloudServer started with one account. The app is pointed at the server
 * and its trust store through system properties. Their earlier values are remembered and put back
 * after each test. The tests click through the screens, poll the main looper while network work
 * completes, and then inspect server.requests and DatabaseHelper's stored login.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.NeoAddDeviceActivity;

import example.cloudserver.CloudServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud account and devices against the stand-in cloud server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {
	/**
	 * The account registered on the server, with password "secret".
	 */
	private static final String USER = "ann@home.example";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The value each changed system property had before the test, with null where it was unset.
	 */
	private final Map<String, String> saved = new HashMap<String, String>();
	private CloudServer server;

	@Before
	public void startServer() throws Exception {
		server = new CloudServer();
		server.addAccount(USER, "secret");
		set("ihomekit.cloud.url", server.url());
		set("javax.net.ssl.trustStore", CloudServer.trustStore());
		set("javax.net.ssl.trustStorePassword", "changeit");
		// Building a helper loads DatabaseHelper's static account and password from the database
		// before the screens read them.
		new DatabaseHelper(app);
	}

	@After
	public void stopServer() {
		server.stop();
		for (Map.Entry<String, String> e : saved.entrySet()) {
			// A null earlier value means the property did not exist. It is cleared rather than
			// set, because System.setProperty rejects a null value.
			if (e.getValue() == null) System.clearProperty(e.getKey());
			else System.setProperty(e.getKey(), e.getValue());
		}
	}

	private void set(String name, String value) {
		// System.setProperty returns the value it replaced, and that value is kept for the
		// restore.
		saved.put(name, System.setProperty(name, value));
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 500 polls 20 ms apart, about ten seconds, running the main looper each time. The
		// final assert makes a timeout fail the test.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Fills the email and password fields and presses login, as a user would.
	 */
	private static void logIn(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.email_edit)).setText(user);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void loginStoresTheAccount() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, USER, "secret");
		await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The first recorded request must be the login command.
		JSONObject sent = new JSONObject(server.requests.get(0));
		assertEquals("login", sent.getString("cmd"));
		// A fresh helper reloads the statics from the database, which proves the login was stored,
		// not just kept in memory.
		new DatabaseHelper(app);
		assertEquals(USER, DatabaseHelper.getAccount());
		assertEquals("secret", DatabaseHelper.getPassword());
	}

	@Test
	public void anEmptyPasswordIsRefusedAndAWrongOneShowsTheLoginError() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, USER, "");
		// The empty password is refused on the phone with a toast, and no request reaches the
		// server.
		assertEquals(app.getString(R.string.tips_all_field_can_not_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests.isEmpty());

		logIn(login, USER, "wrong");
		// The wrong password does reach the server. Its refusal shows txt_login_error and leaves
		// the screen open with no account stored.
		await(() -> app.getString(R.string.txt_login_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", DatabaseHelper.getAccount());
	}

	@Test
	public void theAccountsDevicesAreListedAndTheChosenOneReturned() throws Exception {
		server.addDevice(USER, "Hall", "HALLHALLHALLHALLHAL1");
		server.addDevice(USER, "Yard", "YARDYARDYARDYARDYAR2");
		// saveLogin stores the account the list screen uses when it asks the server for devices.
		new DatabaseHelper(app).saveLogin(USER, "secret");
		CloudDeviceListActivity screen = Robolectric.buildActivity(CloudDeviceListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lstCameraList);
		// The list fills asynchronously, so the test waits for both of the account's devices.
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("Yard", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.nameText)).getText().toString());

		// Clicking position 1 selects Yard. The two radio-button checks expect only that row to be
		// marked.
		list.performItemClick(null, 1, 1);
		assertTrue(((RadioButton) list.getAdapter().getView(1, null, list).findViewById(R.id.cameraCheckBox)).isChecked());
		assertFalse(((RadioButton) list.getAdapter().getView(0, null, list).findViewById(R.id.cameraCheckBox)).isChecked());
		screen.findViewById(R.id.btnOK).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// OK returns the chosen device's UID under "dev_uid".
		assertEquals("YARDYARDYARDYARDYAR2", shadowOf(screen).getResultIntent().getStringExtra("dev_uid"));
	}

	@Test
	public void aCameraAddedByHandIsAlsoCreatedOnTheAccount() throws Exception {
		new DatabaseHelper(app).saveLogin(USER, "secret");
		// With add_type 0, the test waits for the search layout to become visible before typing a
		// UID.
		Intent intent = new Intent(app, NeoAddDeviceActivity.class).putExtra("add_type", 0);
		NeoAddDeviceActivity screen = Robolectric.buildActivity(NeoAddDeviceActivity.class, intent).setup().get();
		await(() -> screen.findViewById(R.id.search_layout).getVisibility() == View.VISIBLE);
		((EditText) screen.findViewById(R.id.device_uid)).setText("HALLHALLHALLHALLHAL1");
		((EditText) screen.findViewById(R.id.device_view_password)).setText("pwd");
		screen.findViewById(R.id.apply_button).performClick();
		// Applying a hand-entered UID while logged in must send one create request that names the
		// logged-in user and that UID.
		await(() -> server.requests.size() == 1);
		JSONObject sent = new JSONObject(server.requests.get(0));
		assertEquals("create", sent.getString("cmd"));
		assertEquals(USER, sent.getString("usr"));
		assertEquals("HALLHALLHALLHALLHAL1", sent.getString("uid"));
	}
}
