/*
 * Adapts the deviceList held by AddDeviceActivity to a list view, binding each DeviceItem's name
 * and value into a device_item row through a cached DeviceViewHolder.
 */
package com.ralbezo.ihomekit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class DeviceAdapter extends BaseAdapter {
	final AddDeviceActivity activity;

	public DeviceAdapter(AddDeviceActivity addDeviceActivity, LayoutInflater inflater) {
		this.activity = addDeviceActivity;
        this.inflater = inflater;
    }

    public int getCount() {
        // Reads the activity's own list on each call rather than a copy, so list changes appear
        // once the adapter is told to refresh.
        return activity.deviceList.size();
    }

    public Object getItem(int position) {
        return activity.deviceList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	DeviceViewHolder holder;
        DeviceItem entry = (DeviceItem)getItem(position);
        // Only a new row is inflated and searched for its text views; a recycled row brings its
        // holder back through its tag, and both texts are overwritten either way.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.device_item, null);
            holder = new DeviceViewHolder(this);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            holder.valueView = (TextView)convertView.findViewById(R.id.value);
            convertView.setTag(holder);
        }
        else
            holder = (DeviceViewHolder)convertView.getTag();
        holder.nameView.setText(entry.name);
        holder.valueView.setText(entry.value);
        return convertView;
    }

    private LayoutInflater inflater;
}
