/*
 * Same layout as IntPacketEncoder: bytes 0–3 hold Packet.intToByteArray_Little of the value, and
 * bytes 4–7 stay zero.
 */
package com.ralbezo.ihomekit;

import com.tutk.IOTC.Packet;

public class IntPacketEncoderCopy {
	public static byte[] intToBytes(int energy) {
		byte[] buf = new byte[8];
		byte[] buf2 = Packet.intToByteArray_Little(energy);

		System.arraycopy(buf2, 0, buf, 0, 4);

		return buf;
	}
	
}
