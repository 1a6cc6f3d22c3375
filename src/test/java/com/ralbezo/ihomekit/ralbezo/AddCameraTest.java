/*
 * Exercises the ways a camera is added under Robolectric: the add button on SingleMainActivity,
 * NeoAddDeviceActivity's LAN list and QR scanner, an NVR channel add, the guide page, the QR
 * display of a UID, and the debug-switch UIDs. The static lists on SingleMainActivity and
 * MultiViewActivity outlive a test, so clearLists empties them after each one, together with
 * standin.camera.lan, the property that supplies the LAN search results. Work done off the main
 * thread, such as the LAN search, connecting and QR decoding, is awaited with waitFor, which polls
 * a condition while advancing the main looper. open() uses waitFor so that each test starts after
 * the first LAN search has returned.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.GuidePageActivity;
import com.ralbezo.ihomekit.HomeKitApplication;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.TowDimenstionActivity;
import com.ralbezo.ihomekit.qr_codeActivity;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;
import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.zxing.CameraManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a camera: by hand from the main screen, from the LAN, from a QR code, an NVR channel, the guide. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
	/**
	 * Twenty characters, the length the add screen requires; an eight-character UID is refused
	 * below.
	 */
	private static final String UID = "ABCD1234EFGH5678JKLM";
	private static final String UID2 = "ZYXW9876VUTS5432RQPN";

	@After
	public void clearLists() {
		// These static lists are shared by the activities, so a camera added in one test would
		// otherwise still be seen in the next.
		SingleMainActivity.cameras.clear();
		SingleMainActivity.records.clear();
		MultiViewActivity.channelList.clear();
		// Comma-separated UIDs that the add screen's LAN search returns.
		System.clearProperty("standin.camera.lan");
	}

	@Test
	public void aCameraAddedByHandIsStoredAndConnectedByTheMainScreen() throws Exception {
		SingleMainActivity main = Robolectric.buildActivity(SingleMainActivity.class).setup().get();
		main.findViewById(R.id.add_device_button).performClick();
		IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
		// The main screen starts the add screen with request code 0; the guide uses 1.
		assertEquals(0, add.requestCode);
		NeoAddDeviceActivity screen = open(add.intent);
		// The spaces around the UID are dropped, because the stored UID below equals UID exactly.
		type(screen, R.id.device_uid, " " + UID + " ");
		type(screen, R.id.device_view_password, "secret");
		screen.findViewById(R.id.apply_button).performClick();

		assertTrue(screen.isFinishing());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// With no name typed, the nickname comes back as an empty string, not null.
		assertEquals("", result.getStringExtra("dev_nickname"));
		// Delivering the result to the main screen is what makes it add the MyCamera and
		// DeviceInfo entries and start connecting.
		shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, result);
		MyCamera camera = SingleMainActivity.cameras.get(0);
		assertEquals(UID, camera.getUID());
		assertEquals(UID, SingleMainActivity.records.get(0).uid);
		// Connecting happens on another thread; a step of 0 polls without moving the looper clock.
		waitFor(() -> camera.isChannelConnected(0), 0);
		assertTrue(camera.isChannelConnected(0));
		DatabaseHelper db = new DatabaseHelper(main);
		// The row's _id must equal the db_id returned to the main screen, and the account is
		// stored as "admin" although only the password was typed.
		Cursor row = db.getDatabase().query("device", new String[] {"_id", "view_acc", "view_pwd"},
				"dev_uid = ?", new String[] {UID}, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals(result.getLongExtra("db_id", -1), row.getLong(0));
		assertEquals("admin", row.getString(1));
		assertEquals("secret", row.getString(2));
		row.close();
		db.close();
	}

	@Test
	public void anEmptyOrShortUidIsRefused() throws Exception {
		NeoAddDeviceActivity screen = open(addIntent(0));
		type(screen, R.id.device_view_password, "secret");
		screen.findViewById(R.id.apply_button).performClick();
		// An empty UID gives dialog_text_no_device_uid; the eight-character UID next gives
		// dialog_text_uid_contains_20_characters, and the screen stays open through both.
		assertTrue(dialogTexts().contains(screen.getString(R.string.dialog_text_no_device_uid)));
		type(screen, R.id.device_uid, "ABCD1234");
		screen.findViewById(R.id.apply_button).performClick();
		assertTrue(dialogTexts().contains(screen.getString(R.string.dialog_text_uid_contains_20_characters)));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void theCamerasFoundOnTheLanAreListedAndATapFillsTheUid() throws Exception {
		System.setProperty("standin.camera.lan", UID + "," + UID2);
		NeoAddDeviceActivity screen = open(addIntent(0));
		ListView list = (ListView) screen.findViewById(R.id.device_lan_list);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.search_layout).getVisibility());
		// Two comma-separated UIDs give two rows; row 1 is UID2, which the tap copies into the UID
		// field.
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		assertEquals(UID2, text(screen, R.id.device_uid));

		// The search button searches again and refreshes the list.
		System.setProperty("standin.camera.lan", UID);
		screen.findViewById(R.id.search_lan_button).performClick();
		// The new search runs off the main thread, so the test waits until the adapter shrinks to
		// the single new entry.
		waitFor(() -> list.getAdapter().getCount() == 1, 0);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aQrCodeBeforeThePhonesCameraFillsTheUid() throws Exception {
		NeoAddDeviceActivity screen = open(addIntent(0));
		screen.findViewById(R.id.qr_scan_button).performClick();
		IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(0, scan.requestCode);
		// The phone is on silent, so the scanner only vibrates.
		((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		qr_codeActivity scanner = Robolectric.buildActivity(qr_codeActivity.class, scan.intent).setup().get();
		// Robolectric creates no real surface, so surfaceCreated is called by hand to make the
		// scanner open the camera. The callback list is copied first so that a callback changing
		// the list cannot break the loop.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// CameraManager keeps the opened Camera in a private field named camera; reflection
		// reaches it to read the preview size and to feed frames.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(CameraManager.get());
		Camera.Size size = camera.getParameters().getPreviewSize();

		// A frame without a code is passed over and the next one is read; a long text keeps its
		// capitals and digits.
		shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
		// The code reads "uid:ABCD1234EF-GH5678JKLM", and the UID field later holds
		// ABCD1234EFGH5678JKLM, so the lower-case prefix, colon and hyphen are gone.
		shadowOf(camera).invokePreviewCallback(frame("uid:" + UID.substring(0, 10) + "-" + UID.substring(10), size.width, size.height));
		// Decoding runs on another thread; the scanner finishes itself once it has a result.
		waitFor(scanner::isFinishing, 0);

		assertTrue(scanner.isFinishing());
		Intent result = shadowOf(scanner).getResultIntent();
		// Hands the scanner's result to the add screen as its activity result with request code 0.
		shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, result);
		assertEquals(UID, text(screen, R.id.device_uid));
	}

	@Test
	public void anNvrChannelIsAddedOnTheNvrAndTheResultGoesBack() throws Exception {
		// The NVR is connected and started on channel 0 and then listed, so the add screen can
		// find it by UUID and send its request over it.
		MyCamera nvr = new MyCamera("NVR", UID2, "admin", "pwd");
		nvr.connect(UID2);
		nvr.start(0, "admin", "pwd");
		SingleMainActivity.cameras.add(nvr);
		// add_type 1 plus the NVR's UUID and channel 2 routes the add through the NVR instead of
		// returning straight to the main screen.
		Intent intent = addIntent(1).putExtra("dev_uuid", nvr.getUUID()).putExtra("camera_channel", 2);
		NeoAddDeviceActivity screen = open(intent);
		type(screen, R.id.device_name, "Porch");
		type(screen, R.id.device_uid, UID);
		type(screen, R.id.device_view_password, "secret");
		screen.findViewById(R.id.apply_button).performClick();
		// Each round moves the looper 100 ms, so 100 rounds allow up to 10 s of looper time for
		// the NVR's timed replies.
		waitFor(screen::isFinishing, 100);

		assertTrue(screen.isFinishing());
		Intent result = shadowOf(screen).getResultIntent();
		// nSuccess 0 comes back, and the channel, name and UID typed are echoed in the result.
		assertEquals(0, result.getIntExtra("nSuccess", -1));
		assertEquals(2, result.getIntExtra("camera_channel", -1));
		assertEquals("Porch", result.getStringExtra("camera_nickname"));
		assertEquals(UID, result.getStringExtra("dev_uid"));
	}

	@Test
	public void theGuideHandsItsExtrasOnAndTheResultBack() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePageActivity.class).putExtra("add_type", 1)
				.putExtra("dev_uuid", "nvr-uuid");
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, intent).setup().get();
		guide.findViewById(R.id.wifi_button).performClick();
		IntentForResult wifi = shadowOf(guide).getNextStartedActivityForResult();
		assertEquals("com.ralbezo.ihomekit.ComfirmWifiActivity", wifi.intent.getComponent().getClassName());
		guide.findViewById(R.id.add_iotdevice).performClick();
		IntentForResult add = shadowOf(guide).getNextStartedActivityForResult();
		assertEquals(NeoAddDeviceActivity.class.getName(), add.intent.getComponent().getClassName());
		// The guide opens the add screen with request code 1 and passes its dev_uuid extra on.
		assertEquals(1, add.requestCode);
		assertEquals("nvr-uuid", add.intent.getStringExtra("dev_uuid"));

		Intent data = new Intent().putExtra("nSuccess", 0);
		shadowOf(guide).receiveResult(add.intent, Activity.RESULT_OK, data);
		// On the add result, the guide finishes and returns the same nSuccess as its own result.
		assertTrue(guide.isFinishing());
		assertEquals(0, shadowOf(guide).getResultIntent().getIntExtra("nSuccess", -1));
	}

	@Test
	public void theUidIsShownAsAQrCode() throws Exception {
		MyCamera camera = new MyCamera("Hall", UID, "admin", "pwd");
		SingleMainActivity.cameras.add(camera);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TowDimenstionActivity.class)
				.putExtra("dev_uuid", camera.getUUID()).putExtra("dev_uid", UID);
		TowDimenstionActivity screen = Robolectric.buildActivity(TowDimenstionActivity.class, intent).setup().get();
		// The bitmap is read back from the ImageView and decoded with ZXing, which proves it
		// encodes exactly the UID.
		Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.tow_dimension_code)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		assertEquals(UID, new QRCodeReader().decode(image).getText());
	}

	@Test
	public void theDebugUidsSwitchTheDebugViewOnAndOff() throws Exception {
		NeoAddDeviceActivity screen = open(addIntent(0));
		// The two spellings differ in case, and both are acted on.
		for (String uid : new String[] {"neodebugon", "NeoDebugOff"}) {
			boolean on = uid.endsWith("on");
			type(screen, R.id.device_uid, uid);
			screen.findViewById(R.id.apply_button).performClick();
			// The default passed is the opposite of the expected value, so the assertion only
			// passes if the preference was actually written.
			assertEquals(on, PreferenceHelper.getInstance().getBoolean2("NEO_DEBUG", !on));
			assertEquals(on, HomeKitApplication.getInstance().isDebugMode());
		}
		// Neither debug UID adds a device, so the screen is still open.
		assertFalse(screen.isFinishing());
	}

	private static Intent addIntent(int addType) {
		// add_type 0 is the plain add used by most tests; 1 is the NVR channel add.
		return new Intent(RuntimeEnvironment.getApplication(), NeoAddDeviceActivity.class).putExtras(new Bundle())
				.putExtra("add_type", addType);
	}

	/** The add screen as started, after its LAN search has come back. */
	private static NeoAddDeviceActivity open(Intent intent) throws InterruptedException {
		NeoAddDeviceActivity screen = Robolectric.buildActivity(NeoAddDeviceActivity.class, intent).setup().get();
		// search_layout becomes visible once the first LAN search has come back.
		waitFor(() -> screen.findViewById(R.id.search_layout).getVisibility() == View.VISIBLE, 0);
		return screen;
	}

	/** Lets the worker threads (LAN search, stand-in camera, decoder) answer until done (at most 2 s), the main looper's clock going step ms on each time. */
	private static void waitFor(BooleanSupplier done, long step) throws InterruptedException {
		// 100 rounds with a 20 ms sleep give the threads about 2 s of real time, and step ms of
		// looper time is added on each round.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
		}
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Gathers every text in the latest dialog, so the assertions don't depend on which view id
	 * holds the message.
	 */
	private static ArrayList<String> dialogTexts() {
		ArrayList<String> texts = new ArrayList<String>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		collect(dialog.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, ArrayList<String> texts) {
		// EditTexts and Buttons are TextViews too, so their text is collected; ViewGroups are
		// searched depth-first.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** A preview frame (NV21) of the phone's camera showing text as a QR code, or a blank page for null. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// NV21 layout: width*height luma bytes, then width*height/2 chroma bytes. For example,
		// 640x480 gives 460800 bytes. Chroma 128 is neutral and luma 230 gives a light page.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, width * height, (byte) 230);
		if (text != null) {
			// The code covers four fifths of the shorter side and is centred; for 640x480 that is
			// side 384, left 128, top 48.
			int side = Math.min(width, height) * 4 / 5;
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			int left = (width - side) / 2;
			int top = (height - side) / 2;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					if (code.get(x, y)) {
						// Only the luma plane is darkened, to 20, where the matrix has a module.
						frame[(top + y) * width + left + x] = 20;
					}
				}
			}
		}
		return frame;
	}
}
