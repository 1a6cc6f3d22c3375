/*
 * Image view that zooms and pans a bitmap through its image matrix. The display matrix is
 * baseMatrix followed by suppMatrix; only suppMatrix changes in this class, so its x scale is the
 * current zoom. Loading a bitmap fits it inside the bounds held in SharedIntPair and centers it,
 * every draw snaps it back into the view, and Back resets a zoomed image to scale 1. Zoom and
 * fling animations are posted to a Handler as runnables that receive this view.
 */
package com.ralbezo.ihomekit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ralbezo.ihomekit.senson2.entity.SharedIntPair;

public class QImageView extends ImageView{

	private int imageHeight;

	private int imageWidth;
	private float scaleRate;

	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();

	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	protected Bitmap bitmap = null;

	int savedWidth = -1;
	int savedHeight = -1;
	/**
	 * Upper zoom limit. minScale is recomputed on every matrix read as half the horizontal bound
	 * divided by the image width.
	 */
	float maxScale = 80.0F;
	float minScale;

	protected Handler handler = new Handler();
	float flingOffset = 0;

	public QImageView(Context context) {
		super(context);
	}

	public QImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageSize(int imgWidth, int imgHeight) {
		imageHeight = imgHeight;
		imageWidth = imgWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// If the width or the height is zero, nothing is drawn, not even by the superclass.
		if (imageWidth * imageHeight != 0) {
			float imgW = imageWidth * getScale();
			float imgH = imageHeight * getScale();
			// An image wider than the horizontal bound is aligned only vertically, so it can still
			// pan sideways. An image taller than the vertical bound is aligned only horizontally.
			if (imgW > SharedIntPair.instance.getFirstValue()) {
				alignToBounds(false, true);
			} else if (imgH > SharedIntPair.instance.getSecondValue()) {
				alignToBounds(true, false);
			} else {
				alignToBounds(true, true);
			}
			super.onDraw(canvas);
		}
	}

	private void initScaleType() {
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	/**
	 * Fit scale: with bounds of 720 by 1280 and a 1440 by 960 image, min(0.5, 1.33) = 0.5, so the
	 * whole image fits.
	 */
	private void computeScaleRate() {
		scaleRate = Math.min((float) SharedIntPair.instance.getFirstValue() / imageWidth, 
				(float) SharedIntPair.instance.getSecondValue() / imageHeight);
	}

	public float getScaleRate() {
		return scaleRate;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is tracked from its first down event, so onKeyUp can tell a normal press from a
		// long or cancelled one.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled() && getScale() > 1.0F) {
			zoomToCenter(1.0F);
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap;
		// The bitmap must not be null. Its size is stored before computeScaleRate and the zoom,
		// because both divide by it.
		setImageSize(bitmap.getWidth(), bitmap.getHeight());
		initScaleType();
		computeScaleRate();

		// Zooms about the center of the bounds to the fit scale, and centerImage then adds half of
		// any space left over.
		zoomToPoint(scaleRate, SharedIntPair.instance.getFirstValue() / 2.0F, SharedIntPair.instance.getSecondValue() / 2.0F);
		centerImage();

	}

	protected void alignToBounds(boolean horizontal, boolean vertical) {
		float dX = 0;
		float dY = 0;

		if (bitmap != null) {
			Matrix m = getImageViewMatrix();
			RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			m.mapRect(r);
			float height = r.height();
			float width = r.width();

			if (vertical) {
				int h = getHeight();
				// Content shorter than the view is centered: with view height 1000, content height
				// 600 and top 100, dY = 200 - 100 = 100. Taller content only has a gap closed at
				// its top or bottom edge.
				if (height < h) {

					dY = (h - height) / 2 - r.top;

				} else if (r.top > 0) {
					dY = -r.top;

				} else if (r.bottom < h) {
					dY = getHeight() - r.bottom;

				}
			}

			if (horizontal) {
				int w = getWidth();

				if (width < w) {

					dX = (w - width) / 2 - r.left;

				} else if (r.left > 0) {
					dX = -r.left;

				} else if (r.right < w) {
					dX = w - r.right;

				}
			}

			translateBy(dX, dY);
			setImageMatrix(getImageViewMatrix());
		}
	}

	public void centerImage() {

		float dX = 0;
		float dY = 0;
		float imgW = imageWidth * getScale();
		float imgH = imageHeight * getScale();

		// The shifts are added to the current translation rather than replacing it, and only in a
		// direction where the scaled image leaves free space.
		float horizontalSpace = SharedIntPair.instance.getFirstValue() - imgW;
		float verticalSpace = SharedIntPair.instance.getSecondValue() - imgH;

		if (horizontalSpace > 0) {
			dX = horizontalSpace / 2;
		}

		if (verticalSpace > 0) {
			dY = verticalSpace / 2;
		}
		translateBy(dX, dY);
		setImageMatrix(getImageViewMatrix());
	}

	protected float getMatrixValue(Matrix matrix, int valueIndex) {
		matrix.getValues(matrixValues);
		// Side effect: with a bound of 720 and an image width of 1440, minScale becomes 0.25.
		// zoomToPoint uses it as the lower clamp.
		minScale = SharedIntPair.instance.getFirstValue() / 2.0F / imageWidth;
		return matrixValues[valueIndex];
	}

	protected float getMatrixScale(Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	protected float getScale() {
		return getMatrixScale(suppMatrix);
	}

	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	protected void zoomToPoint(float scale, float pivotX, float pivotY) {

		// The target is clamped to the limits, then turned into a ratio of the current scale
		// because postScale multiplies: going from 2 to 3 posts a factor of 1.5 about the pivot.
		if (scale > maxScale) {
			scale = maxScale;
		} else if (scale < minScale) {
			scale = minScale;
		}
		
		float oldScale = getScale();
		float deltaScale = scale/oldScale;   
		
		suppMatrix.postScale(deltaScale, deltaScale, pivotX, pivotY);
        setImageMatrix(getImageViewMatrix());
        alignToBounds(true,true);
	}

	protected void animateZoom(float scale, final float pivotX,
			final float pivotY, float durationInMs) {
		// The rate is linear: zooming from 1 to 3 over 300 ms gives about 0.0067 scale per
		// millisecond.
		final float incrementPerMs = (scale - getScale()) / durationInMs;

		final float oldScale = getScale();
		final long startTime = System.currentTimeMillis();
		handler.post(new ZoomAnimationRunnable(this, durationInMs, startTime,
				oldScale, incrementPerMs, pivotX, pivotY));
	}

	protected void zoomToCenter(float scale) {
		// Zoom to the center of the ImageViewRegion
		zoomToPoint(scale, getWidth() / 2F, getHeight() / 2F);
	}

	public void translateBy(float byX, float byY) {
		suppMatrix.postTranslate(byX, byY);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Resets flingOffset to 0 and posts a FlingRunnable with the vertical velocity and the ratio
	 * of horizontal to vertical velocity.
	 */
	protected void fling(float velocityX, float velocityY) {
		flingOffset = 0;
		long startTime = System.currentTimeMillis();
		handler.post(new FlingRunnable(this, velocityY, startTime, velocityX
				/ velocityY));
	}
}
