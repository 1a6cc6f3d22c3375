/*
 * On a thumbnail tap, hands imagePaths to SharedStringList and opens PhotoViewerActivity with the
 * tapped position in the "filePosition" extra. That position indexes the same list.
 */
package com.ralbezo.ihomekit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralbezo.ihomekit.senson2.entity.SharedStringList;

class ThumbnailClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final PhotoThumbnailsActivity activity;

	ThumbnailClickListener(PhotoThumbnailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.gc();
		Intent viewImage = new Intent(this.activity.getApplicationContext(), PhotoViewerActivity.class);
		// The viewer shows the shared list from the tapped position.
		SharedStringList.obtain(this.activity.imagePaths);
		viewImage.putExtra("filePosition", position);
		this.activity.startActivity(viewImage);		
	}
}
