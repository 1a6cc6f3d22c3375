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
    	View localView = null;
    	DeviceNode localNode = MainActivitySecurity.nodeList.get(position);
    	// A null node yields a null view.
    	if (localNode == null) {
			localView = null;
		} else {
			ViewHolder2 localViewHolder = null;

			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.device_list_item, null);
				localViewHolder = new ViewHolder2(this);
				localViewHolder.icon = ((ImageView) convertView.findViewById(R.id.device_list_item_icon));
				localViewHolder.titleText = ((TextView) convertView.findViewById(R.id.device_list_item_text_title));				
				localViewHolder.statusText = ((TextView) convertView.findViewById(R.id.device_list_item_status));
				localViewHolder.nameText = ((TextView) convertView.findViewById(R.id.device_list_item_name));				
				localViewHolder.clickArea = ((FrameLayout) convertView.findViewById(R.id.click_area));

                // The holder is kept in the tag so recycled rows skip the findViewById lookups.
                convertView.setTag(localViewHolder);

            } else {
                localViewHolder = (ViewHolder2)convertView.getTag();
            }
			localView = convertView;
			if (localViewHolder != null) {
				// Example: index 3 and name "Door" show as "3.Door".
				localViewHolder.titleText.setText(String
				.valueOf(Integer.valueOf(localNode.info.index) )+ ("." + localNode.info.name));

				int type = localNode.info.status;
				localViewHolder.statusText.setText(this.activity.getStatusText(localNode.info.status));
				localViewHolder.nameText.setText(localNode.info.mac);
				
				// A new listener is set on each bind so a recycled row always acts on the node it
				// now shows.
				localViewHolder.clickArea.setOnClickListener(new NodeClickListener(this, localNode));
			}
		}
        return localView;
    }
	
}
