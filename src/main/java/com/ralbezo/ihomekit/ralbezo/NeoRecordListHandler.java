/*
 * Applies camera status messages and event-search responses to NeoRecordListActivity. Status codes
 * show or hide the list footer. Codes 793 and 1157 parse event records into the static eventList,
 * sort it with RecordTimeComparator and refresh the adapter. The activity's searching flag gates
 * parsing, and an end flag in the response clears it.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.Collections;

class NeoRecordListHandler extends Handler {
    NeoRecordListHandler(NeoRecordListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        byte[] myByte = bundle.getByteArray("data");
        // Bundle.getInt returns 0 when the key is missing, so a message without "sessionChannel"
        // is treated as channel 0.
        int sChannel = bundle.getInt("sessionChannel");
        switch (msg.what) {
            case 2:
                if (sChannel == 0) {
                    this.activity.listView.removeFooterView(this.activity.footerView);
                    this.activity.adapter.notifyDataSetChanged();
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                // The footer count check lets only the first of these messages clear eventList and
                // show the footer. Repeats do nothing while the footer is shown.
                if (this.activity.listView.getFooterViewsCount() == 0) {
                    NeoRecordListActivity.eventList.clear();
                    this.activity.listView.addFooterView(this.activity.footerView);
                    this.activity.listView.setAdapter(this.activity.adapter);
                }
                break;
            case 793:
                // A response needs its 12-byte header. Responses that arrive after the search has
                // ended are ignored.
                if ((myByte.length >= 12) && (this.activity.searching)) {
                    // Byte 9 marks the last packet and byte 10 gives the number of events in this
                    // packet.
                    byte endFlag = myByte[9];
                    byte eventCount = myByte[10];
                    // eventCount is a signed byte, so values above 127 read as negative and add no
                    // events.
                    if (eventCount > 0) {
                        int total_size = AVIOCTRLDEFs.SAvEvent.getTotalSize();
                        // Event n starts at n*total_size+12: 8 bytes of time, then type, status,
                        // channel and level. The bound needs those 12 bytes to be present. For n=0
                        // that means at least 24 bytes, and a truncated packet stops early.
                        for (int n = 0; n < eventCount && n * total_size + 24 <= myByte.length; n++) {
                            byte[] TimeDay_byte = new byte[8];
                            System.arraycopy(myByte, n * total_size + 12, TimeDay_byte, 0, 8);
                            AVIOCTRLDEFs.STimeDay time = new AVIOCTRLDEFs.STimeDay(TimeDay_byte);
                            byte m_eventType = myByte[(n * total_size + 12 + 8)];
                            byte m_status = myByte[(n * total_size + 12 + 9)];
                            byte m_channel = myByte[(n * total_size + 12 + 10)];
                            byte m_level = myByte[(n * total_size + 12 + 11)];
                            LogUtil.logVerbose(this.activity, "-- IOTYPE_USER_IPCAM_LISTEVENT_RESP --\ntime = " + NeoRecordListActivity.formatTime(time.getTimeInMillis(), false));
                            NeoRecordListActivity.eventList.add(new RecordEvent(this.activity, m_eventType, time, m_status, m_channel, m_level));
                        }
                    }
                    // The last packet of the search result
                    if (endFlag == 1) {
                        this.activity.searching = false;
                        // Here the list is sorted and redrawn only once, on the last packet, and
                        // the loading dialog is dismissed as well.
                        if (NeoRecordListActivity.eventList.size() == 0) {
                            this.activity.showProgress(this.activity.getText(R.string.tips_no_record_file), 2000, false);
                        }
                        RecordTimeComparator comparator = new RecordTimeComparator();
                        Collections.sort(NeoRecordListActivity.eventList, comparator);
                        this.activity.adapter.notifyDataSetChanged();
                        if (NeoRecordListActivity.loadingDialog != null) {
                            NeoRecordListActivity.loadingDialog.dismiss();
                            NeoRecordListActivity.loadingDialog = null;
                        }
                    }
                }
                break;
            case 1157:
                if ((myByte.length >= 12) && (this.activity.searching)) {
                    byte endFlag = myByte[9];
                    byte eventCount = myByte[10];
                    // Unlike code 793, this sorts and redraws after every packet that has events.
                    // On the end flag it removes the "more" footer and does not touch the loading
                    // dialog.
                    if (eventCount > 0) {
                        int total_size = AVIOCTRLDEFs.SAvEvent.getTotalSize();
                        for (int n = 0; n < eventCount && n * total_size + 24 <= myByte.length; n++) {
                            byte[] TimeDay_byte = new byte[8];
                            System.arraycopy(myByte, n * total_size + 12, TimeDay_byte, 0, 8);
                            AVIOCTRLDEFs.STimeDay time = new AVIOCTRLDEFs.STimeDay(TimeDay_byte);
                            byte m_eventType = myByte[(n * total_size + 12 + 8)];
                            byte m_status = myByte[(n * total_size + 12 + 9)];
                            byte m_channel = myByte[(n * total_size + 12 + 10)];
                            byte m_level = myByte[(n * total_size + 12 + 11)];
                            LogUtil.logVerbose(this.activity, "-- IOTYPE_USER_IPCAM_LISTEVENT_NEO_RESP --\ntime = " + time);
                            NeoRecordListActivity.eventList.add(new RecordEvent(this.activity, m_eventType, time, m_status, m_channel, m_level));
                        }
                        RecordTimeComparator comparator = new RecordTimeComparator();
                        Collections.sort(NeoRecordListActivity.eventList, comparator);
                        this.activity.adapter.notifyDataSetChanged();
                    }
                    if (endFlag == 1) {
                        this.activity.searching = false;
                        this.activity.listView.removeFooterView(this.activity.moreView);
                        if (NeoRecordListActivity.eventList.size() == 0) {
                            this.activity.showProgress(this.activity.getText(2131231229), 2000, false);
                        }
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

    final NeoRecordListActivity activity;
}
