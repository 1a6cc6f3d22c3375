/*
 * Toggles the rlPreview panel unless checkAccess returns true. From mode 0 it shows the panel and
 * disables the controls; otherwise it hides the panel and enables them again.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class ToggleVisibilityClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;
	
	ToggleVisibilityClickListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		// A true result ends the click with no change to mode or visibility.
		if (this.activity.checkAccess(this.activity)) {
			return;
		}
		
		// mode 0: panel hidden, mode 1: panel shown
		if (this.activity.mode == 0) {
			this.activity.rlPreview.setVisibility(View.VISIBLE);
			this.activity.mode = 1;
			this.activity.setControlsEnabled(false);
		} else {
			this.activity.rlPreview.setVisibility(View.GONE);
			this.activity.mode = 0;
			this.activity.setControlsEnabled(true);
		}
	}
}
