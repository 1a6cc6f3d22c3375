/*
 * Supplies thumbnails for the paths in PhotoThumbnailsActivity's imagePaths, one per path. Each
 * getView decodes the file at half width and height: with inSampleSize 2, a 640x480 photo becomes
 * 320x240, a quarter of the pixels. The result goes into a new ImageView or the recycled one.
 * getItem returns the position, not the path.
 */
package com.ralbezo.ihomekit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class ThumbnailAdapter extends BaseAdapter {
	final PhotoThumbnailsActivity activity;
	private Context context;

	public ThumbnailAdapter(PhotoThumbnailsActivity activity, Context c) {
		super();
		this.activity = activity;
		this.context = c;
	}

	@Override
	public int getCount() {
		return this.activity.imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.gc();
		// This new view is kept only when nothing is recycled; otherwise convertView replaces it.
		ImageView imgView = new ImageView(this.context.getApplicationContext());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		// A recycled view is reused and given the bitmap of its new position.
		if (convertView == null) {
			try {
				Bitmap bm = BitmapFactory
						.decodeFile(
								(String) this.activity.imagePaths
										.get(position),
								options);

				imgView.setImageBitmap(bm);
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Size (120x90) and crop are set only on newly made views; recycled views keep the
				// settings they got when first made.
				imgView.setLayoutParams(new AbsListView.LayoutParams(120, 90));
			} catch (Exception e) {
				// a thumbnail that cannot be loaded stays empty
			}
		} else {
			imgView = (ImageView) convertView;
			imgView.setImageBitmap(null);
			try {
				imgView.setImageBitmap(BitmapFactory.decodeFile(
						(String) this.activity.imagePaths.get(position), options));
			} catch (Exception e) {
				// a thumbnail that cannot be loaded stays empty
			}
		}
		return imgView;
	}
}
