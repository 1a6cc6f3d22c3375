/*
 * Posted with a delay by TimedDialogTask; it closes the static progressDialog of
 * EventPlaybackActivity if one is open, then clears the field.
 */
package com.ralbezo.ihomekit;

class DialogDismissTask implements Runnable {
	final TimedDialogTask task;

	DialogDismissTask(TimedDialogTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		
		if (EventPlaybackActivity.progressDialog != null) {
			
			EventPlaybackActivity.progressDialog.dismiss();
			EventPlaybackActivity.progressDialog = null;
		}
	}
}
