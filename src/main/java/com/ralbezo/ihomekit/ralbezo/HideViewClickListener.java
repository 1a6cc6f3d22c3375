/*
 * Hides the rlPreview panel, resets mode to 0 and enables the activity's controls again. This is
 * the same closing state that ToggleVisibilityClickListener sets.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;
	
	HideViewClickListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		this.activity.rlPreview.setVisibility(View.GONE);
		this.activity.mode = 0;
		this.activity.setControlsEnabled(true);
	}
}
