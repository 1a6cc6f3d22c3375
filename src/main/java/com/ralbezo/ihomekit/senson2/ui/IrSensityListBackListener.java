/*
 * Finishes IrSensityListActivity on any click, so the screen below it on the back stack shows
 * again.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.view.View;

/**
 * 返回按钮监听器
 */
class IrSensityListBackListener implements View.OnClickListener {

	final IrSensityListActivity activity;

	IrSensityListBackListener(IrSensityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
