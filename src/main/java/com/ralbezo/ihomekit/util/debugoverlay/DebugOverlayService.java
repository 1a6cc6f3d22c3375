package com.ralbezo.ihomekit.util.debugoverlay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to display a debug overlay on top of other application during
 * run-time. Please note, that the manifest file needs to declare such a service
 * in order for the application to work properly:
 * 
 * <pre>
 * {@code
 * <service android:label="Debug Overlay Service"
 *          android:name="com.ralbezo.ihomekit.util.debugoverlay.DebugOverlayService" />
 * }
 * </pre>
 */
public class DebugOverlayService extends Service {

	private ServiceBinder binder;

	OverlayView overlay;

	public DebugOverlayService() {
		binder = new ServiceBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * The overlay window is created lazily on the first message, so binding alone shows nothing;
	 * both button listeners are wired only once, here.
	 */
	public void appendLog(String text) {

		if (overlay == null) {
			overlay = new OverlayView(getApplicationContext());
			overlay.getCloseButton().setOnClickListener(new StopOverlayListener(this));
			overlay.getCopyButton().setOnClickListener(new CopyClickListener(this));
		}

		overlay.appendText(text);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeOverlay();
	}

	/**
	 * Safe to call repeatedly: the null check makes a second call a no-op, and clearing the field
	 * lets the next appendLog build a fresh overlay.
	 */
	final void removeOverlay() {

		if (overlay != null) {
			overlay.detach();
			overlay = null;
		}
	}
}
