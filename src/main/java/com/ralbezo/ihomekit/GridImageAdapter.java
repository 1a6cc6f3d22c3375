/*
 * Backs the gallery grid directly with the activity's imagePaths list: the count follows that
 * list, each cell is an ImageView showing a downsampled decode of its file, and deleteItem removes
 * both the file and its list entry before refreshing the grid.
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

import java.io.File;

public class GridImageAdapter extends BaseAdapter {
	final GridViewGalleryActivity activity;

	public GridImageAdapter(GridViewGalleryActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	private Context context;
	
	public int getCount() {
		return activity.imagePaths.size();
	}
	
	public Object getItem(int position) {
    	return null;
	}
	
	public long getItemId(int position) {
    	return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageView imageView;
		
    	if (convertView == null) {
    		imageView = new ImageView(context);
    		imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 160));
    		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    		imageView.setPadding(8, 8, 8, 8);
    	} else {
    		imageView = (ImageView) convertView;
    	}

    	BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = null;
		// A sample size of 4 decodes a quarter of each dimension, so a 1600x1200 photo becomes a
		// 400x300 bitmap, keeping thumbnail memory low.
		options.inSampleSize = 4;
		bitmap = BitmapFactory.decodeFile(activity.imagePaths.get(position), options);
		
		// 解码失败时, 从最后一张起找一张能显示的
		if (bitmap == null) {
			
			// If every file fails to decode, bitmap stays null and the cell is shown without an
			// image.
			for (int i=getCount() - 1;i>=0;i--) {
				
				bitmap = BitmapFactory.decodeFile(activity.imagePaths.get(i), options);
				
				if (bitmap != null) {
					
					break;
				}
			}
		}
		
		imageView.setImageBitmap(bitmap);
    	
    	return imageView;
	}
    
	public final boolean deleteItem(int position) {
    	
		boolean bRet = new File(activity.imagePaths.get(position)).delete();
		
		// The list entry is removed even when the file delete fails; the returned flag reports
		// only the file outcome.
		activity.imagePaths.remove(position);
		notifyDataSetChanged();
		
		return bRet;
	}
}
