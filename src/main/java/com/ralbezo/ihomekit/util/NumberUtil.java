package com.ralbezo.ihomekit.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class NumberUtil {
	/**
	 * Truncates toward zero to one decimal: 3.76 gives 3.7 and -3.76 gives -3.7.
	 */
	public static float roundToTenth(double pFactor) {
		long wholePart =(long)pFactor;
		long tenth = BigDecimal.valueOf(pFactor).subtract(BigDecimal.valueOf(wholePart)).movePointRight(1).longValue();
		return wholePart + (float)tenth / 10;
		
	}
	
	public static String bytesToString(byte[] pNameBytes) {
		String nameStr = "";
		try {
			nameStr = new String(pNameBytes, 0, pNameBytes.length, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// trim also strips NUL padding, since it removes every character up to U+0020.
		return nameStr.trim();
	}
}
