/*
 * Shows the shared MainActivity.deviceList in a list view and pairs each row position with the
 * camera at the same index in cameraList. A row view is inflated once and cached through a
 * DeviceViewHolder2 tag. On each getView the row is refilled with the device's snapshot, name,
 * uid, status and an event badge, and its card gets a fresh DeviceCardClickListener for that
 * device and camera. The two lists must stay index-aligned, and cameraList must be at least as
 * long as deviceList.
 */
package com.ralbezo.ihomekit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceListAdapter2 extends BaseAdapter {
    final MainActivity activity;
    private LayoutInflater inflater;

    public DeviceListAdapter2(MainActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return MainActivity.deviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return MainActivity.deviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the row position.
        return (long) i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        DeviceInfo dev = MainActivity.deviceList.get(position);
        MyCamera camera = MainActivity.cameraList.get(position);
        DeviceViewHolder2 holder = null;
        // A null entry in either list gives a null row view.
        if (dev == null || camera == null) {
            return null;
        }
        // A new view stores its holder as its tag, so a recycled convertView reuses those lookups
        // instead of calling findViewById again.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.device_listview_item_2, null);
            holder = new DeviceViewHolder2(this);
            holder.icon = (ImageView) view.findViewById(R.id.camera_icon);
            holder.nickname = (TextView) view.findViewById(R.id.camera_nickname);
            holder.uid = (TextView) view.findViewById(R.id.camera_uid);
            holder.status = (TextView) view.findViewById(R.id.camera_status);
            holder.container = (FrameLayout) view.findViewById(R.id.bottom_background);
            holder.badgeCount = (TextView) view.findViewById(R.id.iv_badge_count);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DeviceViewHolder2) convertView.getTag();
        }
        if (holder != null) {
            holder.icon.setImageBitmap(dev.snapshot);
            holder.nickname.setText(dev.nickName);
            holder.uid.setText(dev.uid);
            // The badge is hidden at zero events; an eventCount of 5, for example, shows the text
            // "5".
            if (dev.eventCount == 0) {
                holder.badgeCount.setVisibility(View.GONE);
            } else {
                holder.badgeCount.setVisibility(View.VISIBLE);
                holder.badgeCount.setText(Integer.toString(dev.eventCount));
            }
            // When debugMode is non-zero, the status text gets the camera's gettempAvIndex value
            // appended after a space.
            if (MainActivity.debugMode == 0) {
                holder.status.setText(dev.status);
            } else {
                holder.status.setText(dev.status + " " + camera.gettempAvIndex());
            }
            // A new listener is attached on every bind, so a recycled view acts on the device it
            // now shows, not the one it was first built for.
            holder.container.setOnClickListener(new DeviceCardClickListener(this, dev, camera));
            return view;
        }
        return view;
    }
}
