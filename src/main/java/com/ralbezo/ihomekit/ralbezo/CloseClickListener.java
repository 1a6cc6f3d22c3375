/*
 * Closes the settings screen: it calls renameDevice, dismisses and clears the shared static
 * loading dialog, finishes the activity and plays the zoom transition.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;

class CloseClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;
	
	CloseClickListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		this.activity.renameDevice();
		
		if (NeoSettingActivity.loadingDialog != null) {
			NeoSettingActivity.loadingDialog.dismiss();
			NeoSettingActivity.loadingDialog = null;
		}
		
		this.activity.finish();
		// Called right after finish so the zoom animation applies to this exit.
		this.activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
}
