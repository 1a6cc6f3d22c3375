/*
 * Runs on its own thread and probes the servers one after another. The activity's pendingCount
 * counts down once per server. selectedIndex and remoteIpAddress are written only after every
 * probe has ended.
 */
package com.ralbezo.ihomekit.ralbezo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Times a connection to each upgrade server of the setting (-1 for one that does not answer) and
 * uses the quickest to answer.
 */
class TimeZoneLoader extends Thread {
	final DeviceInfoActivity activity;

	TimeZoneLoader(DeviceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String[] servers = DeviceInfoLoader.upgradeServers();
		float[] times = new float[servers.length];
		activity.pendingCount = servers.length;
		for (int i = 0; i < servers.length; i++) {
			// Entries are "host" or "host:port". For example, "host:8080" connects to port 8080
			// and a bare "host" connects to 80.
			String[] hostPort = servers[i].trim().split(":");
			long start = System.currentTimeMillis();
			try (Socket socket = new Socket()) {
				// The 3000 ms timeout limits each probe, so a full run can take up to three
				// seconds per server.
				socket.connect(new InetSocketAddress(hostPort[0],
						hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 80), 3000);
				times[i] = System.currentTimeMillis() - start;
			} catch (IOException | RuntimeException e) {
				times[i] = -1;
			}
			activity.pendingCount--;
		}
		activity.selectedIndex = activity.findClosestTimeIndex(times);
		// A negative index leaves remoteIpAddress unchanged.
		if (activity.selectedIndex >= 0) {
			activity.remoteIpAddress = servers[activity.selectedIndex].trim();
		}
	}
}
