/*
 * Backs a single-choice list: the maps passed in are shown as rows, and select rewrites their
 * "flg" values so exactly one row, or none, is marked before the list redraws.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the picker screens: each map's "name" is shown, and the row whose "flg" is "1" is
 * checked.
 */
class SelectListAdapter extends BaseAdapter {
	private final Context context;
	final List<Map<String, String>> items;
	/**
	 * False hides every check, whatever the flg values are.
	 */
	private final boolean showCheck;

	SelectListAdapter(Context context, List<Map<String, String>> items, boolean showCheck) {
		this.context = context;
		this.items = items;
		this.showCheck = showCheck;
	}

	/** Checks the row at position and unchecks the others. */
	void select(int position) {
		for (int i = 0; i < items.size(); i++) {
			// Written into the caller's maps, so the mark stays with the data; a position outside
			// 0..size-1 leaves every row at "0".
			items.get(i).put("flg", i == position ? "1" : "0");
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both the text and the check are set on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_list_item, parent, false);
		}
		Map<String, String> item = items.get(position);
		((TextView) convertView.findViewById(R.id.select_item_name)).setText(item.get("name"));
		((ImageView) convertView.findViewById(R.id.select_item_check)).setVisibility(
				showCheck && "1".equals(item.get("flg")) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
