package com.ralbezo.ihomekit.ralbezo;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

/**
 * Finds the camera's LAN address by searching the LAN for its UID, and takes the upgrade server's
 * address from the setting "ihomekit.upgrade.host" (several may be listed, comma-separated).
 */
class DeviceInfoLoader extends Thread {
	/** The upgrade servers when the setting is not given. */
	static final String DEFAULT_UPGRADE_SERVER = "203.0.113.10";

	final DeviceInfoActivity activity;
	private final String uid;

	DeviceInfoLoader(DeviceInfoActivity activity, String uid) {
		this.activity = activity;
		this.uid = uid;
	}

	static String[] upgradeServers() {
		return System.getProperty("ihomekit.upgrade.host", DEFAULT_UPGRADE_SERVER).split(",");
	}

	@Override
	public void run() {
		// The first listed server is used; "a, b" gives "a" after the trim.
		activity.remoteIpAddress = upgradeServers()[0].trim();
		st_LanSearchInfo[] found = Camera.SearchLAN();
		// No search result leaves devIpAddr as it was.
		if (found == null) {
			return;
		}
		for (st_LanSearchInfo info : found) {
			// UIDs compare ignoring case; trim drops trailing NULs and spaces of the byte field.
			if (uid != null && uid.equalsIgnoreCase(new String(info.UID).trim())) {
				activity.devIpAddr = new String(info.IP).trim();
				// The first match wins.
				break;
			}
		}
	}
}
