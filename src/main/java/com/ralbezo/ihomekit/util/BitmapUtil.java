/*
 * Turns a bitmap into a drawable tied to the app's resources, or into a greyscale copy; neither
 * call changes the source bitmap.
 */
package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Snapshot helpers for the device pages: a drawable of a snapshot, and its greyscale copy for
 * offline devices.
 */
public class BitmapUtil {

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Bitmap toGrayscale(Context context, Bitmap bitmap) {
		// The copy is a new ARGB_8888 bitmap of the same size. The source is drawn onto it through
		// a colour matrix with saturation 0, which keeps each pixel's brightness and drops its
		// colour.
		Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
		return grey;
	}
}
