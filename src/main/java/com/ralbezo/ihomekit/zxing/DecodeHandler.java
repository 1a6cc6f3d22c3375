package com.ralbezo.ihomekit.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralbezo.ihomekit.R;

import java.util.Map;

/**
 * Decodes preview frames on the decode thread and reports each outcome to the capture handler:
 * decode_succeeded with the Result and a thumbnail of the frame, or decode_failed.
 */
final class DecodeHandler extends Handler {
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final Handler captureHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(Handler captureHandler, Looper looper, Map<DecodeHintType, Object> hints) {
		super(looper);
		this.captureHandler = captureHandler;
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			// arg1 and arg2 carry the width and height that requestPreviewFrame put there.
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
	}

	private void decode(byte[] data, int width, int height) {
		// The Y plane of the NV21 frame is the grey picture that zxing reads.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Reset after every frame, found or not, so no state carries into the next one.
			reader.reset();
		}
		if (result == null) {
			// A failure makes the capture handler ask for the next frame.
			Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
			return;
		}
		Message message = Message.obtain(captureHandler, R.id.decode_succeeded, result);
		Bundle bundle = new Bundle();
		// The thumbnail is a smaller grey copy of the frame, shown by ViewfinderView.
		bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
		message.setData(bundle);
		message.sendToTarget();
	}
}
