/*
 * Reads and writes single values in four private SharedPreferences files: a per-uid icon flag,
 * per-name first-start flags, integers in "comm" and the sound index in "Preference". Each call
 * opens its file by name afresh. Every write commits synchronously and ignores the result, and
 * missing keys read as false or 0.
 */
package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	public static void setNotResetIcon(Context context,
			boolean setNotResetIcon, String currentUid) {
		SharedPreferences prefs = context.getSharedPreferences(
				"RESET_ICON_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The key is the uid plus "_notResetIcon", e.g. "A1_notResetIcon"; a null uid becomes
		// "null_notResetIcon".
		editor.putBoolean(currentUid + "_notResetIcon", setNotResetIcon);
		// commit writes to disk on the calling thread before returning.
		editor.commit();
	}

	public static boolean isNotResetIcon(Context context, String currentUid) {
		SharedPreferences prefs = context.getSharedPreferences(
				"RESET_ICON_SETTING", Context.MODE_PRIVATE);
		return prefs.getBoolean(currentUid + "_notResetIcon", false);
	}

	public static void setFirstStart(Context ctx, boolean pFirstStart,
			String pPrefName) {
		SharedPreferences pref = ctx.getSharedPreferences(
				"FIRST_START_ACTIVITY", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(pPrefName, pFirstStart);
		editor.commit();
	}

	public static boolean isFirstStart(Context ctx, String pPrefName) {
		SharedPreferences pref = ctx.getSharedPreferences(
				"FIRST_START_ACTIVITY", Context.MODE_PRIVATE);
		// An unknown name reads as false.
		return pref.getBoolean(pPrefName, false);
	}

	/**
	 * Shares the "comm" key space with the named accessors, so getCommInt(ctx, "channel") returns
	 * the same value as getChannel.
	 */
	public static int getCommInt(Context ctx, String pPrefName) {
		SharedPreferences pref = ctx.getSharedPreferences("comm",
				Context.MODE_PRIVATE);
		return pref.getInt(pPrefName, 0);
	}

	public static void setCommInt(Context ctx, String pPrefName,
			int pPrefValue) {
		SharedPreferences pref = ctx.getSharedPreferences("comm",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(pPrefName, pPrefValue);
		editor.commit();
	}
	
	public static int getChannel(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(
				"comm", Context.MODE_PRIVATE);
		return pref.getInt("channel", 0);
	}
	
	public static void setChannel(Context ctx, int pChannel) {
		SharedPreferences pref = ctx.getSharedPreferences(
				"comm", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("channel", pChannel);
		editor.commit();
	}
	
	/**
	 * Returns 0 both when 0 was stored and when the key was never set.
	 */
	public static int getQuality(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(
				"comm", Context.MODE_PRIVATE);
		return pref.getInt("quality", 0);
	}
	
	public static void setQuality(Context ctx, int pQuality) {
		SharedPreferences pref = ctx.getSharedPreferences(
				"comm", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("quality", pQuality);
		editor.commit();
	}
	
	/**
	 * The alarm sound chosen in SelectSoundActivity, which keeps it as "SoundIndex" in
	 * "Preference".
	 */
	public static int getSound(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(
				"Preference", Context.MODE_PRIVATE);
		// Returns 0 when the key is absent.
		return pref.getInt("SoundIndex", 0);
	}
	
}
