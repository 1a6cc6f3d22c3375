/*
 * Packs two ints into 8 bytes, the first at offset 0 and the second at offset 4, each converted by
 * Packet.intToByteArray_Little.
 */
package com.ralbezo.ihomekit;

import com.tutk.IOTC.Packet;

public class IntPairPacketEncoder {
	public static byte[] intPairToBytes(int first, int second) {
		byte[] buf = new byte[8];
		byte[] buf2 = Packet.intToByteArray_Little(first);
		byte[] buf3 = Packet.intToByteArray_Little(second);

		System.arraycopy(buf2, 0, buf, 0, 4);
		System.arraycopy(buf3, 0, buf, 4, 4);

		return buf;
	}
}
