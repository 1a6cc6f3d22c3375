/*
 * Drives the one-key Wi-Fi flow under Robolectric. Each test sets the phone's connection and scan
 * results on the shadow WifiManager, opens GuidePageActivity, taps through to ComfirmWifiActivity,
 * types a password and taps next. It then checks what was recorded under the system property
 * standin.smartwifi.sent. That value holds the SSID, the password and an auth number on separate
 * lines, and the auth number follows the capabilities of the scan result with the connected SSID.
 * With no scan result, or a WEP network, nothing is recorded and a notice is shown instead.
 */
package com.ralbezo.ihomekit;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbezo.ihomekit.ralbezo.NeoAddDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-key Wi-Fi setup: the phone's network and the password typed, sent to the camera by the HiSmartWifiSet stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	@Before
	public void phoneOnHome() {
		// Cleared before each test so that a value left by an earlier test cannot satisfy an
		// assertion here.
		System.clearProperty("standin.smartwifi.sent");
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The connected name must match the SSID that network() puts in the scan list; with an
		// empty list the screen reports ssid_disappear instead.
		shadowOf(info).setSSID("Home");
		shadowOf(wifi).setConnectionInfo(info);
	}

	private void network(String capabilities) {
		ScanResult home = new ScanResult();
		home.SSID = "Home";
		home.capabilities = capabilities;
		// Replaces the whole scan list, so later calls in the same test override earlier ones and
		// only one network is ever listed.
		shadowOf(wifi).setScanResults(Collections.singletonList(home));
	}

	private ComfirmWifiActivity send(String password) {
		// The guide hands these extras on; the first test reads dev_uid back from the add-device
		// intent started at the end.
		Intent guide = new Intent(app, GuidePageActivity.class).putExtra("addMode", 1).putExtra("dev_uid", "HALLHALLHALLHALLHAL1");
		GuidePageActivity page = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
		page.findViewById(R.id.wifi_button).performClick();
		// The guide only records the intent it starts, so the confirm screen is built from that
		// intent and gets the same extras.
		ComfirmWifiActivity screen = Robolectric.buildActivity(ComfirmWifiActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		((EditText) screen.findViewById(R.id.pwdEdit)).setText(password);
		screen.findViewById(R.id.wifiNext).performClick();
		return screen;
	}

	@Test
	public void passwordIsSentWithTheNetworksAuthThenTheAddScreenOpens() {
		network("[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]");
		ComfirmWifiActivity screen = send("secret");
		assertEquals("Home", ((EditText) screen.findViewById(R.id.wifiEdit0)).getText().toString());
		// Three newline-separated fields: SSID, password, then the auth number, which is 12 for
		// "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]".
		assertEquals("Home\nsecret\n12", System.getProperty("standin.smartwifi.sent"));
		assertTrue(screen.progressDialog.isShowing());
		// Forty seconds of looper time is enough for the progress dialog's timer to close it.
		ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
		assertFalse(screen.progressDialog.isShowing());

		screen.findViewById(R.id.btn_next).performClick();
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals(NeoAddDeviceActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("HALLHALLHALLHALLHAL1", add.getStringExtra("dev_uid"));
	}

	@Test
	public void aNetworkNoLongerFoundIsToldAndTheNoticeCloses() {
		shadowOf(wifi).setScanResults(Collections.<ScanResult>emptyList());
		send("secret");
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.ssid_disappear), ((TextView) notice.findViewById(R.id.buttonlayout_message)).getText().toString());
		// The notice dismisses itself within two seconds of looper time.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(notice.isShowing());
	}

	@Test
	public void authFollowsTheNetworksSecurity() {
		network("[WPA-PSK-TKIP][ESS]");
		send("secret");
		// A WPA-only TKIP network gives auth 6.
		assertEquals("Home\nsecret\n6", System.getProperty("standin.smartwifi.sent"));
		network("[ESS]");
		// An open network ("[ESS]") with an empty password records an empty middle line and auth
		// 0.
		send("");
		assertEquals("Home\n\n0", System.getProperty("standin.smartwifi.sent"));

		// Cleared so that the null check below proves the WEP case recorded nothing, rather than
		// seeing the open network's value.
		System.clearProperty("standin.smartwifi.sent");
		network("[WEP][ESS]");
		send("secret");
		assertEquals(app.getString(R.string.wep_encryption_unsupported), ShadowToast.getTextOfLatestToast());
		assertNull(System.getProperty("standin.smartwifi.sent"));
	}
}
