package com.ralbezo.ihomekit;

/**
 * Told by a RefreshableView that the user pulled its list down: the list screen checks its camera's
 * channel and queries again, then calls onRefreshComplete on the view.
 */
public interface ChannelStateListener {

    /**
     * Called on each pull-down. The implementer calls onRefreshComplete on the view when it is
     * done.
     */
    void onChannelStateChanged();
}
