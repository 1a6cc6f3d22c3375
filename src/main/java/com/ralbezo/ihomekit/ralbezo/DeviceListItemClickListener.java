/*
 * Handles a tap on a row of the device list by looking up the tapped DeviceEntry in the activity's
 * devices. If its uid is already a camera in SingleMainActivity.cameras or a channel in
 * MultiViewActivity.channelList, an alert dialog shows one of two messages. Only a uid found in
 * neither list is copied into the activity's uid field.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;
import android.widget.AdapterView;

import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;

import java.util.Iterator;

class DeviceListItemClickListener implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DeviceEntry dev = (DeviceEntry) handler.activity.devices.get(position);
		
		boolean included = false;
		for (MyCamera tmpCamera: SingleMainActivity.cameras) {
            if (tmpCamera.getUID().equals(dev.uid)) {
            	included = true;
            	break;
            } 
        }
		
		boolean used = false;
        for (Iterator<CameraInfo> iterator = MultiViewActivity.channelList.iterator(); iterator.hasNext(); ) {
			CameraInfo entry = iterator.next();
			if (dev.uid.equalsIgnoreCase(entry.getUid())) {
				used = true;
				break;
			}
		}
		
		// The camera match is tested first, so a uid found in both lists gets the first alert
		// text.
		if (included) {
			SingleMainActivity.showAlertDialog(handler.activity, handler.activity.getText(2131231187), handler.activity.getText(2131231199), handler.activity.getText(2131230997));
		} else if (used) {
			SingleMainActivity.showAlertDialog(handler.activity, handler.activity.getText(2131231187), handler.activity.getText(2131231200), handler.activity.getText(2131230997));
		} else {
			handler.activity.uidField.setText(dev.uid);
		}
	}

	final NeoAddDeviceHandler handler;
	DeviceListItemClickListener(NeoAddDeviceHandler handler) {
		this.handler = handler;
	}
}
