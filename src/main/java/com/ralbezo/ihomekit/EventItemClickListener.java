/*
 * Opens playback for a tapped event. It maps the list position to an index in the activity's
 * events and skips entries with flag 2. It then packs the device credentials and event details
 * into a Bundle, starting Alarm_Webdav_activity when the HTTP API is in use and PlaybackActivity
 * otherwise.
 */
package com.ralbezo.ihomekit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class EventItemClickListener implements AdapterView.OnItemClickListener
{
    final CameraEventListActivity activity;

    EventItemClickListener(CameraEventListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        // Taps are ignored on an empty list or when channel 0 reports no playback support.
        if ((this.activity.events.size() == 0) || (this.activity.events.size() < pos) || (!this.activity.camera.getPlaybackSupported(0)))
            return;
        // The ListView position counts header rows, so with one header a tap at pos 3 selects
        // events index 2.
        int position = pos - this.activity.listView.getHeaderViewsCount();

        if (position >= 0 && position < this.activity.events.size())
        {
            EventItem2 evt = (EventItem2) this.activity.events.get(position);

            // Flag 2 entries are not playable; EventListAdapter hides their playback container as
            // well.
            if (evt.flag != 2)
            {
                Bundle bundle = new Bundle();
                bundle.putString("dev_uuid", this.activity.devUuid);
                bundle.putString("dev_uid", this.activity.devUid);
                bundle.putString("dev_nickname", this.activity.devNickname);
                bundle.putInt("camera_channel", this.activity.channel);
                bundle.putInt("event_type", evt.eventType);
                bundle.putLong("event_time", 0L);
                bundle.putString("event_uuid", evt.getEventUuid());
                bundle.putString("view_acc", this.activity.viewAccount);
                bundle.putString("view_pwd", this.activity.viewPassword);

                // timeDay is set only by EventItem2's device-record constructor, which is why it
                // is read only outside the HTTP path.
                if (!this.activity.useHttpApi) {
                    bundle.putByteArray("event_time2", evt.timeDay.toByteArray());
                }

                bundle.putString("url", evt.url);
                Intent it = new Intent();
                it.putExtras(bundle);

                if (this.activity.useHttpApi) {
                    it.setClass(this.activity, Alarm_Webdav_activity.class);
                    this.activity.startActivity(it);
                }
                else
                {
                    it.setClass(this.activity, PlaybackActivity.class);
                    // Started for a result with request code 0, unlike the HTTP branch.
                    this.activity.startActivityForResult(it, 0);
                }
            }
        }
    }
}
