/*
 * Restarts the record search whenever the camera channel state changes. It first ends the
 * pull-to-refresh and removes the "more" footer. If channel 0 is connected, it searches recent
 * events when both startTime and stopTime are zero, and otherwise the saved range with the saved
 * event and record types. If channel 0 is not connected, it shows the footer view instead.
 */
package com.ralbezo.ihomekit.ralbezo;

import com.ralbezo.ihomekit.ChannelStateListener;

final class NeoRecordConnectionListener implements ChannelStateListener
    {
        NeoRecordConnectionListener(NeoRecordListActivity param)
        {
            super();
            this.activity = param;
        }

        @Override
        public void onChannelStateChanged()
        {
            this.activity.refreshView.onRefreshComplete();
            this.activity.listView.removeFooterView(this.activity.moreView);
            if ((this.activity.camera != null) && (this.activity.camera.isChannelConnected(0))) {
                if ((this.activity.startTime == 0L) && (this.activity.stopTime == 0L))
                    this.activity.searchRecentEvents();
                else
                    this.activity.searchEvents(this.activity.startTime, this.activity.stopTime, this.activity.eventType, this.activity.recordType);
            }
            else
            {
                // Removing the footer before adding it keeps a single copy of it. Setting the
                // adapter again redraws the list with the footer.
                this.activity.listView.removeFooterView(this.activity.footerView);
                this.activity.listView.addFooterView(this.activity.footerView);
                this.activity.listView.setAdapter(this.activity.adapter);
            }
        }

        final NeoRecordListActivity activity;
    }
