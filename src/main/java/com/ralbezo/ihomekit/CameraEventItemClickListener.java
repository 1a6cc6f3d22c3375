/*
 * Opens playback for a tapped camera event row. A tap counts only when the activity's event list
 * is non-empty, the raw position is no larger than the list size, and the camera reports playback
 * support on the default channel. The position is then shifted past list headers, and the row's
 * fields, the device identity and the viewer credentials go into an intent for either a web
 * playback screen or the device playback screen, chosen by the activity's useHttpApi flag.
 */
package com.ralbezo.ihomekit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tutk.IOTC.Camera;

class CameraEventItemClickListener implements AdapterView.OnItemClickListener
{
	final CameraEventListActivity activity;
	
	CameraEventItemClickListener(CameraEventListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (activity.events.size() != 0 
				&& activity.events.size() >= position
				&& activity.camera.getPlaybackSupported(Camera.DEFAULT_AV_CHANNEL))
		{
			// Header rows take the first adapter positions: with one header, tapping position 1
			// gives events[0], and tapping the header gives -1, which is ignored.
			position -= activity.listView.getHeaderViewsCount();
			if (position >= 0)
			{
				EventItem2 ei = activity.events.get(position);
				// Rows whose flag is 2 open nothing.
				if (ei.flag != 2)
				{

					Bundle bundle = new Bundle();
					bundle.putString("dev_uuid", activity.devUuid);
					bundle.putString("dev_uid", activity.devUid);
					bundle.putString("dev_nickname", activity.devNickname);
					bundle.putInt("camera_channel", activity.channel);
					bundle.putInt("event_type", ei.eventType);
					bundle.putLong("event_time", 0);
					bundle.putString("event_uuid", ei.getEventUuid());
					bundle.putString("view_acc", activity.viewAccount);
					bundle.putString("view_pwd", activity.viewPassword);
					// Only the device-playback path needs the encoded event day. The HTTP path
					// plays from the URL in url.
					if(!activity.useHttpApi)
					{
						bundle.putByteArray("event_time2", ei.timeDay.toByteArray());
					}
					bundle.putString("url", ei.url);

					Intent intent = new Intent();
					intent.putExtras(bundle);

					if(activity.useHttpApi)
					{
						// On the HTTP path, events titled "6" through "10" (case-insensitive) open
						// nothing.
						if(!(ei.title.equalsIgnoreCase("6") || ei.title.equalsIgnoreCase("7") || ei.title.equalsIgnoreCase("8") 
								|| ei.title.equalsIgnoreCase("9") || ei.title.equalsIgnoreCase("10"))){
							intent.setClass(activity, Alarm_Webdav_activity.class);
							activity.startActivity(intent);
						}
					}
					else
					{
						intent.setClass(activity, PlaybackActivity.class);
						activity.startActivityForResult(intent, 0);
					}
				}
			}
		}
	}
}
