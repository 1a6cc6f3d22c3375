package com.ralbezo.ihomekit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped thumbnail's file in the photo viewer.
 */
class ThumbnailClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final PhotoThumbnailsActivity activity;

	ThumbnailClickListener(PhotoThumbnailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String filePath = (String) this.activity.imagePaths.get(position);
		// A collection is requested before opening the full image.
		System.gc();
		Intent viewImage = new Intent(this.activity.getApplicationContext(), PhotoViewerActivity.class);
		viewImage.putExtra("filename", filePath);
		this.activity.startActivity(viewImage);		
	}
}
