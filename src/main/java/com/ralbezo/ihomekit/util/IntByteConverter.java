/*
 * Copies the first four bytes returned by Packet.intToByteArray_Little into a new four-byte array.
 */
package com.ralbezo.ihomekit.util;

import com.tutk.IOTC.Packet;

public class IntByteConverter {
	public static byte[] intToBytes(int pValue) {
        byte[] bytes = new byte[4];
        System.arraycopy(Packet.intToByteArray_Little(pValue), 0, bytes, 0, 4);
        return bytes;
    }
}
