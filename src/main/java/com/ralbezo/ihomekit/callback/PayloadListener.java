package com.ralbezo.ihomekit.callback;

/**
 * Action of a dialog's second button.
 */
public interface PayloadListener {
	/**
	 * Called with the dialog as payload when its second button is pressed.
	 */
	void onPayload(Payload payload);
}
