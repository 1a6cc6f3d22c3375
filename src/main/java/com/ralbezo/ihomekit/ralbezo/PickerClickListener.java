/*
 * Launches the activity's image-capture intent with request code 3, so the result comes back to
 * the activity under that code.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Intent;
import android.view.View;

class PickerClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;
	
	PickerClickListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		Intent intent = this.activity.createImageCaptureIntent();
		this.activity.startActivityForResult(intent, 3);
	}
}
