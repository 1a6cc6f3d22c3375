/*
 * Opens PlaybackActivity for a tapped event. It does so only when eventList is not empty and the
 * camera reports playback support on channel 0. The intent carries the device's identity and view
 * credentials, the camera channel, and the event's type, id, raw time bytes and list index.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralbezo.ihomekit.PlaybackActivity;
import com.ralbezo.ihomekit.util.LogUtil;

class RecordItemClickListener implements OnItemClickListener
{
    RecordItemClickListener(NeoRecordListActivity param)
    {
        super();
        activity = param;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Bundle myBundle;
        if (NeoRecordListActivity.eventList.size() != 0)
            if (NeoRecordListActivity.eventList.size() >= position)
                if (activity.camera.getPlaybackSupported(0))
                {
                    // The row position counts header rows, so they are subtracted. For example,
                    // with one header, position 3 maps to event 2. A tap on the header gives -1
                    // and returns.
                    int inner_position = position - activity.listView.getHeaderViewsCount();
                    if(inner_position < 0 || inner_position >= NeoRecordListActivity.eventList.size())
                        return;
                    final RecordEvent evt = NeoRecordListActivity.eventList.get(inner_position);
                    // Events with status 2 do not open playback.
                    if (evt.status != 2)
                    {
                        myBundle = new Bundle();
                        myBundle.putString("dev_uuid", activity.devUuid);
                        myBundle.putString("dev_uid", activity.devUid);
                        myBundle.putString("dev_nickname", activity.devNickname);
                        myBundle.putInt("camera_channel", activity.cameraChannel);
                        myBundle.putInt("event_type", evt.eventType);
                        // "event_time" is always 0. The real time travels as the raw STimeDay
                        // bytes in "event_time2".
                        myBundle.putLong("event_time", 0);
                        myBundle.putString("event_uuid", evt.getUuid());
                        myBundle.putString("view_acc", activity.viewAccount);
                        myBundle.putString("view_pwd", activity.viewPassword);

                        LogUtil.logVerbose(activity, "mCameraChannel = " + activity.cameraChannel);
                        LogUtil.logVerbose(activity, "evt.EventType = " + evt.eventType);
                        myBundle.putByteArray("event_time2", evt.time.toByteArray());
                        myBundle.putInt("pos", inner_position);
                        Intent myIntent = new Intent();
                        myIntent.putExtras(myBundle);
                        myIntent.setClass(activity, PlaybackActivity.class);
                        // Request code 0 sends PlaybackActivity's result back to the activity's
                        // onActivityResult.
                        activity.startActivityForResult(myIntent, 0);
                    }
                }
    }

    final NeoRecordListActivity activity;
}
