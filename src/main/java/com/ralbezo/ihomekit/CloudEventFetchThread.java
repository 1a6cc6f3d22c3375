/*
 * Background fetch of cloud events into the activity's shared events list. It clears the list,
 * resolves the event host to all of its addresses, and requests events for the device UID and
 * filter from each address. It then sorts the list by descending timeText and reports to the
 * activity's eventHandler: 10000 when events exist, 10001 when the list is empty.
 * EventListHandler2 handles both codes.
 */
package com.ralbezo.ihomekit;

import android.os.Message;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Comparator;

class CloudEventFetchThread extends Thread
{
    private String baseUrl;
    private int filter;
    final CameraEventListActivity activity;

    CloudEventFetchThread(CameraEventListActivity activity, String url, int filter)
    {
        this.activity = activity;

        this.baseUrl = url;
        this.filter = filter;
    }

    public void run()
    {
        super.run();

        // Clearing first drops the results of any earlier fetch before the new requests run.
        this.activity.events.clear();

        try
        {
            InetAddress[] inetAddressArray = InetAddress.getAllByName(System.getProperty("ihomekit.event.host", "www.events.example"));

            String[] ipAddress = new String[inetAddressArray.length];

            for (int i = 0; i < inetAddressArray.length; i++)
            {
                byte[] bytes = inetAddressArray[i].getAddress();

                String addresses = "";

                for (int j = 0; j < bytes.length; j++)
                {
                    if (j > 0) {
                        addresses = addresses + ".";
                    }
                    // Masking with 0xFF turns Java's signed byte into 0–255, so byte -64 becomes
                    // 192 and each address prints as dotted decimal.
                    addresses = addresses + (bytes[j] & 0xFF);
                }

                ipAddress[i] = addresses;
            }

            System.out.println("IP Address  end" + ipAddress);

            for (int k = 0; k < ipAddress.length; k++)
            {
                String url = "http://" + ipAddress[k] + "/apns/acquire.php?uid=" + this.activity.devUid;

                String complete = url + "&" + "filter=" + this.filter;

                // One request per resolved address, with the UID and filter passed as query
                // parameters.
                this.activity.fetchEventsFromUrl(complete);
            }
        }
        catch (UnknownHostException e)
        {
            // A failed lookup skips every request but still falls through to the sort and the
            // notification below.
            System.out.println("Host not found: " + e.getMessage());
        }

        Comparator<Object> comparator = new EventTimeComparator2();
        Collections.sort(this.activity.events, comparator);

        Message msg = new Message();

        if (this.activity.events.size() != 0)
        {
            msg.what = 10000;

            this.activity.eventHandler.sendMessage(msg);
        }
        else
        {
            msg.what = 10001;

            this.activity.eventHandler.sendMessage(msg);
        }
    }
}
