/*
 * Holds one name and value pair shown as a row by DeviceAdapter; the int constructor argument is
 * not kept.
 */
package com.ralbezo.ihomekit;

class DeviceItem {
	final AddDeviceActivity activity;
    public String name;
    public String value;

    public DeviceItem(AddDeviceActivity activity, String n, String v, int i) {
    	this.activity = activity;
        name = n;
        value = v;
    }
}
