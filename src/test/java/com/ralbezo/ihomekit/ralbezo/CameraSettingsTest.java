/*
 * Drives the camera settings hub and the screens it opens through clicks, key presses and activity
 * results. It checks what the camera receives, what lands in the device table and preferences, and
 * which screens start. Each test gets a fresh SettingsTestSupport: reply() queues the camera's
 * answer to a request type before openHub starts the hub with its extras, and the tests read
 * camera.last(type) as the latest payload sent under a type, null before any. waitFor is used
 * wherever a result arrives after the triggering click. Only the firmware test starts a local HTTP
 * server, which tearDown stops.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.crop_picture.ui.CropImageUI;
import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.util.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.intAt;
import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.ints;
import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.text;
import static com.ralbezo.ihomekit.ralbezo.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera's settings hub and the screens it opens, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
	private SettingsTestSupport cam;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		cam = new SettingsTestSupport();
	}

	@After
	public void tearDown() {
		// The server is null in every test but the firmware one; stop(0) closes it without waiting
		// for exchanges still in progress.
		if (server != null) {
			server.stop(0);
		}
	}

	private NeoSettingActivity openHub() {
		return Robolectric.buildActivity(NeoSettingActivity.class,
				new Intent().putExtras(cam.extras())).setup().get();
	}

	private static void confirmLatestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Clicks the positive button of whichever dialog opened last, so it must come right after
		// the click that opens the confirmation.
		dialog.findViewById(R.id.positiveButton).performClick();
	}

	private String nickname() {
		// Reads the stored nickname straight from the device row of the test device, by its
		// database id.
		Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getDatabase().rawQuery("SELECT dev_nickname FROM device WHERE _id = ?",
						new String[] { String.valueOf(cam.device.dbId) });
		c.moveToFirst();
		String name = c.getString(0);
		c.close();
		return name;
	}

	@Test
	public void hubShowsNameAndRecordingThenSwitchesAndRenames() throws Exception {
		// Replies are queued before openHub so that the hub's opening requests find them. The
		// second reply begins with byte 1, which the hub shows as sound index 1.
		cam.reply(1106, "Garden".getBytes());
		cam.reply(1545, new byte[] {1, 0, 0, 0, 0, 0, 0, 0});
		NeoSettingActivity hub = openHub();
		waitFor(() -> hub.soundIndex == 1 && "Garden".equals(hub.nameEdit.getText().toString()));
		assertEquals("Garden", nickname());

		hub.soundButton.performClick();
		waitFor(() -> cam.camera.last(1546) != null);
		// Starting from sound index 1, one click sends 0 at offset 0 under 1546, so the button
		// flips the value it was showing.
		assertEquals(0, intAt(cam.camera.last(1546), 0));

		hub.alarmButton.performClick();
		// Push is read with true as the default, so only a stored false passes; the same click
		// also sets PrefsHelper's int for the UID to 0.
		assertFalse(PreferenceHelper.getInstance().getPushBoolean(SettingsTestSupport.UID, true));
		assertEquals(0, PrefsHelper.getCommInt(hub, SettingsTestSupport.UID));

		hub.findViewById(R.id.button_alarm_recording).performClick();
		// The recording button opens the time zone screen and passes the UID as dev_uid.
		Intent zone = shadowOf(hub).getNextStartedActivity();
		assertEquals(TimeZoneActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals(SettingsTestSupport.UID, zone.getStringExtra("dev_uid"));
		hub.findViewById(R.id.back_layout).performClick();
		assertEquals(com.ralbezo.ihomekit.TowDimenstionActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		hub.nameEdit.setText("Porch");
		// Back with an edited name sends the new name under 1107, writes it to the device row and
		// finishes the hub. No wait follows, so all three must happen within the key handling.
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Porch", text(cam.camera.last(1107)));
		assertEquals("Porch", nickname());
		assertTrue(hub.isFinishing());
	}

	@Test
	public void capturedIconIsCroppedSavedAndReset() throws Exception {
		NeoSettingActivity hub = openHub();
		hub.findViewById(R.id.button_picture_capture).performClick();
		// The capture intent names its output file in EXTRA_OUTPUT. The test writes an 80 by 40
		// PNG there itself, playing the camera app's part.
		Intent capture = shadowOf(hub).getNextStartedActivityForResult().intent;
		File shot = new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (OutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivering RESULT_OK for the capture makes the hub start the cropper, whose intent is
		// the next one started for a result.
		shadowOf(hub).receiveResult(capture, Activity.RESULT_OK, null);

		Intent crop = shadowOf(hub).getNextStartedActivityForResult().intent;
		CropImageUI cropper = Robolectric.buildActivity(CropImageUI.class, crop).setup().get();
		cropper.findViewById(R.id.crop_ok).performClick();
		Intent cropped = shadowOf(cropper).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		File icon = new File(hub.getFilesDir(), SettingsTestSupport.UID + ".png");
		assertEquals(icon.getPath(), cropped.getStringExtra("cropImagePath"));
		Bitmap saved = BitmapFactory.decodeFile(icon.getPath());
		// The 80 by 40 shot comes back 40 by 40: a square as wide as its shorter side, saved as
		// the UID's PNG in the files directory.
		assertEquals(40, saved.getWidth());
		assertEquals(40, saved.getHeight());

		// Handing the cropper's result back to the hub marks the icon as custom; the reset button
		// then clears that mark.
		shadowOf(hub).receiveResult(crop, Activity.RESULT_OK, cropped);
		assertTrue(PrefsHelper.isNotResetIcon(hub, SettingsTestSupport.UID));
		hub.findViewById(R.id.button_reset).performClick();
		assertFalse(PrefsHelper.isNotResetIcon(hub, SettingsTestSupport.UID));
	}

	@Test
	public void formatStartsOnTheCameraAndResetClosesTheHub() throws Exception {
		NeoSettingActivity hub = openHub();
		hub.findViewById(R.id.devset_mod_pwda_vs).performClick();
		confirmLatestDialog();
		// loadingDialog is static and may not exist yet, so it is checked for null before its
		// message is compared.
		waitFor(() -> NeoSettingActivity.loadingDialog != null && hub.getText(R.string.format_storage_start)
				.equals(NeoSettingActivity.loadingDialog.message));
		// Confirming the format dialog sends 0 at offset 0 under 1158, and the hub then shows the
		// format-started message.
		assertEquals(0, intAt(cam.camera.last(1158), 0));

		hub.findViewById(R.id.button_device_delete).performClick();
		confirmLatestDialog();
		// The delete request is sent as soon as the dialog is confirmed, but the hub finishes
		// later, hence the wait.
		assertEquals(0, intAt(cam.camera.last(1539), 0));
		waitFor(hub::isFinishing);
	}

	@Test
	public void offlineCameraKeepsTheIconPanelClosed() {
		NeoSettingActivity hub = openHub();
		// online is read when the button is clicked, so flipping it between clicks is enough:
		// offline leaves mode at 0, online switches it to 1.
		cam.device.online = false;
		hub.findViewById(R.id.button_edit_picture).performClick();
		assertEquals(0, hub.mode);
		cam.device.online = true;
		hub.findViewById(R.id.button_edit_picture).performClick();
		assertEquals(1, hub.mode);
	}

	@Test
	public void pushSoundIsPreviewedAndChosen() {
		// Every media source gets a 1000 ms duration and no preparation delay, so the preview can
		// start playing at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		NeoSettingActivity hub = openHub();
		hub.findViewById(R.id.button_device_share).performClick();
		Intent open = shadowOf(hub).getNextStartedActivity();
		assertEquals(SettingsTestSupport.UID, open.getStringExtra("uid"));
		SelectSoundActivity sounds = Robolectric.buildActivity(SelectSoundActivity.class, open).setup().get();
		ListView list = sounds.findViewById(R.id.select_list);
		// Clicking row 2 stores 2 as SoundIndex in the Preference file and starts the static
		// player.
		list.performItemClick(null, 2, 2);
		assertEquals(2, sounds.getSharedPreferences("Preference", Context.MODE_PRIVATE).getInt("SoundIndex", 0));
		assertTrue(SelectSoundActivity.mediaPlayer.isPlaying());
		sounds.findViewById(R.id.btn_confirm).performClick();
		// Confirming releases the shared player, sets the static field to null and finishes the
		// screen.
		assertNull(SelectSoundActivity.mediaPlayer);
		assertTrue(sounds.isFinishing());
	}

	@Test
	public void passwordChangeIsRefusedOnMismatchAndSavedWhenAccepted() throws Exception {
		NeoSettingActivity hub = openHub();
		hub.findViewById(R.id.button_name).performClick();
		UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		screen.oldPasswordEdit.setText("pwd");
		screen.newPasswordEdit.setText("secret1");
		screen.confirmPasswordEdit.setText("secret2");
		screen.findViewById(R.id.img_right).performClick();
		// The mismatch message is posted, so the looper is idled before reading it. Nothing is
		// sent under 818 while the two new passwords differ.
		ShadowLooper.idleMainLooper();
		assertEquals(screen.getText(R.string.tip_two_passwords_input_not_matched), UpdatePwdActivity.loadingDialog.message);
		assertNull(cam.camera.last(818));

		screen.confirmPasswordEdit.setText("secret1");
		screen.findViewById(R.id.img_right).performClick();
		// The request holds two 24-byte text fields: the old password in bytes 0 to 23 and the new
		// one in bytes 24 to 47.
		assertEquals("pwd", text(Arrays.copyOfRange(cam.camera.last(818), 0, 24)));
		assertEquals("secret1", text(Arrays.copyOfRange(cam.camera.last(818), 24, 48)));
		// The camera's reply 819 carries 0: accepted, and the device row keeps the new password.
		waitFor(() -> screen.passwordChanged);
		assertEquals(screen.getText(R.string.tip_modify_password_success), UpdatePwdActivity.loadingDialog.message);
		assertEquals("secret1", cam.device.viewPassword);
		assertEquals("secret1", viewPassword());
		// Three seconds of idling let the screen's delayed close run; it returns RESULT_OK with
		// the UID.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(SettingsTestSupport.UID, shadowOf(screen).getResultIntent().getStringExtra("dev_uid"));
	}

	@Test
	public void aPasswordChangeTheCameraRefusesIsNotKept() throws Exception {
		// A reply under 819 whose first int is 1 is the camera refusing. The screen then shows the
		// failure text and keeps the old password both in memory and in the table.
		cam.reply(819, ints(8).putInt(0, 1).array());
		NeoSettingActivity hub = openHub();
		hub.findViewById(R.id.button_name).performClick();
		UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		screen.oldPasswordEdit.setText("pwd");
		screen.newPasswordEdit.setText("newpw9");
		screen.confirmPasswordEdit.setText("newpw9");
		screen.findViewById(R.id.img_right).performClick();
		waitFor(() -> UpdatePwdActivity.loadingDialog != null
				&& screen.getText(R.string.tip_modify_password_failure).equals(UpdatePwdActivity.loadingDialog.message));
		assertFalse(screen.passwordChanged);
		assertEquals("pwd", cam.device.viewPassword);
		assertEquals("pwd", viewPassword());
	}

	private String viewPassword() {
		Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getDatabase().rawQuery("SELECT view_pwd FROM device WHERE _id = ?",
				new String[] { String.valueOf(cam.device.dbId) });
		c.moveToFirst();
		String password = c.getString(0);
		c.close();
		return password;
	}

	@Test
	public void deviceInfoShowsTheRepliesAndFetchesANewerFirmware() throws Exception {
		byte[] firmware = new byte[3000];
		String[] uploaded = new String[1];
		// Port 0 lets the system pick a free loopback port, which is read back through getAddress
		// for the host property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			// Requests to /upgrade.cgi record their Authorization header and body length as one
			// string, which the upload assertions split at the last space.
			if (exchange.getRequestURI().getPath().equals("/upgrade.cgi")) {
				uploaded[0] = exchange.getRequestHeaders().getFirst("Authorization") + " "
						+ exchange.getRequestBody().readAllBytes().length;
			}
			// A query containing cmd=upgrade gets a version string that differs from the camera's.
			// Every other request gets the 3000 zero bytes, with a filename header.
			byte[] body = query.contains("cmd=upgrade") ? "NVABC0102062016\n".getBytes() : firmware;
			exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=fw.bin");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("ihomekit.upgrade.host", "127.0.0.1:" + server.getAddress().getPort());
		System.setProperty("standin.camera.lan", SettingsTestSupport.UID);
		byte[] info = ints(48).putInt(32, 0x01020304).putInt(40, 1024).array();
		System.arraycopy("NVABC0102052016".getBytes(), 0, info, 0, 15);
		System.arraycopy("Ralbezo".getBytes(), 0, info, 16, 7);
		cam.reply(817, info);
		cam.reply(1138, ints(16).putInt(8, 8).array());
		cam.reply(1114, ints(8).putLong(0, 1700000000L).array());

		DeviceInfoActivity screen = Robolectric.buildActivity(DeviceInfoActivity.class,
				new Intent().putExtras(cam.extras())).setup().get();
		// The clock reply is rendered through the screen's own formatting, so the test waits for
		// that exact text before checking the other fields.
		waitFor(() -> "2023/11/15 06:13".equals(((android.widget.TextView) screen.findViewById(R.id.time_value)).getText().toString()));
		assertEquals("NVABC0102052016", screen.infoValue1.getText().toString());
		assertEquals("Ralbezo", screen.infoValue2.getText().toString());
		assertEquals("1.2.3.4", screen.infoValue3.getText().toString());
		waitFor(() -> screen.devIpAddr != null && screen.remoteIpAddress != null && screen.selectedIndex == 0);
		assertEquals("127.0.0.1", screen.devIpAddr);

		android.webkit.WebView page = screen.findViewById(R.id.webView);
		screen.findViewById(R.id.checkVersionButton).performClick();
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals(View.VISIBLE, screen.upgradeLayout.getVisibility());
		// The page URL is built from the device's remote address and the first nine characters of
		// the version, split as NV, ABC, 01 and 02.
		assertEquals("http://" + screen.remoteIpAddress + "/apns/firmware/NV/ABC/01/02/zh.html",
				shadowOf(page).getLastLoadedUrl());

		screen.findViewById(R.id.dialogButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmFirst).performClick();
		// The download must land in the app directory under this name and reach all 3000 bytes,
		// both in fileLength and on disk.
		File saved = new File(com.ralbezo.ihomekit.util.StorageUtil.getAppDirectory(screen), "VN1.1.8.3-fw.bin");
		waitFor(() -> screen.fileLength == firmware.length && saved.length() == firmware.length);

		// The camera is pinged first, which needs the device's ping; the upload then goes to it.
		screen.devIpAddr = "127.0.0.1:" + server.getAddress().getPort();
		// Running PingResultTask directly starts the upload to devIpAddr, which now includes the
		// server's port.
		new PingResultTask(screen).run();
		waitFor(() -> uploaded[0] != null);
		// The upload authenticates with Basic credentials built from admin and the device password
		// pwd.
		assertTrue(uploaded[0].startsWith("Basic " + android.util.Base64.encodeToString("admin:pwd".getBytes(), android.util.Base64.NO_WRAP)));
		// The recorded body must be larger than the 3000-byte firmware, so the upload sends more
		// than the file alone.
		assertTrue(Integer.parseInt(uploaded[0].substring(uploaded[0].lastIndexOf(' ') + 1)) > firmware.length);
		// Stops the screen's progress display so it does not keep running after the test.
		screen.setProgressRunning(false);
	}

	@Test
	public void alarmPageShowsTheUrlItIsGiven() {
		com.ralbezo.ihomekit.Alarm_Webdav_activity page = Robolectric.buildActivity(com.ralbezo.ihomekit.Alarm_Webdav_activity.class,
				new Intent().putExtra("url", "http://127.0.0.1/event.html")).setup().get();
		// The url extra is loaded into the WebView unchanged.
		assertEquals("http://127.0.0.1/event.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.view_webdav)).getLastLoadedUrl());
	}
}
