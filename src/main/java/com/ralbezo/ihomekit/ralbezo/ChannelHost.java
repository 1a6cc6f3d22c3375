package com.ralbezo.ihomekit.ralbezo;

/**
 * Shows the channel screen's loading message on the UI thread and schedules its dismissal after
 * duration milliseconds.
 */
class ChannelHost implements Runnable {
  final ContentsChannelActivity activity;
  private final CharSequence message;
  private final int duration;
  private final boolean showProgress;

  ChannelHost(ContentsChannelActivity activity, CharSequence message, int duration, boolean showProgress) {
	  this.activity = activity;
	  this.message = message;
	  this.duration = duration;
	  this.showProgress = showProgress;
  }

  @Override
  public void run() {
	  // A finishing activity shows nothing and schedules no dismissal.
	  if(!activity.isFinishing()) {
		  // The static field holds the latest dialog; a newer call replaces it.
		  ContentsChannelActivity.loadingDialog = new LoadingDialog(activity, message, duration, showProgress);
		  ContentsChannelActivity.loadingDialog.show();
		  activity.messageHandler.postDelayed(new DismissChannelDialogRunnable(this), duration);
	  }
  }
}
