/*
 * Each click raises SingleMainActivity.selectedIndex by one, with no upper bound, and then asks
 * the activity to refresh its connection info.
 */
package com.ralbezo.ihomekit;

import android.view.View;

import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;

class CounterClickListener implements View.OnClickListener {

	final LiveViewActivity activity;

	CounterClickListener(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SingleMainActivity.selectedIndex++;
		activity.updateConnectionInfo();
	}
}
