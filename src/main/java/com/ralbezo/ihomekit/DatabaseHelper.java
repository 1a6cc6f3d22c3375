package com.ralbezo.ihomekit;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's database: the cameras (device), their saved snapshots (snapshot), the cameras of an
 * NVR's channels (map_channel), the multi-view page slots (page_channel) and the
 * cloud login (account).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/** 1 while the main screen is in front, 0 when it is paused, -1 once it is destroyed. */
	public static int activityState = 0;
	/** Push ids handed over by the Baidu receiver and the GCM service. */
	public static String channelId = "";
	public static String registrationId = "";

	/** The logged-in account, loaded by the constructor; an empty string means logged out. */
	private static String account = "";
	private static String password = "";

	public DatabaseHelper(Context context) {
		super(context, "ihomekit.db", null, 1);
		loadLogin();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE device (_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_nickname TEXT,"
				+ " dev_uid TEXT, dev_name TEXT, dev_pwd TEXT, view_acc TEXT, view_pwd TEXT,"
				+ " event_notification INTEGER, camera_channel INTEGER, snapshot BLOB,"
				+ " dev_videoQuality INTEGER DEFAULT 0, ask_format_sdcard INTEGER DEFAULT 1,"
				+ " pending_update INTEGER DEFAULT 0, visible INTEGER DEFAULT 1)");
		db.execSQL("CREATE TABLE snapshot (_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_uid TEXT,"
				+ " file_path TEXT, time INTEGER)");
		db.execSQL("CREATE TABLE map_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_uid TEXT,"
				+ " camera_channel INTEGER, dev_name TEXT, dev_pwd TEXT)");
		db.execSQL("CREATE TABLE page_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_uid TEXT,"
				+ " camera_channel INTEGER, page_index INTEGER)");
		db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT,"
				+ " password TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}

	public long addDevice(String nickName, String uid, String devName, String devPwd,
			String viewAccount, String viewPassword, int eventNotification, int channel,
			boolean askFormatSdcard) {
		ContentValues values = deviceValues(uid, nickName, devName, devPwd, viewAccount,
				viewPassword, eventNotification, channel);
		values.put("ask_format_sdcard", askFormatSdcard ? 1 : 0);
		return getDatabase().insert("device", null, values);
	}

	public void updateDevice(long dbId, String uid, String nickName, String devName,
			String devPwd, String viewAccount, String viewPassword, int eventNotification,
			int channel, int videoQuality) {
		ContentValues values = deviceValues(uid, nickName, devName, devPwd, viewAccount,
				viewPassword, eventNotification, channel);
		values.put("dev_videoQuality", videoQuality);
		getDatabase().update("device", values, "_id = ?", new String[] { String.valueOf(dbId) });
	}

	private static ContentValues deviceValues(String uid, String nickName, String devName,
			String devPwd, String viewAccount, String viewPassword, int eventNotification,
			int channel) {
		ContentValues values = new ContentValues();
		values.put("dev_uid", uid);
		values.put("dev_nickname", nickName);
		values.put("dev_name", devName);
		values.put("dev_pwd", devPwd);
		values.put("view_acc", viewAccount);
		values.put("view_pwd", viewPassword);
		values.put("event_notification", eventNotification);
		values.put("camera_channel", channel);
		return values;
	}

	/** The device's push setting has been written; nothing is left to send. */
	public void clearPendingUpdate(String uid) {
		setDeviceFlag(uid, "pending_update", false);
	}

	public void setDeviceVisible(String uid, boolean visible) {
		setDeviceFlag(uid, "visible", visible);
	}

	/** Whether to offer formatting when the device reports an SD card error. */
	public void setRemember(String uid, boolean askFormatSdcard) {
		setDeviceFlag(uid, "ask_format_sdcard", askFormatSdcard);
	}

	private void setDeviceFlag(String uid, String column, boolean value) {
		ContentValues values = new ContentValues();
		values.put(column, value ? 1 : 0);
		getDatabase().update("device", values, "dev_uid = ?", new String[] { uid });
	}

	/** Removes the device's row, its NVR channel rows and its page slots. */
	public void removeDevice(String uid) {
		SQLiteDatabase db = getDatabase();
		String[] args = new String[] { uid };
		db.delete("device", "dev_uid = ?", args);
		db.delete("map_channel", "dev_uid = ?", args);
		db.delete("page_channel", "dev_uid = ?", args);
	}

	/** Removes the snapshot rows; callers delete the files first. */
	public void removeSnapshots(String uid) {
		getDatabase().delete("snapshot", "dev_uid = ?", new String[] { uid });
	}

	public void insertChannel(String uid, int channel, String name, String pwd) {
		ContentValues values = new ContentValues();
		values.put("dev_uid", uid);
		values.put("camera_channel", channel);
		values.put("dev_name", name);
		values.put("dev_pwd", pwd);
		getDatabase().insert("map_channel", null, values);
	}

	public void clearChannels() {
		getDatabase().delete("map_channel", null, null);
	}

	public void removeChannel(String uid, int channel) {
		getDatabase().delete("map_channel", "dev_uid = ? AND camera_channel = ?",
				new String[] { uid, String.valueOf(channel) });
	}

	/** Renames the camera with this uid on an NVR channel; returns the number of rows changed. */
	public long updateChannelName(String uid, int channel, String name) {
		ContentValues values = new ContentValues();
		values.put("dev_name", name);
		return getDatabase().update("map_channel", values, "dev_uid = ? AND camera_channel = ?",
				new String[] { uid, String.valueOf(channel) });
	}

	/** Puts a channel of a device in slot index of the multi-view pages. */
	public void addChannel(String uid, int channel, int index) {
		ContentValues values = new ContentValues();
		values.put("dev_uid", uid);
		values.put("camera_channel", channel);
		values.put("page_index", index);
		getDatabase().insert("page_channel", null, values);
	}

	public void removeChannel(String uid, int channel, int index) {
		getDatabase().delete("page_channel", "dev_uid = ? AND camera_channel = ? AND page_index = ?",
				new String[] { uid, String.valueOf(channel), String.valueOf(index) });
	}

	private void loadLogin() {
		Cursor cursor = getDatabase().query("account", new String[] { "account", "password" },
				null, null, null, null, "_id DESC", "1");
		if (cursor.moveToFirst()) {
			account = cursor.getString(0) == null ? "" : cursor.getString(0);
			password = cursor.getString(1) == null ? "" : cursor.getString(1);
		} else {
			account = "";
			password = "";
		}
		cursor.close();
	}

	/** Keeps the cloud login (LoginActivity) in place of any earlier one. */
	public void saveLogin(String account, String password) {
		clearLogin();
		ContentValues values = new ContentValues();
		values.put("account", account);
		values.put("password", password);
		getDatabase().insert("account", null, values);
		DatabaseHelper.account = account;
		DatabaseHelper.password = password;
	}

	public void clearLogin() {
		getDatabase().delete("account", null, null);
		account = "";
		password = "";
	}

	public static String getAccount() {
		return account;
	}

	public static String getPassword() {
		return password;
	}

	public static Bitmap bytesToBitmap(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** This install's id for the push server: Android's id, else one kept in the preferences. */
	public static String getUdid(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (id != null && id.length() > 0)
			return id;
		SharedPreferences prefs = context.getSharedPreferences("Preference", 0);
		id = prefs.getString("udid", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("udid", id).commit();
		}
		return id;
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The phone's model, encoded for a URL query. */
	public static String getModel() {
		try {
			return URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
