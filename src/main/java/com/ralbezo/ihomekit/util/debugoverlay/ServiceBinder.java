/*
 * Binder that returns the service instance, so that in the same process ConnectionListener can
 * cast it and reach DebugOverlayService directly.
 */
package com.ralbezo.ihomekit.util.debugoverlay;

import android.os.Binder;

/**
 * Binder to access the Overlay service.
 */
public class ServiceBinder extends Binder {

  private DebugOverlayService service;

  public ServiceBinder(DebugOverlayService service) {
    this.service = service;
  }

  public DebugOverlayService getService() {
    return service;
  }
}
