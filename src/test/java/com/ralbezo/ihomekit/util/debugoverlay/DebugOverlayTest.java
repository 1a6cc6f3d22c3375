/*
 * Checks under Robolectric that applying the UID neodebugon on the add-device screen turns on
 * debug mode and an overlay whose log starts with a line logged afterwards; copying must put that
 * exact text on the clipboard, and closing must clear the service's overlay and stop the service.
 */
package com.ralbezo.ihomekit.util.debugoverlay;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ralbezo.ihomekit.HomeKitApplication;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.NeoAddDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The UID neodebugon turns on the debug overlay, which shows the log lines; copy and close. */
@RunWith(RobolectricTestRunner.class)
public class DebugOverlayTest {

	@Test
	public void neodebugonShowsLogLinesInTheOverlay() {
		HomeKitApplication app = HomeKitApplication.getInstance();
		DebugOverlayService service = Robolectric.setupService(DebugOverlayService.class);
		// Hands this service's binder to the shadow application, so a bindService call for
		// DebugOverlayService reaches this very instance and the test can read its overlay field.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DebugOverlayService.class), service.onBind(null));

		NeoAddDeviceActivity add = Robolectric.buildActivity(NeoAddDeviceActivity.class,
				new Intent(app, NeoAddDeviceActivity.class).putExtra("addMode", 0)).setup().get();
		((EditText) add.findViewById(R.id.device_uid)).setText("neodebugon");
		add.findViewById(R.id.apply_button).performClick();
		DebugOverlay.getInstance().log("camera connected");
		// Runs the tasks queued on the main looper, so anything the click and the log call posted
		// there has run before the asserts.
		ShadowLooper.idleMainLooper();
		try {
			assertTrue(app.isDebugMode());
			String log = service.overlay.getLogText().getText().toString();
			assertTrue(log, log.startsWith("camera connected") && log.contains("debug view is opened"));

			service.overlay.getCopyButton().performClick();
			assertEquals(log, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
			service.overlay.getCloseButton().performClick();
			assertNull(service.overlay);
			assertTrue(shadowOf(service).isStoppedBySelf());
		} finally {
			// Debug mode lives on the shared application instance; resetting it in finally keeps a
			// failed assert from leaving later tests in debug mode.
			app.setDebugMode(false);
		}
	}
}
