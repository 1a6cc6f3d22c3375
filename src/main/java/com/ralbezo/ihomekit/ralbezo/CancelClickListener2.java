/*
 * Negative-button handler for the delete confirmation built in SingleMainMenuListener; its click
 * does nothing beyond the dialog closing itself.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
  final SingleMainMenuListener owner;

  CancelClickListener2(SingleMainMenuListener owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
