/*
 * The close button removes the overlay window and then stops the service. onDestroy calls
 * removeOverlay again, but that call is guarded against a null overlay.
 */
package com.ralbezo.ihomekit.util.debugoverlay;

import android.view.View;

class StopOverlayListener implements View.OnClickListener {

  final DebugOverlayService service;

  StopOverlayListener(DebugOverlayService service) {
    this.service = service;
  }

  @Override
  public void onClick(View v) {
    service.removeOverlay();
    service.stopSelf();
  }
}
