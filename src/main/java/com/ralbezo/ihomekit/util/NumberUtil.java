package com.ralbezo.ihomekit.util;

import java.io.UnsupportedEncodingException;

public class NumberUtil {
	/**
	 * Truncates toward zero to one decimal place rather than rounding: 2.37 gives 2.3 and -2.37
	 * gives -2.3.
	 */
	public static float roundToTenth(double pFactor) {
		long wholePart =(long)pFactor;
		long tenth = (long) ((pFactor - (double) wholePart) * 10);
		return wholePart + (float)tenth / 10;
		
	}
	
	/**
	 * Decodes the bytes as UTF-8 and trims them, which also strips NUL padding, since NUL is at or
	 * below a space.
	 */
	public static String bytesToString(byte[] pNameBytes) {
		String nameStr = "";
		try {
			nameStr = new String(pNameBytes, 0, pNameBytes.length, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return nameStr.trim();
	}
}
