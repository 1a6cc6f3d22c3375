/*
 * Shows the shared static progress dialog for NeoAddDeviceActivity, unless the activity is
 * finishing. After the duration in milliseconds it posts DismissAndFinishRunnable on the
 * activity's handler, which closes the dialog and, if the activity is busy, finishes it.
 */
package com.ralbezo.ihomekit.ralbezo;

class ShowProgressRunnable implements Runnable {

    @Override
    public void run() {
    	if (activity.isFinishing()) return;
    	
		NeoAddDeviceActivity.progressDialog = new LoadingDialog(activity, message,
				duration, cancelable);

		NeoAddDeviceActivity.progressDialog.show();
		
		activity.handler.postDelayed(new DismissAndFinishRunnable(this), duration);
    }

    final NeoAddDeviceActivity activity;
    ShowProgressRunnable(NeoAddDeviceActivity activity, CharSequence message, int duration, boolean cancelable) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
		this.cancelable = cancelable;
    }
    
    private final CharSequence message;
    private final int duration;
	private final boolean cancelable;
}
