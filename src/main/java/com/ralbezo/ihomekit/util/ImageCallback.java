package com.ralbezo.ihomekit.util;

import android.graphics.Bitmap;

/**
 * Told on the UI thread when ImageLoader has loaded an image (null when it could not).
 */
public interface ImageCallback {
	/**
	 * url is the one given to loadBitmap, so a caller can tell which request finished.
	 */
	void onLoaded(Bitmap bitmap, String url);
}
