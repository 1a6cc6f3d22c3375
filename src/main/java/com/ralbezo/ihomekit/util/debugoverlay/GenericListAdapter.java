/*
 * Base list adapter backed by an initially empty list. getView creates a row only when no recycled
 * view is supplied, and binds every row, so subclasses must fully reset a row's content in
 * bindView.
 */
package com.ralbezo.ihomekit.util.debugoverlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic adapter based on the BaseAdapter. Used for the log adapter.
 *
 * @param <D>
 *            Type of the underlying list data
 */
public abstract class GenericListAdapter<D> extends BaseAdapter {

	protected List<D> items;
	protected Context context;
	protected LayoutInflater inflater;

	public GenericListAdapter(Context context) {
		this.items = new ArrayList<D>();
		this.context = context;
		this.inflater = (LayoutInflater) context.
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public D getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Without an override, BaseAdapter reports view type 0 for every position.
		int viewType = getItemViewType(i);

		if (view == null) {
			view = createView(viewType, viewGroup);
		}

		bindView(i, viewType, view);

		return view;
	}

	public abstract View createView(int viewType, ViewGroup viewGroup);
	public abstract void bindView(int i, int viewType, View view);

}
