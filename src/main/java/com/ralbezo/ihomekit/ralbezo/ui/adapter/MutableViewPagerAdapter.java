package com.ralbezo.ihomekit.ralbezo.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The Class MutableViewPagerAdapter.
 */
public class MutableViewPagerAdapter extends PagerAdapter
{

	/** The view list. */
	private List<View> viewList;
	
	/** The selected position. */
	private int selectedPosition;
	
	/** The current view. */
	private static View currentView;
	
	/**
	 * Instantiates a new mutable view pager adapter.
	 *
	 * @param list the list
	 */
	public MutableViewPagerAdapter(List<View> list)
	{
		viewList = list;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ViewPager pViewPager = ((ViewPager) container);
		pViewPager.removeView((View) object);
		Log.e("AdvancedRemoteControlActivity", "& destroyItem() --> controlViewList.size" + viewList.size());
    }

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
    public int getCount()
    {
        return viewList.size();
    }
	
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
    	// The tag is the page index that getItemPosition compares with selectedPosition.
    	viewList.get(position).setTag(position);
        ((ViewPager) container).addView(viewList.get(position), 0);
        Log.e("AdvancedRemoteControlActivity", "& instantiateItem() --> controlViewList.size" + viewList.size());
        return viewList.get(position);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page object is the page view itself, so an identity check is enough.
        return view == object;
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
     */
    @Override
	public int getItemPosition(Object object)
	{
    	View childView = (View) object;
    	int index = -1;
    	Log.e("AdvancedRemoteControlActivity", "& getItemPosition()");
    	// Only the page at selectedPosition reports POSITION_NONE, so only that page is re-created
    	// after a refresh.
    	if(selectedPosition == (Integer)childView.getTag())
			index = POSITION_NONE;
		else
			index = POSITION_UNCHANGED;
		return index;
	}
	
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#saveState()
     */
    @Override  
	public Parcelable saveState()
	{
		// Returning null means the pager restores no adapter state.
		return null;
	}
    
    /**
     * Replace view.
     *
     * @param view the view
     * @param position the position
     */
    public void replaceView(View view, int position)
    {
    	// selectedPosition is set before the refresh so getItemPosition marks only the replaced
    	// page for rebuilding.
    	selectedPosition = position;
    	// Removing and then inserting at the same index keeps the count unchanged; position must
    	// be a valid index.
    	viewList.remove(position);
    	viewList.add(position, view);
    	notifyDataSetChanged();
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#setPrimaryItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override  
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		// This field is static, so all instances of this adapter share it.
		currentView = (View) object;
		Log.v("AdvancedRemoteControlActivity", "setPrimaryItem()");
		super.setPrimaryItem(container, position, object);
	}
    
    /**
     * Gets the current view.
     *
     * @return the current view
     */
    public View getCurrentView()
    {
    	return currentView;
    }
}
