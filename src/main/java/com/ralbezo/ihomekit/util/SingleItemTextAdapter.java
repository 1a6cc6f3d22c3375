/*
 * Presents only the first string of its array as a single text row, reusing a recycled row through
 * a SingleAdapterHolder in the row's tag. Text is black while EditDeviceActivity.humidityEnabled
 * is true and dark grey otherwise, checked each time the row is bound.
 */
package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbezo.ihomekit.EditDeviceActivity;
import com.ralbezo.ihomekit.R;

public class SingleItemTextAdapter extends BaseAdapter {
	private SingleAdapterHolder holder;
	private String[] items;
	private Context context;
	
	public SingleItemTextAdapter(String[] items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Always one row regardless of the array's length, so getView only sees position 0 and
		// items must be non-empty.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// A fixed id, matching the single row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new SingleAdapterHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_adapter, null);
			holder.textView = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (SingleAdapterHolder) convertView.getTag();
		}
		holder.textView.setText(items[position]);
		if (EditDeviceActivity.humidityEnabled) {
			holder.textView.setTextColor(context.getResources().getColor(android.R.color.black));
		} else {
			holder.textView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
		}
		return convertView;
	}
}
