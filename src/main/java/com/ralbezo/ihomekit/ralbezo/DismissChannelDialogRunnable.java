/*
 * A posted step that closes ContentsChannelActivity's static loadingDialog if one exists and
 * clears the field, so a repeated run does nothing.
 */
package com.ralbezo.ihomekit.ralbezo;

class DismissChannelDialogRunnable implements Runnable {
  final ChannelHost owner;

  DismissChannelDialogRunnable(ChannelHost owner) {
    this.owner = owner;
  }
  @Override
  public void run() {
	  if(ContentsChannelActivity.loadingDialog != null) {
		  ContentsChannelActivity.loadingDialog.dismiss();
		  ContentsChannelActivity.loadingDialog = null;
	  }
  }
}
