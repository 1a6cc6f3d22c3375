package com.ralbezo.ihomekit;

/**
 * One sub-device of a camera hub, as listed by the sub-device reply (1081): its details and
 * whether it is online.
 */
public class DeviceNode {

    /**
     * Created up front, so info is not null for a new node.
     */
    public RegisterRunnable info = new RegisterRunnable();

    public int online;
}
