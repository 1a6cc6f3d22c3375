/*
 * Callbacks a host implements so camera pages can be shown, hidden, updated or removed.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

public interface CameraCallback {
    void showPage(int pageNumber);
    void setPageVisible(int visible, boolean hasVisible);
    void onDeviceUpdated(String listState, int action, int devicesWaitingForUpdate);
    void removePage(int currentPage);
}
