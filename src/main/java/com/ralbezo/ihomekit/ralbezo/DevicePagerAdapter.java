package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ralbezo.ihomekit.ralbezo.ui.adapter.MutableViewPagerAdapter;

import java.util.ArrayList;

/**
 * The main screens' device pager: one page a device. Pages are added and removed, so every page is
 * rebuilt on a change. The current page is this pager's own, not the one other pagers share.
 */
class DevicePagerAdapter extends MutableViewPagerAdapter {
	private View currentView;

	DevicePagerAdapter(Activity activity, ArrayList<View> pages) {
		super(pages);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
		// removed devices' pages vanish.
		return POSITION_NONE;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Updated each time the pager sets the shown page.
		currentView = (View) object;
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public View getCurrentView() {
		return currentView;
	}
}
