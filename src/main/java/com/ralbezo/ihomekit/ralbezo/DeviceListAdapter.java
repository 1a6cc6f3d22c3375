/*
 * Feeds the devices list of NeoAddDeviceActivity into a ListView, one row per DeviceEntry showing
 * its uid and name. Rows are recycled through a DeviceViewHolder kept as the view tag. Each row is
 * drawn grey when its uid already matches a camera in SingleMainActivity.cameras or an entry in
 * MultiViewActivity.channelList, and black otherwise.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;

import java.util.Iterator;

class DeviceListAdapter extends BaseAdapter {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		DeviceEntry dev = (DeviceEntry) this.getItem(position);
		
		// The first use of a row inflates the layout and caches its two TextViews in a holder set
		// as the tag, so recycled rows skip findViewById; the else branch relies on every inflated
		// row carrying that tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(2130903193, null);
			holder = new DeviceViewHolder(this);
			
			holder.uidText = (TextView) convertView.findViewById(R.id.dev_uid);
			holder.nameText = (TextView) convertView.findViewById(R.id.dev_name);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}

		holder.uidText.setText(dev.uid);
		holder.nameText.setText(dev.name);
		
		// A row counts as included if its uid matches any known camera or any multi-view channel;
		// each scan stops at its first hit.
		boolean included = false;
		for (MyCamera tmpCamera : SingleMainActivity.cameras) {
            if (tmpCamera.getUID().equals(dev.uid)) {
            	included = true;
            	break;
            } 
        }
		
		for (Iterator<CameraInfo> iterator = MultiViewActivity.channelList.iterator(); iterator.hasNext(); ) {
			CameraInfo entry = iterator.next();
			if (dev.uid.equalsIgnoreCase(entry.getUid())) {
				included = true;
				break;
			}
		}

		if (included) {
			holder.uidText.setTextColor(0xff999999);
			holder.nameText.setTextColor(0xff999999);
		} else {
			holder.uidText.setTextColor(Color.BLACK);
			holder.nameText.setTextColor(Color.BLACK);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// Count and items are read straight from activity.devices, so after that list changes,
		// notifyDataSetChanged is needed for the view to follow.
		return activity.devices.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	final NeoAddDeviceActivity activity;
	private LayoutInflater inflater;

	public DeviceListAdapter(NeoAddDeviceActivity activity, LayoutInflater inflater){
		this.activity = activity;
        this.inflater = inflater;
	}
}
