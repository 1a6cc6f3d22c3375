package com.ralbezo.ihomekit.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files in the app's cache folder, keyed by name: texts such as the last good JSON reply, and the
 * images that ImageLoader keeps there.
 */
public class DiskImageCache {
	private final File folder;

	public DiskImageCache(Context context) {
		this.folder = context.getCacheDir();
	}

	public void saveText(String key, String text) {
		try {
			// The key is used as the file name as it is; an existing file of that name is
			// overwritten.
			FileOutputStream out = new FileOutputStream(new File(folder, key));
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failed write is only printed; the caller is not told.
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the cached file of this key, if there is one.
	 */
	public void delete2(String key) {
		// A missing file is not an error; the result of delete is ignored.
		new File(folder, key).delete();
	}
}
