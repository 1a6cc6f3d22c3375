/*
 * Shows a wait dialog on the remote-control screen and posts a
 * RemoteControlProgressDismissRunnable on uiHandler to close it after the same duration in
 * milliseconds; it does nothing while the activity is finishing.
 */
package com.ralbezo.ihomekit.ralbezo;

class RemoteControlProgressRunnable implements Runnable {
    final RemoteControlActivity activity;
    private final long duration;
    private final boolean cancelable;
    private final boolean touchCancelable;
    private final CharSequence message;

    RemoteControlProgressRunnable(RemoteControlActivity activity, CharSequence message, long duration, boolean cancelable, boolean touchCancelable) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
        this.cancelable = cancelable;
        this.touchCancelable = touchCancelable;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.waitDialog = new LoadingDialog(activity, message, duration, cancelable);
            // A true touchCancelable turns off cancel-on-outside-touch; when it is false, the
            // dialog's default is kept.
            if (touchCancelable) {
                activity.waitDialog.setCanceledOnTouchOutside(false);
            }
            activity.waitDialog.show();
            activity.uiHandler.postDelayed(new RemoteControlProgressDismissRunnable(this), duration);
        }
    }
}
