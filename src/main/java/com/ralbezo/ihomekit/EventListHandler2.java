/*
 * Handler that drives the activity's event list. It parses device event packets (code 793) into
 * EventItem2 entries, adds or removes footers for several status codes, and reacts to the
 * 10000/10001 results posted by CloudEventFetchThread. It ignores every message once the activity
 * is destroyed.
 */
package com.ralbezo.ihomekit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.Collections;
import java.util.Comparator;

class EventListHandler2 extends Handler
{
    final CameraEventListActivity activity;

    EventListHandler2(CameraEventListActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        if (!this.activity.destroyed)
        {
            Bundle bundle = msg.getData();
            // getData yields an empty Bundle when none was set, so data is null for such messages;
            // only case 793 dereferences it.
            byte[] data = bundle.getByteArray("data");
            int avChannel = bundle.getInt("sessionChannel");

            switch (msg.what)
            {
                case 793:
                    // Packets shorter than the 12-byte header, or arriving after loading has
                    // ended, are dropped.
                    if ((data.length < 12) || (!this.activity.loading))
                    {
                        break;
                    }
                    // Both header bytes are read as signed values: byte 9 is compared with 1 below
                    // to detect the last packet, and byte 10 is the record count.
                    int event_total = data[9];
                    int event_count = data[10];

                    if (event_count > 0)
                    {
                        int event_size = AVIOCTRLDEFs.SAvEvent.getTotalSize();

                        for (int i = 0; i < event_count; i++)
                        {
                            // Records start at offset 12 and lie event_size bytes apart. Each
                            // record needs at least 10 bytes present, so record 1 needs 12 +
                            // event_size + 10 bytes; otherwise parsing stops.
                            if (12 + i * event_size + 10 > data.length)
                                break;

                            byte[] tmp = new byte[8];
                            System.arraycopy(data, 12 + i * event_size, tmp, 0, 8);

                            AVIOCTRLDEFs.STimeDay timeDay = new AVIOCTRLDEFs.STimeDay(tmp);

                            // Within a record, bytes 0–7 are the STimeDay, byte 8 is the event
                            // type and byte 9 is the flag.
                            int eventType = data[(12 + i * event_size + 8)];

                            int eventFlag = data[(12 + i * event_size + 9)];

                            // Device records are kept only when the HTTP API is off.
                            if (!this.activity.useHttpApi)
                            {
                                EventItem2 item = new EventItem2(this.activity, eventType, timeDay, eventFlag);
                                this.activity.events.add(item);
                            }

                        }

                        Comparator<Object> comparator = new EventTimeComparator2();
                        // Records from each packet join the whole list, which is re-sorted by
                        // descending timeText.
                        Collections.sort(this.activity.events, comparator);

                        this.activity.eventAdapter.notifyDataSetChanged();
                    }

                    // A value of 1 marks the last packet. Loading ends, both footers are removed,
                    // and an empty result shows a toast.
                    if (event_total == 1)
                    {
                        this.activity.loading = false;
                        this.activity.loadingDialog.dismiss();

                        this.activity.listView.removeFooterView(this.activity.footerView);
                        this.activity.listView.removeFooterView(this.activity.moreFooter);

                        if (this.activity.events.size() == 0)
                        {
                            Toast.makeText(this.activity, this.activity.getText(2131231229), 0).show();
                        }
                    }
                    break;
                case 8:
                case 6:
                case 5:
                case 4:
                case 3:
                    // The footer count guards this so the list is cleared and the loading footer
                    // added only once; the adapter is set again after the footer is added.
                    if (this.activity.listView.getFooterViewsCount() == 0)
                    {
                        this.activity.events.clear();

                        this.activity.listView.addFooterView(this.activity.footerView);

                        this.activity.listView.setAdapter(this.activity.eventAdapter);
                    }
                    break;
                case 2:
                    if (avChannel == 0)
                    {
                        this.activity.listView.removeFooterView(this.activity.footerView);
                        this.activity.eventAdapter.notifyDataSetChanged();
                    }
                    break;
                // Cloud fetch found events: both footers are removed and the list is redrawn.
                case 10000:
                    if (this.activity.listView != null)
                    {
                        this.activity.listView.removeFooterView(this.activity.footerView);

                        this.activity.listView.removeFooterView(this.activity.moreFooter);

                        this.activity.eventAdapter.notifyDataSetChanged();
                    }

                    break;
                // Cloud fetch found none: an empty list shows a toast, and the 'more' footer
                // replaces the loading footer.
                case 10001:
                    if (this.activity.listView != null)
                    {
                        if (this.activity.events.size() == 0) {
                            Toast.makeText(this.activity, this.activity.getText(2131231229), 0).show();
                        }

                        this.activity.listView.removeFooterView(this.activity.footerView);

                        this.activity.listView.addFooterView(this.activity.moreFooter);
                        this.activity.eventAdapter.notifyDataSetChanged();
                    }
            }

            super.handleMessage(msg);
        }
    }
}
