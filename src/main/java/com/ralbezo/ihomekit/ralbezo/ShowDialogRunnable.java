/*
 * Shows a LoadingDialog on the event list activity with the given message, duration and cancelable
 * flag, unless the activity is finishing. It then schedules DismissDialogRunnable on the
 * activity's handler after the same duration. The persistent flag only stops touches outside the
 * dialog from cancelling it.
 */
package com.ralbezo.ihomekit.ralbezo;

class ShowDialogRunnable implements Runnable {
    
	@Override
	public void run() {
    	if (activity.isFinishing()) return;
		
		activity.loadingDialog = new LoadingDialog(activity, message, duration, cancelable);
		
		if (persistent) {
			activity.loadingDialog.setCanceledOnTouchOutside(false);
		}
		
		activity.loadingDialog.show();
		
		activity.handler.postDelayed(new DismissDialogRunnable(this), duration);
    }
	
	final NeoEventListActivity activity;
	private final CharSequence message;
    private final long duration;
	private final boolean cancelable;
	private final boolean persistent;
	ShowDialogRunnable(NeoEventListActivity activity, CharSequence message, long duration, boolean cancelable, boolean persistent) {
		this.activity = activity;
		this.message = message;
        this.duration = duration;
		this.cancelable = cancelable;
		this.persistent = persistent;
	}
}
