/*
 * Holds one public byte buffer, twelve bytes long and zero-filled when created.
 */
package com.ralbezo.ihomekit.senson2.ui;

public class SensorPayload
{
    public byte[] data = new byte[12];
}
