/*
 * Feeds device rows from MainActivitySecurity's static nodeList. Each row view is inflated from
 * device_list_item once, and its child views are cached in a ViewHolder2 stored as the view's tag.
 * Each bind writes the node's index and name, its status text and its mac. It also attaches a new
 * NodeClickListener for that node, so a tapped row opens the action menu for the node it currently
 * shows.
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

/**
 * The row count comes from nodeCount while rows come from nodeList, so the two must agree or
 * get() goes out of range.
 */
class DeviceListAdapter extends BaseAdapter {
    final MainActivitySecurity activity;
	private LayoutInflater inflater;

	public DeviceListAdapter(MainActivitySecurity activity,Context context) {
		super();
		this.activity = activity;
		this.inflater =LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return this.activity.nodeCount;
	}

	@Override
	public Object getItem(int position) {
		return MainActivitySecurity.nodeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	View view = null;
    	DeviceNode node = MainActivitySecurity.nodeList.get(position);
    	if (node == null) {
			view = null;
		} else {
			ViewHolder2 holder = null;

			// Only a newly inflated row pays for the findViewById lookups; recycled rows get their
			// holder back from the tag.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.device_list_item, null);
				holder = new ViewHolder2(this);
				holder.icon = ((ImageView) convertView.findViewById(R.id.device_list_item_icon));
				holder.titleText = ((TextView) convertView.findViewById(R.id.device_list_item_text_title));				
				holder.statusText = ((TextView) convertView.findViewById(R.id.device_list_item_status));
				holder.nameText = ((TextView) convertView.findViewById(R.id.device_list_item_name));				
				holder.clickArea = ((FrameLayout) convertView.findViewById(R.id.click_area));

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder2)convertView.getTag();
            }
			view = convertView;
			if (holder != null) {
				// The title is the index, a dot, then the name; index 3 and name "Door" give
				// "3.Door".
				holder.titleText.setText(String
				.valueOf(Integer.valueOf(node.info.index) )+ ("." + node.info.name));

				int type = node.info.status;
				holder.statusText.setText(this.activity.getStatusText(node.info.status));
				holder.nameText.setText(node.info.mac);
				
				// A new listener on every bind keeps a recycled row pointed at its current node
				// rather than the node it first showed.
				holder.clickArea.setOnClickListener(new NodeClickListener(this, node));
			}
		}
        return view;
    }
	
}
