/*
 * Shows a LoadingDialog on NeoSettingActivity with the given message, duration and cancelable
 * flag, and stores it in the static loadingDialog field. It then posts DismissDialogRunnable2 on
 * the activity handler to clear the dialog after duration milliseconds.
 */
package com.ralbezo.ihomekit.ralbezo;

class ShowDialogRunnable2 implements Runnable {
	final NeoSettingActivity activity;
	
	private final CharSequence message;
	private final int duration;
	private final boolean cancelable;
	
	ShowDialogRunnable2(final NeoSettingActivity activity,
			final CharSequence message, final int duration, 
			final boolean cancelable) {
		this.activity = activity;
		
		this.message = message;
		this.duration = duration;
		this.cancelable = cancelable;
	}
	
	@Override
	public void run() {
		// Nothing is shown or scheduled once the activity is finishing.
		if (!this.activity.isFinishing()) {
			NeoSettingActivity.loadingDialog = new LoadingDialog(this.activity, this.message, this.duration, this.cancelable);
			NeoSettingActivity.loadingDialog.setCanceledOnTouchOutside(false);
			NeoSettingActivity.loadingDialog.show();
	
			this.activity.handler.postDelayed(new DismissDialogRunnable2(this), this.duration);
		}
	}
}
