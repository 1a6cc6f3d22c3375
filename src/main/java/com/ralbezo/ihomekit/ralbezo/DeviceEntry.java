/*
 * Plain holder for one device row, carrying the uid and name that DeviceListAdapter shows and
 * DeviceListItemClickListener reads.
 */
package com.ralbezo.ihomekit.ralbezo;

class DeviceEntry {
	final NeoAddDeviceActivity activity;
	public String uid;
	public String name;
	public DeviceEntry(NeoAddDeviceActivity activity, String uid, String name, int mode){
		this.activity=activity;
		this.uid=uid;
		this.name=name;
		}
}
