package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images by URL (http, https) or file path on a background thread and keeps them in memory
 * and in the app's cache folder, keyed by the URL without its non-word characters.
 */
public class ImageLoader {
	private final Context context;
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		this.context = context;
	}

	private static String key(String url) {
		return url.replaceAll("[^\\w]", "");
	}

	/** The cached image at once; otherwise null, and the callback gets the image once loaded. */
	public Bitmap loadBitmap(final String url, final ImageCallback callback) {
		final String key = key(url);
		synchronized (cache) {
			// A memory hit returns at once, and the callback is never called.
			if (cache.containsKey(key)) {
				return cache.get(key);
			}
		}
		final File file = new File(context.getCacheDir(), key);
		// A disk hit is decoded on the caller's thread, and the callback is not called.
		if (file.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				synchronized (cache) {
					cache.put(key, bitmap);
				}
				return bitmap;
			}
		}
		// Each miss starts its own thread, so two requests for one URL download it twice.
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap != null) {
					synchronized (cache) {
						cache.put(key, bitmap);
					}
					try {
						FileOutputStream out = new FileOutputStream(file);
						// Always stored as PNG, whatever the source format; a failed write deletes
						// the file so that no part-written image is read later.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
					} catch (Exception e) {
						file.delete();
					}
				}
				// Posted to the main thread even when the bitmap is null.
				handler.post(new Runnable() {
					public void run() {
						callback.onLoaded(bitmap, url);
					}
				});
			}
		}).start();
		return null;
	}

	/** Drops an image, given by its key (the URL without non-word characters), from both caches. */
	public void clearCache(String key) {
		synchronized (cache) {
			cache.remove(key);
		}
		// The key must already be stripped; passing the raw URL misses both caches.
		new File(context.getCacheDir(), key).delete();
	}

	private static Bitmap download(String url) {
		// Anything not starting with "http" is taken as a file path.
		if (!url.startsWith("http")) {
			return BitmapFactory.decodeFile(url);
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 15 s each for connecting and for reading; any failure gives null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
