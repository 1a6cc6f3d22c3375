package com.ralbezo.ihomekit.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the camera preview: darkens all but a centred square where the code is to be held,
 * with a red line across it, and shows the scanned frame in that square once a code is read.
 */
public final class ViewfinderView extends View {
	private static final int MASK_COLOR = 0x60000000;
	private static final int RESULT_COLOR = 0xB0000000;
	private static final int FRAME_COLOR = 0xFFFFFFFF;
	private static final int LASER_COLOR = 0xFFFF0000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap resultBitmap;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// For example, a 1080x1920 view gives a side of 810 and a frame from 135 to 945 across and
		// from 555 to 1365 down.
		int side = Math.min(width, height) * 3 / 4;
		Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

		// Set on each draw, since the pass before leaves the paint on STROKE.
		paint.setStyle(Paint.Style.FILL);
		// The mask is darker once a result is shown.
		paint.setColor(resultBitmap != null ? RESULT_COLOR : MASK_COLOR);
		// Four bands around the frame, so the frame itself stays clear.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap != null) {
			// A null source rectangle scales the whole bitmap into the square frame.
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {
			paint.setColor(LASER_COLOR);
			int middle = frame.top + frame.height() / 2;
			// A 3 px line through the middle, 2 px in from each side.
			canvas.drawRect(frame.left + 2, middle - 1, frame.right - 2, middle + 2, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(FRAME_COLOR);
			canvas.drawRect(frame, paint);
		}
	}

	/**
	 * Back to the empty viewfinder.
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Shows the frame the code was read from.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}
}
