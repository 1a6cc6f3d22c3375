/*
 * Handles the confirm dialog for deleting the photo selected in PhotoViewerActivity's gallery. On
 * the positive button it deletes the image at the gallery's selected position through
 * galleryAdapter and shows the outcome in a short toast. If the deleted image was at position 0,
 * it also closes the viewer with a result. The negative button does nothing.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ralbezo.ihomekit.util.LogUtil;

class LocationDialogListener implements DialogInterface.OnClickListener {
	final PhotoViewerActivity activity;

	LocationDialogListener(PhotoViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			//Yes button clicked			
			int location = this.activity.gallery.getSelectedItemPosition();
			LogUtil.logDebug(this.activity, "location = " + location);
			boolean success = this.activity.galleryAdapter.deleteImage(location);
			
			if(success) {
				Toast.makeText(this.activity, this.activity.getResources().getString(R.string.saved_settings), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.activity, this.activity.getResources().getString(R.string.save_settings_failed), Toast.LENGTH_SHORT).show();
			}
			
			if(location == 0) {
				this.activity.closeWithResult();
			}
			
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			//No button clicked
			break;
		}
	}
}
