/*
 * Checks for mounted external storage and builds a per-package directory path.
 */
package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {
	public static boolean isExternalStorageMounted()  {
		String state = Environment.getExternalStorageState();	
		return Environment.MEDIA_MOUNTED.equals(state);
	}
	
	public static String getAppDirectory(Context context) {
		String filePath;
		// Falls back to the system root directory when external storage is unmounted. The path
		// ends in the package name, and mkdir creates only that last level, with its result
		// ignored.
		filePath = isExternalStorageMounted() 
				?  Environment.getExternalStorageDirectory().getAbsolutePath() : Environment.getRootDirectory().getAbsolutePath();
		filePath += "/" + context.getPackageName(); 
		File file = new File(filePath);
		if (!file.exists()) file.mkdir();
		LogUtil.logVerbose("getDirectory()", "; file path is" + file.getAbsolutePath());
		return filePath;
	}
}
