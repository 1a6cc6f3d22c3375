/*
 * Returns an 8-byte buffer with Packet.intToByteArray_Little of the value in bytes 0–3 and bytes
 * 4–7 left zero.
 */
package com.ralbezo.ihomekit;

import com.tutk.IOTC.Packet;

public class IntPacketEncoder {
	public static byte[] intToBytes(int value) {
		byte[] buf = new byte[8];
		byte[] buf2 = Packet.intToByteArray_Little(value);
		System.arraycopy(buf2, 0, buf, 0, 4);
		return buf;
	}
}
