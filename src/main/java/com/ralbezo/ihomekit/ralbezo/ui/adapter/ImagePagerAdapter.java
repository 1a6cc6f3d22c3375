/*
 * Supplies a ViewPager with one page per image URL in items, each built on demand as a
 * RelativeLayout that stacks a PhotoView over a centred text placeholder. instantiateItem goes
 * through getItemView to createItemLayout, which tags the page with its position, asks the
 * ImageLoader for the bitmap and adds the page to the container, and destroyItem removes it again.
 * getItemPosition compares that tag with the hosting DirectionActivity's current position, so
 * notifyDataSetChanged rebuilds only that page. The ImageLoadCallback handed to the loader reads
 * this adapter's context field to fetch its error text.
 */
package com.ralbezo.ihomekit.ralbezo.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.DirectionActivity;
import com.ralbezo.ihomekit.util.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * The Class ImagePagerAdapter.
 */
public class ImagePagerAdapter extends PagerAdapter 
{
    
    /** The items. */
    private List<String> items;
    
	/** The loader. */
	public ImageLoader loader;
    
	/** The context. */
	Context context;

	
	 /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup,
     * int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return getItemView(container, position);
    }
	/**
	 * Instantiates a new image pager adapter.
	 *
	 * @param items the items
	 * @param context the context
	 */
	public ImagePagerAdapter(List<String> items, Context context)
	{
		// The context must be a DirectionActivity, because getItemPosition casts it to one; each
		// adapter makes its own ImageLoader from it.
		this.context = context;
		this.items = items;
		this.loader = new ImageLoader(context);
	}
    
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
     */
    @Override
    public int getItemPosition(Object object)
    {  
        int index = -1;  
        View childView = (View) object;  
         
        // The tag holds the position set in createItemLayout. For example, with current position
        // 2, the page tagged 2 gets POSITION_NONE and is destroyed and re-created on the next
        // notifyDataSetChanged, while pages tagged 1 and 3 keep their place.
        if (((DirectionActivity) context).getCurrentPosition() == (Integer)childView.getTag())  
            index = POSITION_NONE;  
        else  
            index = POSITION_UNCHANGED;  
          
        return index;  
    }
    
    /**
     * Gets the item view.
     *
     * @param container the container
     * @param position the position
     * @return the item view
     */
    public View getItemView(ViewGroup container, int position)
    {
    	return createItemLayout(container, position);
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Pages are keyed by the view itself, since createItemLayout returns the same layout it
        // adds to the container.
        return view == object;
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
    
    /**
     * Creates the item layout.
     *
     * @param container the container
     * @param position the position
     * @return the relative layout
     */
    private RelativeLayout createItemLayout(ViewGroup container, int position)
    {
		final String pUrl = items.get(position);
		final TextView pPlaceHolder = new TextView(container.getContext());
		final PhotoView pImageView = new PhotoView(container.getContext());
		
        pPlaceHolder.setTextSize(45);
        pPlaceHolder.setTextColor(context.getResources().getColor(R.color.firebrick));
		pImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LayoutParams pTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		LayoutParams pImageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		final RelativeLayout pRelativeLayout = new RelativeLayout(container.getContext());
		// The placeholder is added before the image view, so the image, which fills the parent, is
		// drawn over the centred text once it has a drawable.
		pRelativeLayout.addView(pPlaceHolder, pTextLayoutParams);
		pRelativeLayout.addView(pImageView, pImageLayoutParams);
		pRelativeLayout.setTag(position);
		
		// A non-null result is shown at once. On null the placeholder shows the loading text, and
		// the callback later sets the image, or the load_error text if it is given a null bitmap.
		Bitmap pBitmap = loader.loadBitmap(pUrl, new ImageLoadCallback(this, pImageView, pPlaceHolder));

        if (pBitmap != null)
            pImageView.setImageDrawable(new BitmapDrawable(pBitmap));
		else
			pPlaceHolder.setText(context.getText(R.string.loading_info));
		container.addView(pRelativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        return pRelativeLayout;
    }
}
