package com.ralbezo.ihomekit.DeviceOnCloud;

/** One device of the cloud account, as the server's device list gives it. */
class CloudDevice {
	/**
	 * The name is returned as "dev_nickname" and the uid as "dev_uid".
	 */
	String name;
	String uid;

	CloudDevice(String name, String uid) {
		this.name = name;
		this.uid = uid;
	}
}
