/*
 * Does the same job for NeoSingleMainActivity: it creates and shows a LoadingDialog in that
 * class's static field. It then posts DismissProgressRunnable on messageHandler to dismiss it
 * after duration milliseconds, unless the activity is finishing.
 */
package com.ralbezo.ihomekit.ralbezo;

class ShowProgressRunnable2 implements Runnable {
	final NeoSingleMainActivity activity;
	
	private final CharSequence message;
	private final int duration;
	private final boolean cancelable;
	
	ShowProgressRunnable2(final NeoSingleMainActivity activity,
			final CharSequence message, final int duration, 
			final boolean cancelable) {
		this.activity = activity;
		
		this.message = message;
		this.duration = duration;
		this.cancelable = cancelable;
	}
	
	@Override
	public void run() {
		if (!this.activity.isFinishing()) {
			// Unlike the settings version, outside touches are left at the dialog's default.
			NeoSingleMainActivity.loadingDialog = new LoadingDialog(this.activity, this.message, 
					this.duration, this.cancelable);
			NeoSingleMainActivity.loadingDialog.show();
	
			this.activity.messageHandler.postDelayed(
					new DismissProgressRunnable((this)), duration);
		}
	}
}
