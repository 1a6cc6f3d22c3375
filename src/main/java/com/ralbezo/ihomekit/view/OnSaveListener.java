/*
 * Callback run when the action bar's right button, set up by LoadingDialog, is clicked.
 */
package com.ralbezo.ihomekit.view;

public interface OnSaveListener {
	public void onSave();
}
