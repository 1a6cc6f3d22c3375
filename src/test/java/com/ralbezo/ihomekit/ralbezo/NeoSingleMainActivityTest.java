/*
 * Drives NeoSingleMainActivity under Robolectric against one hub stored in the database before the
 * activity is built. setUp resets the activity's static cameras, devices and loadingDialog,
 * because statics outlive an activity instance and would carry one test's cameras into the next.
 * tearDown disconnects every camera left in the list. The single test follows a fixed order: the
 * login request on start, the page showing the hub online, arming from the page, then logout from
 * the popup menu and the login result.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.DeviceOnCloud.LoginActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pager variant of the main screen, as Android starts it: pages, arming, the login request and logout. */
@RunWith(RobolectricTestRunner.class)
public class NeoSingleMainActivityTest {
	private static final String UID = "HUB00000000000000001";
	@Rule
	public TemporaryFolder replies = new TemporaryFolder();

	@Before
	public void setUp() {
		// Set before the activity is built, so cameras it creates see this test's empty folder and
		// not one left by another test.
		System.setProperty("standin.camera.replies", replies.getRoot().getPath());
		NeoSingleMainActivity.cameras.clear();
		NeoSingleMainActivity.devices.clear();
		// Static like the lists, so it is reset along with them.
		NeoSingleMainActivity.loadingDialog = null;
	}

	@After
	public void tearDown() {
		// Runs before the property is cleared, so no session from this test stays open while the
		// next test fills the static lists again.
		for (MyCamera camera : NeoSingleMainActivity.cameras) {
			camera.disconnect();
		}
		System.clearProperty("standin.camera.replies");
	}

	/**
	 * Polls up to 100 rounds of 50 ms, about 5 s in all, idling the main looper each round because
	 * camera callbacks are applied there. The final assert fails the test if the condition never
	 * held.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void aDevicePageIsArmedAndLogoutStopsTheCameras() throws Exception {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Stored before the activity is built, so setup loads exactly one device, and index 0 of
		// pageViews, devices and cameras below all refer to it.
		db.addDevice("Hub", UID, "", "", "admin", "pwd", 3, 0, false);
		NeoSingleMainActivity neo = Robolectric.buildActivity(NeoSingleMainActivity.class).setup().get();
		// Nobody is logged in: the login screen is asked for at once.
		IntentForResult login = shadowOf(neo).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(7, login.requestCode);

		DeviceInfo device = NeoSingleMainActivity.devices.get(0);
		MyCamera camera = NeoSingleMainActivity.cameras.get(0);
		// The page texts are checked only after the record shows online and unarmed, so the click
		// below starts from state 0.
		waitFor(() -> device.online && device.defenseState == 0);
		String online = neo.getString(R.string.camera_online);
		assertEquals(online, ((TextView) neo.pageViews.get(0).findViewById(R.id.item_remarks)).getText().toString());
		assertEquals("Hub", ((TextView) neo.pageViews.get(0).findViewById(R.id.item_nickname)).getText().toString());

		// The arm button sends 1154; the camera's reply sets the page's defense state.
		neo.pageViews.get(0).findViewById(R.id.btnPlug).performClick();
		waitFor(() -> device.defenseState == 1);

		// Logged in, the popup menu's logout asks first, then stops the cameras and opens the login screen.
		db.saveLogin("me@example.com", "secret");
		// The account is saved only now, after the first login request, so logout has an account
		// to clear; getAccount is expected to be empty afterwards.
		neo.findViewById(R.id.addCallBtn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popmenu_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertFalse(camera.isSessionConnected());
		assertEquals("", DatabaseHelper.getAccount());
		login = shadowOf(neo).getNextStartedActivityForResult();
		assertEquals(7, login.requestCode);

		// The login's result starts no camera here.
		shadowOf(neo).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		assertFalse(camera.isSessionConnected());
	}
}
