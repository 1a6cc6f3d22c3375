/*
 * The delayed step posted by ShowMessageRunnable2: it dismisses SingleMainActivity's static
 * loadingDialog and clears the field, and it does nothing when the field is already null.
 */
package com.ralbezo.ihomekit.ralbezo;

class DismissMessageRunnable implements Runnable {
  final ShowMessageRunnable2 owner;

  DismissMessageRunnable(ShowMessageRunnable2 owner) {
    this.owner = owner;
  }
  @Override
  public void run() {
	  if(SingleMainActivity.loadingDialog != null) {
		  SingleMainActivity.loadingDialog.dismiss();
		  SingleMainActivity.loadingDialog = null;
	  }
  }
}
