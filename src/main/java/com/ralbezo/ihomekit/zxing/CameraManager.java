package com.ralbezo.ihomekit.zxing;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The phone's camera for the QR scanner: opens it on the preview surface, runs the preview and
 * hands single preview frames (NV21 bytes) and auto-focus events to a handler.
 */
public final class CameraManager {
	/**
	 * get() returns null until init has been called.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Creates the one instance; later calls keep it.
	 */
	public static void init(Context context) {
		// Later calls keep the first context.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Opens the back camera and shows its preview on the holder's surface.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() opens the first back-facing camera and gives null when the device has
			// none.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			// The sensor is landscape; an upright screen turns the picture a quarter.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				camera.setDisplayOrientation(90);
			}
			// The size is the camera's current one, in sensor orientation, and is not turned with
			// the display.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// A released camera is not previewing, so the flag is reset with it.
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears a pending one-shot callback so that no frame arrives after the stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to the handler as message what, with the frame in obj and its
	 * width and height in arg1 and arg2.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				public void onPreviewFrame(byte[] data, Camera c) {
					// The data is the NV21 buffer; the width and height are the sensor's, not
					// rotated.
					handler.obtainMessage(what, previewWidth, previewHeight, data).sendToTarget();
				}
			});
		}
	}

	/**
	 * Focuses once and then sends message what to the handler, 1.5 s later, to focus again.
	 */
	public void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				public void onAutoFocus(boolean success, Camera c) {
					// Sent whether or not focus succeeded; the handler decides whether to focus
					// again.
					handler.sendEmptyMessageDelayed(what, 1500L);
				}
			});
		}
	}
}
