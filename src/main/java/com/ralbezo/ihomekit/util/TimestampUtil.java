/*
 * Turns a seconds-after-midnight value into epoch seconds, and decodes eight little-endian bytes
 * into a long.
 */
package com.ralbezo.ihomekit.util;

import com.tutk.IOTC.Packet;

import java.util.Date;

public class TimestampUtil {
	/**
	 * Treats the Packet round-tripped value as seconds after today's local midnight and returns
	 * epoch seconds: at 10:00:00, 3600 gives now minus 36000 plus 3600.
	 */
	public static long convertTimestamp(long pTimestamp) {
		long longValue = pTimestamp;
		byte[] bytes = Packet.longToByteArray_Little(longValue);
		longValue =  Packet.byteArrayToLong(bytes, 0);
		Date currentTime = new Date();	
		int hours = currentTime.getHours();
		int minutes = currentTime.getMinutes();
		int seconds = currentTime.getSeconds();
		int elapsed = hours * 60 * 60 + minutes * 60 + seconds;
		long time = System.currentTimeMillis();
		return (time + longValue * 1000 - 1000 * elapsed) / 1000;
	}
	//小端
	public static long bytesToLong(byte[] arr) {
		// Masking with 0xff stops sign extension, so byte -1 adds 255, not -1; arr needs at least
		// eight elements.
		return ((((long) arr[0] & 0xff))
				|(((long) arr[1] & 0xff) << 8)
				|(((long) arr[2] & 0xff) << 16)
				|(((long) arr[3] & 0xff) << 24)
				|(((long) arr[4] & 0xff) << 32)
				|(((long) arr[5] & 0xff) << 40)
				|(((long) arr[6] & 0xff) << 48)
				|(((long) arr[7] & 0xff) << 56));
	}
}
