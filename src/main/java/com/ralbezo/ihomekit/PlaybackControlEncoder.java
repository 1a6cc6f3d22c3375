/*
 * Builds a 24-byte control payload of six 4-byte fields: command at 0, start speed at 4, end speed
 * at 8, duration at 12, volume at 16 and brightness at 20. Ints go through
 * Packet.intToByteArray_Little, and floats go through FloatByteEncoder.floatToBytes, which gives
 * IEEE 754 bytes low byte first.
 */
package com.ralbezo.ihomekit;

import com.tutk.IOTC.Packet;

public class PlaybackControlEncoder {
	
	// Method to encode control packet
    public static byte[] encodeControlPacket(int command, float startSpeed, float endSpeed, int duration,
                                             float volume, float brightness) {
        byte[] buf = new byte[24];

        // Convert and combine data
        byte[] commandBytes = Packet.intToByteArray_Little(command);
        byte[] startSpeedBytes = FloatByteEncoder.floatToBytes(startSpeed);
        byte[] endSpeedBytes = FloatByteEncoder.floatToBytes(endSpeed);
        byte[] durationBytes = Packet.intToByteArray_Little(duration);
        byte[] volumeBytes = FloatByteEncoder.floatToBytes(volume);
        byte[] brightnessBytes = FloatByteEncoder.floatToBytes(brightness);

        // Copy data to buffer
        System.arraycopy(commandBytes, 0, buf, 0, 4);
        // Each copy fills exactly 4 bytes at the next multiple of 4, so any added field needs buf
        // grown past 24.
        System.arraycopy(startSpeedBytes, 0, buf, 4, 4);
        System.arraycopy(endSpeedBytes, 0, buf, 8, 4);
        System.arraycopy(durationBytes, 0, buf, 12, 4);
        System.arraycopy(volumeBytes, 0, buf, 16, 4);
        System.arraycopy(brightnessBytes, 0, buf, 20, 4);

        return buf;
    }
}
