/*
 * Finishes EnergyListActivity on any click, so the screen below it on the back stack shows again.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.view.View;

/**
 * 返回按钮监听器
 */
class EnergyListBackListener implements View.OnClickListener {

	final EnergyListActivity activity;

	EnergyListBackListener(EnergyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
