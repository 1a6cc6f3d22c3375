/*
 * Supplies the rows of an OptionsMenuDialog list: entries are appended with add and emptied with
 * clear, and each row is a TextView showing the entry's title with its icon on the left. getItemId
 * returns the entry's own menu id rather than its position.
 */
package com.ralbezo.ihomekit;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListDialogAdapter extends BaseAdapter {
	final OptionsMenuDialog owner;

	private Context context = null;
	/**
	 * Kept in insertion order; that order is the row order and the which index
	 * ListDialogClickListener receives.
	 */
	private ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();

	public ListDialogAdapter(OptionsMenuDialog owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public void add(ListDialogItem item) {
		
		this.items.add(item);
	}

	public void clear() {
		
		this.items.clear();
	}

	public int getCount() {
		
		return items.size();
	}

	public Object getItem(int position) {
		
		return items.get(position);
	}

	public long getItemId(int position) {
		
		return ((ListDialogItem) getItem(position)).id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		ListDialogItem item = (ListDialogItem) getItem(position);
		Resources res = owner.activity.getResources();
		// The parent list gets 15dp top and bottom padding on every call, converted with the owner
		// activity's display metrics.
		parent.setPadding(0, (int)dpToPx(res, 15), 0, (int)dpToPx(res, 15));
		// New rows are styled once here; recycled rows keep that styling and only get a new tag,
		// text and icon below.
		if (convertView == null) {
			textView = new TextView(context);
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			textView.setPadding((int)dpToPx(res, 15), 0, (int)dpToPx(res, 15), 0);
			textView.setGravity(Gravity.CENTER_VERTICAL);

			Resources.Theme theme = context.getTheme();
			TypedValue value = new TypedValue();
			// Uses the theme's large text style when the attribute resolves, and keeps the default
			// text otherwise. (The inverse style is light text, unreadable on the light dialog.)
			if (theme.resolveAttribute(android.R.attr.textAppearanceLarge, value, true)) {
				textView.setTextAppearance(context, value.resourceId);
			}
			// The minimum height is in raw pixels, unlike the dp-based paddings.
			textView.setMinHeight(85);
			textView.setCompoundDrawablePadding((int)dpToPx(res, 20));
		} else {
			textView = (TextView) convertView;
		}
		
		// Tagging the row with its entry lets code holding only the view reach the ListDialogItem.
		textView.setTag(item);
		textView.setText(item.title);
		// A null icon also clears any drawable left on a recycled row.
		textView.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		return textView;
	}
	
	/**
	 * Treats the value as dp: 15 becomes 30 pixels on a screen with density 2.0.
	 */
	private float dpToPx(Resources res, int px) {
		
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, res.getDisplayMetrics());
	}
}
