package com.ralbezo.ihomekit.util.debugoverlay;

import java.util.LinkedList;
import java.util.Queue;

class PendingLogQueue {

    private DebugOverlayService service;
    private Queue<String> pendingMessages = new LinkedList<String>();

	/**
	 * Attaches the service and delivers the queued messages to it.
	 *
	 * @param service
	 *            to be attached to
	 */
	void attachService(DebugOverlayService service) {
		if (service == null) {
			throw new NullPointerException(DebugOverlayService.class.getSimpleName() +
					                       " is null! That's not allowed");
		}
		this.service = service;
		// Queued messages are delivered in arrival order but never removed, so a second attach
		// would deliver them again.
		if (!pendingMessages.isEmpty()) {
			for (String messageText : pendingMessages) {
				deliver(messageText);
			}
		}
	}

	/**
	 * Logs the given text, or queues it until the service is attached.
	 *
	 * @param message
	 *            Text to log
	 */
	public void log(String message) {
		// Not synchronized: call on one thread, or a message may be queued after the drain has
		// finished.
		if (service != null) {
				deliver(message);
		} else {
			pendingMessages.add(message);
		}
	}
	
	private void deliver(String message) {
		if (service == null) {
			throw new NullPointerException(DebugOverlayService.class.getSimpleName() +
					                       " is null, but this should never be the case");
		}
		service.appendLog(message);
	}
	
}
