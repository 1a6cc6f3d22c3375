/*
 * Opens playback for a tapped event row. It returns early when the list is empty, when there is no
 * camera or channel 0 lacks playback, when a header is tapped, or when the event cannot be played;
 * rejected events show a two-second message. Otherwise it packs the device identity, view
 * credentials and event fields into a Bundle and starts EventPlaybackActivity for a result.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralbezo.ihomekit.EventPlaybackActivity;
import com.ralbezo.ihomekit.util.LogUtil;

class EventListItemClickListener implements AdapterView.OnItemClickListener  {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (NeoEventListActivity.eventList.size() == 0 || NeoEventListActivity.eventList.size() < position) {
    		return;
    	}
		
		if (activity.camera == null || !activity.camera.getPlaybackSupported(0)) {
			return;
		}
		
		EventRecord evt;
    	
		// List positions count header rows, so the header count is subtracted to index eventList;
		// tapping a header gives a negative pos and is ignored.
		int pos = position - activity.listView.getHeaderViewsCount();
		if (pos >= 0) {
			evt = (EventRecord) NeoEventListActivity.eventList.get(pos);
		} else {
			return;
		}
		LogUtil.logInfo(activity, "evt.sSensorName = " + (evt.sensorName == null ? null : evt.sensorName.trim()) + "; evt.EventStatus = " + evt.status);
		// Types 60 and -67, and type 1 without a sensor name, get the same message and do not open
		// playback.
		if (evt.type == 60 || evt.type == -67) {
			activity.showMessage(activity.getText(2131231125), 2000, false, false);
    		return;
		} else if (evt.type == 1) {
			if (evt.sensorName == null || evt.sensorName.trim().equals("")) {
				activity.showMessage(activity.getText(2131231125), 2000, false, false);
	    		return;
			}
		}
		
		// Status 0 is rejected next, for any type that passed the checks above.
		if (evt.status == 0) {
			activity.showMessage(activity.getText(2131231125), 2000, false, false);
			return;
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("dev_uuid", activity.devUuid);
		bundle.putString("dev_uid", activity.devUid);
		bundle.putString("dev_nickname", activity.devNickname);
		// camera_channel is evt.channel minus one; for example, an event on channel 1 gives 0.
		bundle.putInt("camera_channel", evt.channel - 1);
		bundle.putInt("event_type", evt.channel);
		bundle.putLong("event_time", 0);
		bundle.putString("event_uuid", evt.getUuid());
		bundle.putString("view_acc", activity.viewAccount);
		bundle.putString("view_pwd", activity.viewPassword);
		bundle.putString("sensorName", evt.sensorName);
		LogUtil.logVerbose(activity, "evt.nChannel = " + evt.channel);
		LogUtil.logVerbose(activity, "event_type = " + evt.channel);
		// The event time travels as STimeDay's byte form under event_time2, while event_time is
		// fixed at 0.
		bundle.putByteArray("event_time2", evt.time.toByteArray());
		bundle.putInt("pos", pos);
		
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, EventPlaybackActivity.class);
		activity.startActivityForResult(intent, 0);
	}
	
	final NeoEventListActivity activity;
	EventListItemClickListener(NeoEventListActivity activity) {
		this.activity = activity;
	}
}
