/*
 * Turns a float into its four IEEE 754 bytes, low byte first. It writes the bit pattern high byte
 * first and then reverses a copy; for 1.0f, bits 0x3F800000 give 3F 80 00 00, returned as 00 00 80
 * 3F.
 */
package com.ralbezo.ihomekit;

import com.tutk.IOTC.AVIOCTRLDEFs;

public class FloatByteEncoder extends AVIOCTRLDEFs {
	public static byte[] floatToBytes(float value) {
		
		int bits = Float.floatToIntBits(value);
		byte[] buf = new byte[4];
		for (int i = 0; i < 4; i++)
		{
			buf[i] = (byte) ( bits >> (24 - i * 8));
		}
		int len = buf.length;
		byte[] bb = new byte[len];
		System.arraycopy(buf, 0, bb, 0, len);
		byte tmp;
		// reverse into little-endian order
		for (int i = 0; i < len / 2; ++i)
        {
            tmp = bb[i];
            bb[i] = bb[len - i - 1];
            bb[len - i - 1] = tmp;
        }
		return bb;
	}
}
