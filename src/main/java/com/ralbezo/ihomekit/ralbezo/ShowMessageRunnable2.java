/*
 * Shows a LoadingDialog with the given text and keeps it in SingleMainActivity's static
 * loadingDialog. It then posts DismissMessageRunnable on sessionHandler after the same duration in
 * milliseconds; for example, 2000 closes the dialog two seconds later.
 */
package com.ralbezo.ihomekit.ralbezo;

class ShowMessageRunnable2 implements Runnable {
  final SingleMainActivity activity;
  private final CharSequence message;
  private final int duration;
  private final boolean cancelable;

  ShowMessageRunnable2(SingleMainActivity activity, CharSequence message, int duration, boolean cancelable) {
	  this.activity = activity;
	  this.message = message;
	  this.duration = duration;
	  this.cancelable = cancelable;
  }
  @Override
  public void run() {
	  // Nothing is shown or scheduled once the activity is finishing, so no dialog is attached to
	  // a closing window.
	  if(!activity.isFinishing()) {
		  SingleMainActivity.loadingDialog = new LoadingDialog(activity, message, duration, cancelable);
		  SingleMainActivity.loadingDialog.show();
		  activity.sessionHandler.postDelayed(new DismissMessageRunnable(this), duration);
	  }
  }
}
