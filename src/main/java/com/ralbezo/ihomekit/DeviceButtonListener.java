package com.ralbezo.ihomekit;

/**
 * One slot of the alarm configuration: whether a sub-device is paired, the camera preset and
 * outlet it triggers, whether it is active, and the sub-device's details. A plain data holder
 * despite its name.
 */
public class DeviceButtonListener {

    public int paired;

    public int preset;

    public int camPreset;

    public int linkOutlet;

    public int activated;

    /**
     * Null until set. Nothing here creates it, unlike DeviceNode.info.
     */
    public RegisterRunnable detail;
}
