package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.view.View;

import com.ralbezo.ihomekit.ralbezo.ui.adapter.MutableViewPagerAdapter;

import java.util.ArrayList;

/**
 * The main screens' device pager: one page a device. Pages are added and removed, so every page is
 * rebuilt on a change.
 */
class DevicePagerAdapter extends MutableViewPagerAdapter {

	DevicePagerAdapter(Activity activity, ArrayList<View> pages) {
		super(pages);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
