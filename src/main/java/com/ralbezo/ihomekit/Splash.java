/*
 * SurfaceView that paints the splash bitmap stretched over the whole surface, with the version
 * text in the lower-left corner. It registers itself as its own SurfaceHolder callback. All
 * drawing happens in surfaceChanged each time the surface reports a size, and setVersion supplies
 * the text beforehand.
 */
package com.ralbezo.ihomekit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;

public class Splash extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder = null;
	private Context context;
	/**
	 * Both start at 1 and are replaced by the real size in surfaceChanged before any drawing.
	 */
	private int width = 1;
	private int height = 1;
	private String version;

	public Splash(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		holder = getHolder();
		holder.addCallback(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder
	 * , int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int w, int h) {
		this.width = w;
		this.height = h;

		TextPaint txtPaint = new TextPaint();
		txtPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		txtPaint.setTextSize(20);
		txtPaint.setAntiAlias(true);
		txtPaint.setColor(context.getResources().getColor(2131099687));

		// The bitmap is decoded again on every size change.
		Bitmap bmp = loadBitmap(context, R.drawable.splash);

		Rect rect = new Rect(0, 0, width, height);
		// lockCanvas returns null when the surface is not ready. In that case nothing is drawn and
		// nothing needs unlocking.
		Canvas canvas = holder.lockCanvas(null);
		if (null != canvas) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
			// A null source rect with the full-size destination stretches the whole bitmap over
			// the surface, filtered by the draw filter set above.
			canvas.drawBitmap(bmp, null, rect, new Paint());

			// The baseline sits 30 pixels above the bottom edge and the text starts 20 pixels in
			// from the left. version is drawn as given, so it has to be set before this runs.
			canvas.drawText(version, 20, height - 30, txtPaint);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder
	 * )
	 */
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder
	 * )
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}

	/**
	 * Opens the resource as a raw stream, decodes it, and closes the stream in finally whether
	 * decoding returns or throws; a failure to close is ignored. BitmapFactory.decodeStream
	 * returns null for data it cannot decode.
	 */
	public static Bitmap loadBitmap(Context context, int drawableResId) {
		InputStream inputStream = context.getResources().openRawResource(
				drawableResId);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			return bitmap;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				/* ignore */
			}
		}
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
