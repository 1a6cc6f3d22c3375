package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as the manifest gives it.
 */
public class VersionInfo {
	private final Context context;

	public VersionInfo(Context context) {
		this.context = context;
	}

	/**
	 * Empty when the package info cannot be read.
	 */
	public String getVersionName() {
		try {
			// versionName is the manifest's android:versionName; flags 0 asks for no extra
			// information.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
