package com.ralbezo.ihomekit.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.qr_codeActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan for qr_codeActivity on its UI thread: starts the preview, asks for one frame at a
 * time for the decode thread until a code is read, then hands the result to the activity.
 */
public final class CaptureActivityHandler extends Handler {
	private final qr_codeActivity activity;
	private final HandlerThread decodeThread;
	private final DecodeHandler decodeHandler;
	/**
	 * True while a scan is running; this flag is separate from the one in CameraManager.
	 */
	private boolean previewing;

	/**
	 * No formats means every format zxing reads; characterSet may be null.
	 */
	public CaptureActivityHandler(qr_codeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// A null or empty list adds no POSSIBLE_FORMATS hint.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// getLooper waits until the started thread has its looper.
		decodeHandler = new DecodeHandler(this, decodeThread.getLooper(), hints);
		// Needed first, since requestPreviewFrame and requestAutoFocus do nothing without a
		// running preview.
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.auto_focus) {
			// Once the scan has stopped, the focus loop ends here.
			if (previewing) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
		} else if (message.what == R.id.decode_succeeded) {
			// No new frame is asked for after a success, so scanning stops.
			previewing = false;
			Bitmap barcode = message.getData().getParcelable(DecodeHandler.BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
		} else if (message.what == R.id.decode_failed) {
			// Try the next frame.
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	/**
	 * Stops the preview and the decode thread; no result is delivered afterwards.
	 */
	public void quitSynchronously() {
		// Set first so that an auto_focus message handled now does not focus again.
		previewing = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits at most 500 ms for the decode thread to end.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// leave it
		}
		// Drops queued outcomes so that none reaches the activity after quitting.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.auto_focus);
	}

	private void restartPreviewAndDecode() {
		// The guard keeps a second frame and focus loop from starting.
		if (!previewing) {
			previewing = true;
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			activity.refreshViewfinder();
		}
	}
}
