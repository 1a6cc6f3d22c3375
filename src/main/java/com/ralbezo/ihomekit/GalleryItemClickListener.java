/*
 * Opens PhotoViewerActivity for the tapped gallery thumbnail and waits for its result under
 * request code 1.
 */
package com.ralbezo.ihomekit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralbezo.ihomekit.senson2.entity.SharedStringList;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final GridViewGalleryActivity activity;

	GalleryItemClickListener(GridViewGalleryActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(activity, PhotoViewerActivity.class);

		// The whole path list is handed over through SharedStringList rather than the intent; only
		// the tapped index travels as the filePosition extra.
		SharedStringList.obtain(activity.imagePaths);
		intent.putExtra("filePosition", position);
		
		activity.startActivityForResult(intent, 1);
	}
}
