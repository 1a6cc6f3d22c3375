package com.ralbezo.ihomekit.util.debugoverlay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Listener for the services established connection. Once the service is bound,
 * the handed over service will be used to access the messages queue in order to
 * display them as soon as possible.
 */
class ConnectionListener implements ServiceConnection {
	final DebugOverlay owner;

	ConnectionListener(DebugOverlay debugOverlay) {
		this.owner = debugOverlay;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder of the service that returns the instance that is created:
		ServiceBinder binder = (ServiceBinder) service;
		DebugOverlayService overlayService = binder.getService();

		owner.pendingLog.attachService(overlayService);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the static reference is cleared; the old queue keeps its service, and the next
		// getInstance starts a new binding.
		DebugOverlay.serviceInstance = null;
	}
}
