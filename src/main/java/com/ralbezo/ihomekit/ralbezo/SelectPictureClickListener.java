package com.ralbezo.ihomekit.ralbezo;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery to pick an image with request code 2, which the result handler crops.
 */
class SelectPictureClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;

	SelectPictureClickListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 2 must match the result handler's check for the crop to start.
		this.activity.startActivityForResult(intent, 2);
	}
}
