package com.ralbezo.ihomekit;

/**
 * The details of one alarm sub-device (sensor, siren, remote) as the camera reports them: its MAC
 * ("AA BB CC DD", or "" for an empty slot), its name and four values. A plain data holder despite
 * its name.
 */
public class RegisterRunnable {

    /**
     * An empty string, not null, marks a free slot.
     */
    public String mac;

    public String name;

    public int index;

    public int type;

    public int version;

    public int flags;

    public int status;

    public int value1;

    public int value2;

    public int value3;

    public int value4;
}
