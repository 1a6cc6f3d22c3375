package com.ralbezo.ihomekit.ralbezo.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.ImageCallback;

import uk.co.senab.photoview.PhotoView;

/**
 * The Class ImageLoadCallback.
 */
class ImageLoadCallback implements ImageCallback
{
	
	/** The photo view. */
	private final PhotoView photoView;
	
	/** The text view. */
	private final TextView textView;
	/**
	 * The owner is kept only to reach its context for the error string.
	 */
	final ImagePagerAdapter owner;

	/**
	 * Instantiates a new image load callback.
	 *
	 * @param _owner the _owner
	 * @param path the photo view
	 * @param text the placeholder text view
	 */
	ImageLoadCallback(final ImagePagerAdapter _owner, final PhotoView path, final TextView text)
	{
		this.owner = _owner;
		photoView = path;
		textView = text;
	}
	
	/* (non-Javadoc)
	 * @see com.ralbezo.ihomekit.util.ImageCallback#onLoaded(android.graphics.Bitmap, java.lang.String)
	 */
	@Override
	public void onLoaded(Bitmap bitmap, String url)
	{
		// A null bitmap leaves the image empty and replaces the loading text with the error text.
		if(bitmap!=null)
			photoView.setImageDrawable(new BitmapDrawable(bitmap));
		else
			textView.setText(owner.context.getText(R.string.load_error));
			
	}
}
