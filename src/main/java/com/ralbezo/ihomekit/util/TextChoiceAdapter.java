/*
 * Shows each string of a fixed array as one text row, reusing recycled rows through a
 * ChoiceAdapterHolder kept in the row's tag. Row text is black while
 * EditDeviceActivity.tempEnabled is true and dark grey otherwise. The static flag is read at bind
 * time, so rows change colour only when redrawn.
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

public class TextChoiceAdapter extends BaseAdapter {
	/**
	 * Refers only to the holder of the last row bound; reassigned on every getView.
	 */
	private ChoiceAdapterHolder holder;
	private String[] items;
	private Context context;
	
	public TextChoiceAdapter(String[] items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ChoiceAdapterHolder(this);
			// With a null parent, the row root's layout attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_adapter, null);
			holder.textView = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (ChoiceAdapterHolder) convertView.getTag();
		}
		holder.textView.setText(items[position]);
		if (EditDeviceActivity.tempEnabled) {
			holder.textView.setTextColor(context.getResources().getColor(android.R.color.black));
		} else {
			holder.textView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
		}
		return convertView;
	}
}
