/*
 * Backs a Gallery with image file paths held in a SharedStringList, whose names list is both read
 * and shrunk here. Each row decodes its file afresh into a new full-size QImageView, and
 * convertView is never reused.
 */
package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.ralbezo.ihomekit.senson2.entity.SharedStringList;
import com.ralbezo.ihomekit.view.QImageView;

import java.io.File;

public class ImageGalleryAdapter extends BaseAdapter {
	private Context context;
	private SharedStringList images;
	public ImageGalleryAdapter(Context context, SharedStringList pImages){
		this.context = context;
		images = pImages;
	}
	@Override
	public int getCount() {
		return images.getNames().size();
	}

	@Override
	public Object getItem(int position) {
		return images.getNames().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// A path that cannot be decoded yields a null bitmap, which leaves the view empty.
		Bitmap bitmap = BitmapFactory.decodeFile((String) images.getNames().get(position));
		QImageView imageView = new QImageView(context);
		Gallery.LayoutParams params = new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
		return imageView;
	}
	
	/**
	 * Removes the path from the list even when File.delete returns false, and returns that result.
	 * A bad index throws before anything is touched and is caught as false.
	 */
	public boolean deleteImage(int pIndex){
		boolean result = false;
		try{
			File file = new File((String) images.getNames().get(pIndex));
			result = file.delete();
			images.getNames().remove(pIndex);
			notifyDataSetChanged();
		}catch(Exception e){
			result = false;
		}
		return result;
	}
}
