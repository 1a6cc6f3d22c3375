package com.ralbezo.ihomekit.callback;

/**
 * Action of a dialog's first button.
 */
public interface PayloadCallback {
	/**
	 * Called with the dialog as payload when its first button is pressed.
	 */
	void onPayload(Payload payload);
}
