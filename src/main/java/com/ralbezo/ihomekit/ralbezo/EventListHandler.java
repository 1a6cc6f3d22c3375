/*
 * Handles messages for the event list screen, reading an optional byte array and a session channel
 * from the message data. Code 2 on channel 0 drops the footer and refreshes the adapter. Codes 3
 * to 6 and 8 close the loading dialog, and if no footer is present they clear the events and show
 * the footer. 1157 passes the bytes to parseEventList. 1605 selects the day found in the bytes,
 * but only when a calendar exists and a day is found.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

class EventListHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
    	Bundle bundle = msg.getData();
    	byte[] data = bundle.getByteArray("data");
    	int sessionChannel = bundle.getInt("sessionChannel");
    	
    	switch(msg.what) {      	
    	case 2:
    		if (sessionChannel == 0) {
    			activity.listView.removeFooterView(activity.footerView);
    			activity.adapter.notifyDataSetChanged();
    		}
    		break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 8:
        	if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
        	// Checking the footer count keeps a repeated message from clearing the list and adding
        	// the footer a second time.
        	if (activity.listView.getFooterViewsCount() == 0) {
        		NeoEventListActivity.eventList.clear();
        		activity.listView.addFooterView(activity.footerView);
        		activity.listView.setAdapter(activity.adapter);
    		}
        	break;
        case 1157:
        	activity.parseEventList(data);
            break;
        case 1605:
    		if (activity.calendar != null) {
    			Calendar cal = activity.findEventDay(data);
    			if (cal != null) {
    				activity.selectDay(cal);
    			}
    		}
            break;
        default:
        	break;
    	}
    	super.handleMessage(msg);
    }
    
    final NeoEventListActivity activity;
    EventListHandler(NeoEventListActivity activity) {
        this.activity = activity;
    }
}
